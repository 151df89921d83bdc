package com.lanredor.kyc.ui

/** Parsed MRZ (Machine Readable Zone) fields. */
data class PassportMrz(
    val documentNumber: String,
    val dateOfBirth: String,
    val dateOfExpiry: String,
    val lines: String = "",
)
