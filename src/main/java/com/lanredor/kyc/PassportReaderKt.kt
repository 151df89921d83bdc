/*
 * Builds JSON payloads from a read passport chip and runs the read-and-submit flow. A challenge is
 * fetched first, the chip is then read over NFC with stage updates, and the result is submitted
 * with the challenge's nonce. Nullable text fields are written as JSONObject.NULL, so their keys
 * always appear.
 */
package com.lanredor.kyc

import android.nfc.Tag
import com.lanredor.kyc.ui.PassportNfcStage
import org.json.JSONArray
import org.json.JSONObject
import unnamed.ParsingFunction

/**
 * org.json drops a key when put is given a plain null, so null is swapped for JSONObject.NULL to
 * keep the key with an explicit null value.
 */
private fun String?.toJsonValue(): Any = this ?: JSONObject.NULL

/** Maps the reader's internal NFC stage to the public passport stage. */
internal fun PassportNfcStage.toPublic(): BlinkPassportStage = when (this) {
    // Each internal stage maps to the public stage of the same name; the when has no else branch,
    // so adding a stage will not compile until it is mapped here.
    PassportNfcStage.CONNECTING -> BlinkPassportStage.CONNECTING
    PassportNfcStage.AUTHENTICATING -> BlinkPassportStage.AUTHENTICATING
    PassportNfcStage.READING_DATA -> BlinkPassportStage.READING_DATA
    PassportNfcStage.VERIFYING -> BlinkPassportStage.VERIFYING
}

/**
 * Challenge → read the chip over NFC → submit.
 */
internal suspend fun BlinkProtocol.readAndSubmitPassportChip(
    tag: Tag, key: BlinkPassportKey,
    onProgress: (BlinkPassportStage) -> Unit = ParsingFunction.passportStageSkipper as (BlinkPassportStage) -> Unit,
): StepOutcome {
    // The challenge is requested before the chip is read, and only its nonce reaches the
    // submission.
    val challenge = passportChipChallenge()
    val chip = BlinkPassportReader.read(tag, key, onProgress)
    return submitPassportChip(chip, challenge.nonce)
}

internal fun BlinkPassportChip.toJson(): JSONObject = JSONObject().apply {
    put("documentCode", documentCode.toJsonValue())
    put("issuingState", issuingState.toJsonValue())
    put("documentNumber", documentNumber)
    put("primaryIdentifier", primaryIdentifier)
    put("secondaryIdentifier", secondaryIdentifier)
    put("nationality", nationality)
    put("gender", gender)
    put("dateOfBirth", dateOfBirth)
    put("dateOfExpiry", dateOfExpiry)
    put("personalNumber", personalNumber.toJsonValue())
    put("mrz", mrz.toJsonValue())
    put("ldsVersion", ldsVersion.toJsonValue())
    put("additionalPersonalDetails", JSONObject(additionalPersonalDetails))
    put("additionalDocumentDetails", JSONObject(additionalDocumentDetails))
    // Only facts about the portrait go out, never image bytes: both flags come from whether
    // faceImage or portraitJpeg is null.
    put("portrait", JSONObject().apply {
        put("present", faceImage != null)
        put("sourceMimeType", faceImageMimeType.toJsonValue())
        put("width", faceImageWidth)
        put("height", faceImageHeight)
        put("submittedAsJpeg", portraitJpeg != null)
    })
}

internal fun BlinkPassportChip.toVerificationJson(): JSONObject = JSONObject().apply {
    put("accessControl", accessControl)
    put("dataGroupsRead", JSONArray(dataGroupsRead))
    // A null check result becomes JSONObject.NULL, so the key stays and reads as null rather than
    // false.
    put("dataGroupHashesValid", dataGroupHashesValid ?: JSONObject.NULL)
    put("documentSignatureValid", documentSignatureValid ?: JSONObject.NULL)
    put("chipAuthenticationValid", chipAuthenticationValid ?: JSONObject.NULL)
    put("activeAuthenticationValid", activeAuthenticationValid ?: JSONObject.NULL)
    put("protectedDataGroups", JSONArray(protectedDataGroups))
    put("note", "Device-side result. Not evidence — re-verify from the raw sod/com/dg parts.")
}
