/*
 * Holds a line's integer theta and rho with its cosine, sine, offset and votes.
 */
package com.lanredor.kyc.scan

internal data class HoughLine(
    val theta: Int,
    val rho: Int,
    val cos: Float,
    val sin: Float,
    val offset: Float,
    val votes: Float
)
