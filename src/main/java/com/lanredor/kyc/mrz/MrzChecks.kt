package com.lanredor.kyc.mrz

/**
 * Result of an MRZ's check digits. [optionalData] and [composite] are null when the
 * format has no such digit.
 */
data class MrzChecks(
    /** Document-number check digit OK. */
    val documentNumber: Boolean,
    /** Date-of-birth check digit OK. */
    val dateOfBirth: Boolean,
    /** Date-of-expiry check digit OK. */
    val dateOfExpiry: Boolean,
    /** Optional-data check digit OK, or null if not present. */
    val optionalData: Boolean?,
    /** Composite check digit OK, or null if the format has no composite digit. */
    val composite: Boolean?
) {
    /**
     * Access control is satisfied by the three fixed check digits over the document number,
     * date of birth, and expiry only.
     */
    val accessControlValid: Boolean get() = documentNumber && dateOfBirth && dateOfExpiry

    /** All applicable check digits verify. */
    val fullyValid: Boolean
        get() = accessControlValid && (optionalData ?: true) && (composite ?: true)

    /** How many of the (applicable) check digits verified. */
    val passedCount: Int
        get() =
            listOf(documentNumber, dateOfBirth, dateOfExpiry, optionalData, composite).count { it == true }

    /** A short ✓/✗/- pattern (doc/DOB/exp/opt/comp) for diagnostics. */
    fun pattern(): String =
        "doc${mark(documentNumber)} dob${mark(dateOfBirth)} exp${mark(dateOfExpiry)} " +
            "opt${mark(optionalData)} comp${mark(composite)}"

    /**
     * Null marks a digit that does not apply to the format, so it is counted neither as a pass nor
     * as a fail.
     */
    private fun mark(passed: Boolean?): String = when (passed) {
        true -> "✓"
        false -> "✗"
        null -> "-"
    }
}
