package com.lanredor.kyc.mrz

/**
 * The fields read out of the Machine Readable Zone.
 */
data class MrzRecord(
    /** Which of the supported layouts produced this record. */
    val format: MrzFormat,
    /** The raw MRZ text, line by line. */
    val lines: List<String>,
    val documentCode: String,
    val issuingState: String,
    val surname: String,
    val givenNames: String,
    /** The document number to show the operator. */
    val documentNumber: String,
    /**
     * The number as the MRZ's number field held it, kept alongside
     * [documentNumber] because the two can differ — see
     * [accessKeyDocumentNumber].
     */
    val documentNumberField: String,
    val nationality: String,
    val dateOfBirth: String,
    val sex: String,
    val dateOfExpiry: String,
    val optionalData: String,
    val checks: MrzChecks
) {
    /**
     * The document number to use to **access the chip**: [documentNumber]
     * when it is 1 to 9 characters long, otherwise [documentNumberField].
     */
    val accessKeyDocumentNumber: String
        get() = if (documentNumber.length in 1..9) documentNumber else documentNumberField

    /**
     * Blank parts are dropped, so a record with only a surname yields just the surname, not a
     * leading space. Given names come first: "ANNA MARIA" and "SMITH" give "ANNA MARIA SMITH".
     * When both are blank the result is empty.
     */
    val fullName: String
        get() = listOf(givenNames, surname)
            .filter { !it.isBlank() }
            .joinToString(" ")

    /** The MRZ lines joined with newlines. */
    val raw: String
        get() = lines.joinToString("\n")
}
