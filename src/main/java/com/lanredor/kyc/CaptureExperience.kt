/*
 * Groups guidance and animation toggles with a 200 default transition value.
 */
package com.lanredor.kyc

internal data class CaptureExperience(
    val flipGuidance: Boolean = true,
    val selfieGuidance: Boolean = true,
    val animations: Boolean = true,
    val transitionMs: Int = 200,
)
