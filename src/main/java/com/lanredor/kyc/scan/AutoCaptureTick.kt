package com.lanredor.kyc.scan

/**
 * The outcome of one auto-capture step.
 */
data class AutoCaptureTick(
    /** How far the auto-capture has progressed. */
    val progress: Float,
    /** True when this tick should take the shot. */
    val fire: Boolean
)
