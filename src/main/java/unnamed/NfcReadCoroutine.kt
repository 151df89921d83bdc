package unnamed

import android.nfc.Tag
import com.lanredor.kyc.BlinkPassportChip
import com.lanredor.kyc.BlinkPassportKey
import com.lanredor.kyc.BlinkPassportReadSession
import com.lanredor.kyc.BlinkPassportStage
import com.lanredor.kyc.toPublic
import com.lanredor.kyc.ui.PaceProbeBrokeSession
import com.lanredor.kyc.ui.PassportMrz
import com.lanredor.kyc.ui.readPassportChip
import kotlinx.coroutines.sync.withLock

object NfcReadCoroutine {

    /** Validates the MRZ key and reads the passport chip while holding the session lock. */
    suspend fun readPassportSession(
        session: BlinkPassportReadSession,
        key: BlinkPassportKey,
        tag: Tag,
        onProgress: (BlinkPassportStage) -> Unit,
    ): BlinkPassportChip {
        // The probe flag belongs to one key: a different key clears it, and the same key keeps it
        // for the next attempt.
        session.mutex.withLock {
            if (session.passportKey != key) {
                session.passportKey = key
                session.paceProbeDone = false
            }
            // The key has already been stored above, so a key that fails here has still reset the
            // probe flag. require throws IllegalArgumentException, and withLock releases the lock.
            require(key.documentNumber.matches(Regex("[A-Z0-9]{1,9}"))) { "Invalid MRZ key" }
            require(key.dateOfBirth.matches(Regex("[0-9]{6}"))) { "Invalid MRZ key" }
            require(key.dateOfExpiry.matches(Regex("[0-9]{6}"))) { "Invalid MRZ key" }
            val mrz = PassportMrz(key.documentNumber, key.dateOfBirth, key.dateOfExpiry)
            val chipData = try {
                readPassportChip(tag, mrz, session.paceProbeDone, { onProgress(it.toPublic()) })
            } catch (e: PaceProbeBrokeSession) {
                session.paceProbeDone = true
                throw e
            }
            return BlinkPassportChip(
                documentNumber = chipData.documentNumber,
                dateOfBirth = chipData.dateOfBirth,
                dateOfExpiry = chipData.dateOfExpiry,
                primaryIdentifier = chipData.primaryIdentifier,
                secondaryIdentifier = chipData.secondaryIdentifier,
                nationality = chipData.nationality,
                gender = chipData.gender,
                accessControl = chipData.accessControl,
                ldsVersion = chipData.ldsVersion,
                dataGroupsRead = chipData.dataGroupsRead,
                dataGroupHashesValid = chipData.dataGroupHashesValid,
                documentSignatureValid = chipData.documentSignatureValid,
                documentCode = chipData.documentCode,
                issuingState = chipData.issuingState,
                personalNumber = chipData.personalNumber,
                mrz = chipData.mrz,
                faceImage = chipData.faceImage,
                faceImageMimeType = chipData.faceImageMimeType,
                faceImageWidth = chipData.faceImageWidth,
                faceImageHeight = chipData.faceImageHeight,
                additionalPersonalDetails = chipData.additionalPersonalDetails,
                additionalDocumentDetails = chipData.additionalDocumentDetails,
                portraitJpeg = chipData.portraitJpeg,
                rawDataGroups = chipData.rawDataGroups,
                rawSod = chipData.rawSod,
                rawCom = chipData.rawCom,
                chipAuthenticationValid = chipData.chipAuthenticationValid,
                activeAuthenticationValid = chipData.activeAuthenticationValid,
                protectedDataGroups = chipData.protectedDataGroups,
            )
        }
    }
}
