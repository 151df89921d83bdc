/*
 * Holds what was read from an ePassport chip. That covers identity strings, raw data-group, SOD
 * and COM bytes, an optional face image, and check results that are true, false or null, where
 * null means not checked. Equality and hashing are overridden so that only the document number,
 * the MRZ and the face image bytes count.
 */
package com.lanredor.kyc.ui

/** Data captured from an ePassport chip. */
data class PassportChipData(
    val documentNumber: String,
    val dateOfBirth: String,
    val dateOfExpiry: String,
    val primaryIdentifier: String,
    val secondaryIdentifier: String,
    val nationality: String,
    val gender: String,
    val accessControl: String,
    val ldsVersion: String?,
    val dataGroupsRead: List<Int>,
    /** null = not checked. */
    val dataGroupHashesValid: Boolean?,
    /** null = not checked. */
    val documentSignatureValid: Boolean?,
    val documentCode: String? = null,
    val issuingState: String? = null,
    val personalNumber: String? = null,
    val mrz: String? = null,
    val faceImage: ByteArray? = null,
    val faceImageMimeType: String? = null,
    val faceImageWidth: Int = 0,
    val faceImageHeight: Int = 0,
    val additionalPersonalDetails: Map<String, String> = emptyMap(),
    val additionalDocumentDetails: Map<String, String> = emptyMap(),
    val portraitJpeg: ByteArray? = null,
    /** Raw data group bytes keyed by data group number. */
    val rawDataGroups: Map<Int, ByteArray> = emptyMap(),
    val rawSod: ByteArray? = null,
    val rawCom: ByteArray? = null,
    val chipAuthenticationValid: Boolean? = null,
    val activeAuthenticationValid: Boolean? = null,
    val protectedDataGroups: List<Int> = emptyList(),
) {
    /**
     * Fields other than these three are ignored, so instances that differ only elsewhere compare
     * equal. faceImage is compared by content, and two null images count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PassportChipData) return false
        return documentNumber == other.documentNumber &&
            mrz == other.mrz &&
            faceImage.contentEquals(other.faceImage)
    }

    /**
     * Hashes the same three fields that equals compares, with a null MRZ or face image adding 0,
     * so equal instances always hash alike.
     */
    override fun hashCode(): Int {
        return (documentNumber.hashCode() * 31 + (mrz?.hashCode() ?: 0)) * 31 + (faceImage?.contentHashCode() ?: 0)
    }
}
