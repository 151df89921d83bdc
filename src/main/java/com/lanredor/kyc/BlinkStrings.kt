package com.lanredor.kyc

import android.os.Parcel
import android.os.Parcelable

/**
 * The texts of the kit's own capture screens. The constructor takes all 73 in a fixed order
 * (flutter/StringsBridgeKt passes them positionally); every one has an English default.
 */
data class BlinkStrings(
    val documentTitle: String = "Scan your document",
    val documentHelpTitle: String = "Get ready to scan your document",
    val documentHelpDescription: String = "Place your document on a flat surface and fit it inside the frame.",
    val documentHint: String = "Fit the document inside the frame",
    val documentHintFar: String = "Move closer to the document",
    val documentHintGlare: String = "Tilt the document to avoid glare",
    val documentHintDark: String = "Find more light",
    val documentHintBlurry: String = "The picture is blurry, hold still",
    val documentHintHold: String = "Hold still",
    val documentBackTitle: String = "Scan the back of your document",
    val documentBackHint: String = "Turn the document over",
    val documentHintMrz: String = "Keep the lines at the bottom in view",
    val documentHintManual: String = "Tap the button to take the photo",
    val captureButton: String = "Take photo",
    val autoCaptureOn: String = "Auto capture: on",
    val autoCaptureOff: String = "Auto capture: off",
    val retake: String = "Retake",
    val use: String = "Use this photo",
    val passportMrzReading: String = "Reading the passport lines...",
    val passportMrzFailed: String = "The passport lines could not be read",
    val nfcTitle: String = "Read the passport chip",
    val nfcHelp: String = "Hold the back of your phone flat against the passport's photo page.",
    val nfcWaiting: String = "Waiting for the chip...",
    val nfcReading: String = "Reading the chip...",
    val nfcConnecting: String = "Connecting to the chip...",
    val nfcAuthenticating: String = "Unlocking the chip...",
    val nfcReadingData: String = "Reading the chip data...",
    val nfcVerifying: String = "Checking the chip data...",
    val nfcSuccess: String = "Chip read",
    val nfcUnavailable: String = "This device cannot read passport chips",
    val nfcDisabled: String = "Turn on NFC in your settings",
    val nfcRetry: String = "Try again",
    val nfcContinue: String = "Continue",
    val nfcRetake: String = "Retake the photo",
    val livenessTitle: String = "Selfie check",
    val livenessHelpTitle: String = "Get ready for your selfie",
    val livenessHelpDescription: String = "Find good light, look at the camera and follow the prompts.",
    val livenessHint: String = "Follow the prompt",
    val livenessHintFit: String = "Fit your face inside the oval",
    val startButton: String = "Start",
    val continueButton: String = "Continue",
    val granting: String = "Waiting for camera access...",
    val cameraDenied: String = "Camera access is needed to continue",
    val done: String = "Done",
    val documentHelpTipLighting: String = "Use even light",
    val documentHelpTipFlat: String = "Lay the document flat",
    val documentHelpTipGlare: String = "Avoid reflections",
    val documentHelpLegal: String = "Your document is used only to verify your identity.",
    val privacyPolicy: String = "Privacy policy",
    val documentHintBright: String = "Too bright, move out of direct light",
    val documentHintCleanLens: String = "Clean the camera lens",
    val documentReadReady: String = "Document read, taking the photo",
    val documentReadReadyManual: String = "Document read, tap to take the photo",
    val flashOn: String = "Flash on",
    val flashOff: String = "Flash off",
    val flashUnavailable: String = "No flash on this camera",
    val documentPhotoReview: String = "Check that all the text is sharp and readable",
    val documentHintCropped: String = "Show the whole document",
    val documentHintTooClose: String = "Move the phone back a little",
    val documentHintTilted: String = "Hold the phone level with the document",
    val documentHintOffCentre: String = "Centre the document in the frame",
    val documentHintWrongShape: String = "That does not look like a document",
    val documentHintReady: String = "Hold still, taking the photo",
    val captureAnyway: String = "Take photo anyway",
    val captureAnywayNote: String = "The photo may not be accepted",
    val documentChecking: String = "Checking the photo...",
    val documentRetakeMessage: String = "Please take the photo again",
    val documentTextUnconfirmed: String = "The document text could not be confirmed",
    val documentSelectionMismatch: String = "This is not the document you selected",
    val retakePhoto: String = "Retake photo",
    val changeSelection: String = "Change selection",
    val continueToVerification: String = "Continue to verification",
    val documentPhotoSize: String = "Photo size",
) : Parcelable {
    // No file descriptors are written, so there are no special contents to report.
    override fun describeContents(): Int = 0

    /** All texts travel as one string array in constructor order. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This order is the parcel format. createFromParcel reads by index, so adding, moving or
        // dropping a field means changing this list, the indices and the constructor order
        // together. It has 73 entries, from 0 (documentTitle) to 72 (documentPhotoSize).
        parcel.writeStringArray(arrayOf(
            documentTitle, documentHelpTitle, documentHelpDescription, documentHint,
            documentHintFar, documentHintGlare, documentHintDark, documentHintBlurry,
            documentHintHold, documentBackTitle, documentBackHint, documentHintMrz,
            documentHintManual, captureButton, autoCaptureOn, autoCaptureOff, retake, use,
            passportMrzReading, passportMrzFailed, nfcTitle, nfcHelp, nfcWaiting, nfcReading,
            nfcConnecting, nfcAuthenticating, nfcReadingData, nfcVerifying, nfcSuccess,
            nfcUnavailable, nfcDisabled, nfcRetry, nfcContinue, nfcRetake, livenessTitle,
            livenessHelpTitle, livenessHelpDescription, livenessHint, livenessHintFit, startButton,
            continueButton, granting, cameraDenied, done, documentHelpTipLighting,
            documentHelpTipFlat, documentHelpTipGlare, documentHelpLegal, privacyPolicy,
            documentHintBright, documentHintCleanLens, documentReadReady, documentReadReadyManual,
            flashOn, flashOff, flashUnavailable, documentPhotoReview, documentHintCropped,
            documentHintTooClose, documentHintTilted, documentHintOffCentre, documentHintWrongShape,
            documentHintReady, captureAnyway, captureAnywayNote, documentChecking,
            documentRetakeMessage, documentTextUnconfirmed, documentSelectionMismatch, retakePhoto,
            changeSelection, continueToVerification, documentPhotoSize
        ))
    }

    class Creator : Parcelable.Creator<BlinkStrings> {
        override fun createFromParcel(parcel: Parcel): BlinkStrings {
            // createStringArray gives null only for a null array, and writeToParcel never writes
            // one, so `!!` holds for parcels this class wrote.
            val s = parcel.createStringArray()!!
            // Each s[i] feeds the i-th constructor parameter, by position. A parcel holding fewer
            // than 73 strings throws ArrayIndexOutOfBoundsException.
            return BlinkStrings(
                s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7], s[8], s[9], s[10], s[11], s[12],
                s[13], s[14], s[15], s[16], s[17], s[18], s[19], s[20], s[21], s[22], s[23], s[24],
                s[25], s[26], s[27], s[28], s[29], s[30], s[31], s[32], s[33], s[34], s[35], s[36],
                s[37], s[38], s[39], s[40], s[41], s[42], s[43], s[44], s[45], s[46], s[47], s[48],
                s[49], s[50], s[51], s[52], s[53], s[54], s[55], s[56], s[57], s[58], s[59], s[60],
                s[61], s[62], s[63], s[64], s[65], s[66], s[67], s[68], s[69], s[70], s[71], s[72]
            )
        }

        /**
         * Filled with nulls; the platform sets the entries.
         */
        override fun newArray(size: Int): Array<BlinkStrings?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BlinkStrings> = Creator()

        /** The texts for a locale; English is the only built-in set, so any code (even "") gets it. */
        fun forLocale(locale: String): BlinkStrings = BlinkStrings()
    }
}
