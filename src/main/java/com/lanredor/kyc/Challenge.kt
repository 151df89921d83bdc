/*
 * Pairs a nonce string with a lifetime given in seconds.
 */
package com.lanredor.kyc

data class Challenge(val nonce: String, val expiresInSeconds: Int)
