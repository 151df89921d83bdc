/*
 * Holds the values read from a passport chip and lets Android pass them between components as a
 * Parcelable. writeToParcel writes each field as a fixed sequence of strings, ints and byte
 * arrays, and createFromParcel in the companion reads that same sequence back in the same order to
 * rebuild the object. Lists and maps are written as a count followed by their items. Nullable
 * booleans are written as a presence flag that may be followed by a value. Equality and hashing
 * use only three of the fields.
 */
package com.lanredor.kyc

import android.os.Parcel
import android.os.Parcelable

/*
 * Data class with parcelisation of passport chip parsed info
 */
data class BlinkPassportChip(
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
    val dataGroupHashesValid: Boolean?,
    val documentSignatureValid: Boolean?,

    val documentCode: String?,
    val issuingState: String?,
    val personalNumber: String?,
    val mrz: String?,

    // Face image
    val faceImage: ByteArray?,
    val faceImageMimeType: String?,
    val faceImageWidth: Int,
    val faceImageHeight: Int,

    val additionalPersonalDetails: Map<String, String>,
    val additionalDocumentDetails: Map<String, String>,
    val portraitJpeg: ByteArray?,

    val rawDataGroups: Map<Int, ByteArray>,
    val rawSod: ByteArray?,
    val rawCom: ByteArray?,

    /** Result of Chip Authentication verification. */
    val chipAuthenticationValid: Boolean? = null,

    /** Result of Active Authentication verification. */
    val activeAuthenticationValid: Boolean? = null,

    /** Data group numbers reported as protected. */
    val protectedDataGroups: List<Int> = emptyList()
) : Parcelable {

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * The write order here is the only format contract. Any field added, removed or moved must be
     * changed the same way in createFromParcel, or every later read is shifted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(documentNumber)
        parcel.writeString(dateOfBirth)
        parcel.writeString(dateOfExpiry)
        parcel.writeString(primaryIdentifier)
        parcel.writeString(secondaryIdentifier)
        parcel.writeString(nationality)
        parcel.writeString(gender)
        parcel.writeString(accessControl)
        parcel.writeString(ldsVersion)
        // Writes the count first so the reader knows how many ints follow; for example, [1, 2, 14]
        // is written as 3, 1, 2, 14.
        parcel.writeInt(dataGroupsRead.size)
        dataGroupsRead.forEach { parcel.writeInt(it) }
        // A null value writes only 0, false writes 1 then 0, and true writes 1 then 1. The reader
        // pulls the second int only when the flag is non-zero.
        if (dataGroupHashesValid == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (dataGroupHashesValid) 1 else 0)
        }
        if (documentSignatureValid == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (documentSignatureValid) 1 else 0)
        }

        parcel.writeString(documentCode)
        parcel.writeString(issuingState)
        parcel.writeString(personalNumber)
        parcel.writeString(mrz)

        // For a null array, writeByteArray records a length of -1, and createByteArray on the
        // reading side turns that back into null.
        parcel.writeByteArray(faceImage)
        parcel.writeString(faceImageMimeType)
        parcel.writeInt(faceImageWidth)
        parcel.writeInt(faceImageHeight)

        // Each map is written as its entry count followed by alternating key and value strings, in
        // the map's iteration order.
        parcel.writeInt(additionalPersonalDetails.size)
        additionalPersonalDetails.forEach { (k, v) -> parcel.writeString(k); parcel.writeString(v) }
        parcel.writeInt(additionalDocumentDetails.size)
        additionalDocumentDetails.forEach { (k, v) -> parcel.writeString(k); parcel.writeString(v) }
        parcel.writeByteArray(portraitJpeg)

        parcel.writeInt(rawDataGroups.size)
        // Each entry is written as the int key followed by its byte array.
        rawDataGroups.forEach { (k, v) -> parcel.writeInt(k); parcel.writeByteArray(v) }
        parcel.writeByteArray(rawSod)
        parcel.writeByteArray(rawCom)

        // extended security — nullable booleans are written as a presence flag followed by the value
        if (chipAuthenticationValid == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (chipAuthenticationValid) 1 else 0)
        }
        if (activeAuthenticationValid == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (activeAuthenticationValid) 1 else 0)
        }
        // Protected data groups are written last as a count plus ints, matching the final reads in
        // createFromParcel.
        parcel.writeInt(protectedDataGroups.size)
        protectedDataGroups.forEach { parcel.writeInt(it) }
    }

    /**
     * Only documentNumber, mrz and the face image bytes are compared, so two records that differ
     * in any other field still count as equal. The image is compared by content, not by reference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BlinkPassportChip) return false
        return documentNumber == other.documentNumber
                && mrz == other.mrz
                && faceImage.contentEquals(other.faceImage)
    }

    /**
     * Uses the same three fields as equals, so equal objects always produce the same hash. A null
     * mrz or a null image adds 0.
     */
    override fun hashCode(): Int {
        var result = documentNumber.hashCode()
        result = 31 * result + (mrz?.hashCode() ?: 0)
        result = 31 * result + (faceImage?.contentHashCode() ?: 0)
        return result
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<BlinkPassportChip> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): BlinkPassportChip {
            // The non-null assertion throws if a null is found where writeToParcel always writes a
            // non-null string. That happens when the stream does not come from writeToParcel.
            val documentNumber = parcel.readString()!!
            val dateOfBirth = parcel.readString()!!
            val dateOfExpiry = parcel.readString()!!
            val primaryIdentifier = parcel.readString()!!
            val secondaryIdentifier = parcel.readString()!!
            val nationality = parcel.readString()!!
            val gender = parcel.readString()!!
            val accessControl = parcel.readString()!!
            val ldsVersion = parcel.readString()
            // Sizes the list up front from the stored count, then reads exactly that many ints.
            val groupsReadSize = parcel.readInt()
            val groupsRead = ArrayList<Int>(groupsReadSize)
            repeat(groupsReadSize) { groupsRead += parcel.readInt() }
            val hashesFlag = parcel.readInt()
            // If the flag is 0, the value is null and no further int is consumed; for example, the
            // ints 1, 0 give false.
            val dataGroupHashesValid = if (hashesFlag == 0) null else parcel.readInt() != 0
            val sigFlag = parcel.readInt()
            val documentSignatureValid = if (sigFlag == 0) null else parcel.readInt() != 0

            val documentCode = parcel.readString()
            val issuingState = parcel.readString()
            val personalNumber = parcel.readString()
            val mrz = parcel.readString()

            // Returns null when -1 was written for the length, so faceImage can come back as null.
            val faceImage = parcel.createByteArray()
            val faceImageMimeType = parcel.readString()
            val faceImageWidth = parcel.readInt()
            val faceImageHeight = parcel.readInt()

            val personalDetailsItems = parcel.readInt()
            // A LinkedHashMap keeps the entries in the order they were written. If the same key is
            // read twice, the later value replaces the earlier one.
            val additionalPersonalDetails = LinkedHashMap<String?, String?>(personalDetailsItems).apply {
                repeat(personalDetailsItems) { put(parcel.readString(), parcel.readString()) }
            }
            val additionalDocumentDetailsItems = parcel.readInt()
            val additionalDocumentDetails = LinkedHashMap<String?, String?>(additionalDocumentDetailsItems).apply {
                repeat(additionalDocumentDetailsItems) { put(parcel.readString(), parcel.readString()) }
            }

            val portraitJpeg = parcel.createByteArray()

            val rawDataGroupsSize = parcel.readInt()
            // The int key is read before its byte array, mirroring the write loop.
            val rawDataGroups = LinkedHashMap<Int, ByteArray?>(rawDataGroupsSize).apply {
                repeat(rawDataGroupsSize) { put(parcel.readInt(), parcel.createByteArray()) }
            }
            val rawSod = parcel.createByteArray()
            val rawCom = parcel.createByteArray()

            // These reads of the extended security fields must stay after rawCom, matching their
            // position in writeToParcel.
            val caFlag = parcel.readInt()
            val chipAuthenticationValid = if (caFlag == 0) null else parcel.readInt() != 0
            val aaFlag = parcel.readInt()
            val activeAuthenticationValid = if (aaFlag == 0) null else parcel.readInt() != 0
            val protectedDataGroupsSize = parcel.readInt()
            val protectedDataGroups = ArrayList<Int>(protectedDataGroupsSize)
            repeat(protectedDataGroupsSize) { protectedDataGroups += parcel.readInt() }

            // The map casts are unchecked, so the nullable map types built above are accepted
            // without any runtime check of their entries.
            return BlinkPassportChip(documentNumber, dateOfBirth, dateOfExpiry, primaryIdentifier, secondaryIdentifier, nationality, gender, accessControl, ldsVersion, groupsRead, dataGroupHashesValid, documentSignatureValid, documentCode, issuingState, personalNumber, mrz, faceImage, faceImageMimeType, faceImageWidth, faceImageHeight, additionalPersonalDetails as Map<String, String>, additionalDocumentDetails as Map<String, String>, portraitJpeg, rawDataGroups as Map<Int, ByteArray>, rawSod, rawCom, chipAuthenticationValid, activeAuthenticationValid, protectedDataGroups)
        }

        /**
         * Supplies arrays of this type for Parcel's array reads. All slots start as null.
         */
        override fun newArray(size: Int) = arrayOfNulls<BlinkPassportChip?>(size)
    }
}
