package com.lanredor.kyc

/**
 * Liveness challenge.
 *
 * @property nonce Nonce of the challenge.
 * @property expiresInSeconds Lifetime of the challenge in seconds.
 * @property actions Ordered list of action prompts the user must
 *   complete.
 */
public data class LivenessChallenge(
  val nonce:           String,
  val expiresInSeconds: Int,
  val actions:         List<String>,
)
