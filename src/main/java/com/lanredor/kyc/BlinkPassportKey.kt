package com.lanredor.kyc

/*
 * Structure holding information for NFC passport reading
 */
data class BlinkPassportKey(
    val documentNumber: String,
    val dateOfBirth: String,
    val dateOfExpiry: String
)
