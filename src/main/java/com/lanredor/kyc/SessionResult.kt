package com.lanredor.kyc

/**
 * The outcome of a session run.
 */
data class SessionResult(val result: Verdict, val detail: String)
