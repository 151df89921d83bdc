package com.lanredor.kyc

/** A failed call or capture: a code, a message and the HTTP status (0 when none). */
class BlinkError(val code: String, message: String, val httpStatus: Int = 0) : Exception(message)
