/*
 * Builds a BlinkStrings from a map of optional text overrides. Each field starts from what a
 * freshly constructed default BlinkStrings holds, and is replaced only when the map has a String
 * under the matching key. toBlinkStrings reads every key through stringOrDefault into a local,
 * then passes all of them to the all-arguments constructor in a single call. Nothing is kept
 * between calls, so each call works only from the map it is given.
 */
package com.lanredor.kyc.flutter;

import com.lanredor.kyc.BlinkStrings;

import java.util.Map;

public final class StringsBridgeKt {
    /**
     * Returns the map's value for key only when that value is a String. A missing key, a null
     * value or a value of any other type falls back, such as a number or a nested map. For
     * example, {"retake": 5} with fallback F returns F, and {"retake": "Again"} returns "Again".
     */
    public static final String stringOrDefault(Map<?, ?> map, String key, String fallback) {
        Object value = map.get(key);
        // The instanceof test is false for null as well, so a null value and a non-String value
        // both become null here and take the fallback below.
        String text = value instanceof String ? (String) value : null;
        return text == null ? fallback : text;
    }

    /**
     * A partial map such as {"nfcTitle": "Scan chip"} changes only that one field, and every other
     * field keeps its default. Map keys that match none of the names read below are ignored, and
     * no error is raised for them.
     */
    public static final BlinkStrings toBlinkStrings(Map<?, ?> overrides) {
        // One default instance serves both as the result for a null map and as the fallback for
        // every lookup, so unmatched fields take whatever that constructor sets.
        BlinkStrings defaults = new BlinkStrings();
        // Returning early keeps stringOrDefault from calling get on a null map, which would throw
        // NullPointerException.
        if (overrides == null) {
            return defaults;
        }
        // Each key must match the caller's key exactly, including case. A misspelt key does not
        // fail; it silently leaves the default in place.
        String documentTitle = stringOrDefault(overrides, "documentTitle", defaults.getDocumentTitle());
        String documentHelpTitle = stringOrDefault(overrides, "documentHelpTitle", defaults.getDocumentHelpTitle());
        String documentHelpDescription = stringOrDefault(overrides, "documentHelpDescription", defaults.getDocumentHelpDescription());
        String documentHint = stringOrDefault(overrides, "documentHint", defaults.getDocumentHint());
        String documentHintFar = stringOrDefault(overrides, "documentHintFar", defaults.getDocumentHintFar());
        String documentHintGlare = stringOrDefault(overrides, "documentHintGlare", defaults.getDocumentHintGlare());
        String documentHintDark = stringOrDefault(overrides, "documentHintDark", defaults.getDocumentHintDark());
        String documentHintBlurry = stringOrDefault(overrides, "documentHintBlurry", defaults.getDocumentHintBlurry());
        String documentHintHold = stringOrDefault(overrides, "documentHintHold", defaults.getDocumentHintHold());
        String documentBackTitle = stringOrDefault(overrides, "documentBackTitle", defaults.getDocumentBackTitle());
        String documentBackHint = stringOrDefault(overrides, "documentBackHint", defaults.getDocumentBackHint());
        String documentHintMrz = stringOrDefault(overrides, "documentHintMrz", defaults.getDocumentHintMrz());
        String documentHintManual = stringOrDefault(overrides, "documentHintManual", defaults.getDocumentHintManual());
        String captureButton = stringOrDefault(overrides, "captureButton", defaults.getCaptureButton());
        String autoCaptureOn = stringOrDefault(overrides, "autoCaptureOn", defaults.getAutoCaptureOn());
        String autoCaptureOff = stringOrDefault(overrides, "autoCaptureOff", defaults.getAutoCaptureOff());
        String retake = stringOrDefault(overrides, "retake", defaults.getRetake());
        String use = stringOrDefault(overrides, "use", defaults.getUse());
        String passportMrzReading = stringOrDefault(overrides, "passportMrzReading", defaults.getPassportMrzReading());
        String passportMrzFailed = stringOrDefault(overrides, "passportMrzFailed", defaults.getPassportMrzFailed());
        String nfcTitle = stringOrDefault(overrides, "nfcTitle", defaults.getNfcTitle());
        String nfcHelp = stringOrDefault(overrides, "nfcHelp", defaults.getNfcHelp());
        String nfcWaiting = stringOrDefault(overrides, "nfcWaiting", defaults.getNfcWaiting());
        String nfcReading = stringOrDefault(overrides, "nfcReading", defaults.getNfcReading());
        // Every key is spelled like the local it fills and the getter it falls back on, for
        // example "nfcConnecting", nfcConnecting and getNfcConnecting(). Checking that all three
        // agree is how to catch a mistyped entry.
        String nfcConnecting = stringOrDefault(overrides, "nfcConnecting", defaults.getNfcConnecting());
        String nfcAuthenticating = stringOrDefault(overrides, "nfcAuthenticating", defaults.getNfcAuthenticating());
        String nfcReadingData = stringOrDefault(overrides, "nfcReadingData", defaults.getNfcReadingData());
        String nfcVerifying = stringOrDefault(overrides, "nfcVerifying", defaults.getNfcVerifying());
        String nfcSuccess = stringOrDefault(overrides, "nfcSuccess", defaults.getNfcSuccess());
        String nfcUnavailable = stringOrDefault(overrides, "nfcUnavailable", defaults.getNfcUnavailable());
        String nfcDisabled = stringOrDefault(overrides, "nfcDisabled", defaults.getNfcDisabled());
        String nfcRetry = stringOrDefault(overrides, "nfcRetry", defaults.getNfcRetry());
        String nfcContinue = stringOrDefault(overrides, "nfcContinue", defaults.getNfcContinue());
        String nfcRetake = stringOrDefault(overrides, "nfcRetake", defaults.getNfcRetake());
        String livenessTitle = stringOrDefault(overrides, "livenessTitle", defaults.getLivenessTitle());
        String livenessHelpTitle = stringOrDefault(overrides, "livenessHelpTitle", defaults.getLivenessHelpTitle());
        String livenessHelpDescription = stringOrDefault(overrides, "livenessHelpDescription", defaults.getLivenessHelpDescription());
        String livenessHint = stringOrDefault(overrides, "livenessHint", defaults.getLivenessHint());
        String livenessHintFit = stringOrDefault(overrides, "livenessHintFit", defaults.getLivenessHintFit());
        String startButton = stringOrDefault(overrides, "startButton", defaults.getStartButton());
        String continueButton = stringOrDefault(overrides, "continueButton", defaults.getContinueButton());
        String granting = stringOrDefault(overrides, "granting", defaults.getGranting());
        String cameraDenied = stringOrDefault(overrides, "cameraDenied", defaults.getCameraDenied());
        String done = stringOrDefault(overrides, "done", defaults.getDone());
        // These later keys follow the same rule as the rest: only a String value under the exact
        // key replaces the default.
        String documentHelpTipLighting = stringOrDefault(overrides, "documentHelpTipLighting", defaults.getDocumentHelpTipLighting());
        String documentHelpTipFlat = stringOrDefault(overrides, "documentHelpTipFlat", defaults.getDocumentHelpTipFlat());
        String documentHelpTipGlare = stringOrDefault(overrides, "documentHelpTipGlare", defaults.getDocumentHelpTipGlare());
        String documentHelpLegal = stringOrDefault(overrides, "documentHelpLegal", defaults.getDocumentHelpLegal());
        String privacyPolicy = stringOrDefault(overrides, "privacyPolicy", defaults.getPrivacyPolicy());
        String documentHintBright = stringOrDefault(overrides, "documentHintBright", defaults.getDocumentHintBright());
        String documentHintCleanLens = stringOrDefault(overrides, "documentHintCleanLens", defaults.getDocumentHintCleanLens());
        String documentReadReady = stringOrDefault(overrides, "documentReadReady", defaults.getDocumentReadReady());
        String documentReadReadyManual = stringOrDefault(overrides, "documentReadReadyManual", defaults.getDocumentReadReadyManual());
        String flashOn = stringOrDefault(overrides, "flashOn", defaults.getFlashOn());
        String flashOff = stringOrDefault(overrides, "flashOff", defaults.getFlashOff());
        String flashUnavailable = stringOrDefault(overrides, "flashUnavailable", defaults.getFlashUnavailable());
        String documentPhotoReview = stringOrDefault(overrides, "documentPhotoReview", defaults.getDocumentPhotoReview());
        String documentHintCropped = stringOrDefault(overrides, "documentHintCropped", defaults.getDocumentHintCropped());
        String documentHintTooClose = stringOrDefault(overrides, "documentHintTooClose", defaults.getDocumentHintTooClose());
        String documentHintTilted = stringOrDefault(overrides, "documentHintTilted", defaults.getDocumentHintTilted());
        String documentHintOffCentre = stringOrDefault(overrides, "documentHintOffCentre", defaults.getDocumentHintOffCentre());
        String documentHintWrongShape = stringOrDefault(overrides, "documentHintWrongShape", defaults.getDocumentHintWrongShape());
        String documentHintReady = stringOrDefault(overrides, "documentHintReady", defaults.getDocumentHintReady());
        String captureAnyway = stringOrDefault(overrides, "captureAnyway", defaults.getCaptureAnyway());
        String captureAnywayNote = stringOrDefault(overrides, "captureAnywayNote", defaults.getCaptureAnywayNote());
        String documentChecking = stringOrDefault(overrides, "documentChecking", defaults.getDocumentChecking());
        String documentRetakeMessage = stringOrDefault(overrides, "documentRetakeMessage", defaults.getDocumentRetakeMessage());
        String documentTextUnconfirmed = stringOrDefault(overrides, "documentTextUnconfirmed", defaults.getDocumentTextUnconfirmed());
        String documentSelectionMismatch = stringOrDefault(overrides, "documentSelectionMismatch", defaults.getDocumentSelectionMismatch());
        String retakePhoto = stringOrDefault(overrides, "retakePhoto", defaults.getRetakePhoto());
        String changeSelection = stringOrDefault(overrides, "changeSelection", defaults.getChangeSelection());
        String continueToVerification = stringOrDefault(overrides, "continueToVerification", defaults.getContinueToVerification());
        String documentPhotoSize = stringOrDefault(overrides, "documentPhotoSize", defaults.getDocumentPhotoSize());
        // The arguments are positional, so their order must match the BlinkStrings constructor's
        // parameter order exactly. All of them are Strings, so swapping two would still compile
        // and would show one text in the other's place. Adding a text means adding its lookup
        // above and its argument at the matching position here.
        return new BlinkStrings(documentTitle, documentHelpTitle, documentHelpDescription, documentHint, documentHintFar, documentHintGlare, documentHintDark, documentHintBlurry, documentHintHold, documentBackTitle, documentBackHint, documentHintMrz, documentHintManual, captureButton, autoCaptureOn, autoCaptureOff, retake, use, passportMrzReading, passportMrzFailed, nfcTitle, nfcHelp, nfcWaiting, nfcReading, nfcConnecting, nfcAuthenticating, nfcReadingData, nfcVerifying, nfcSuccess, nfcUnavailable, nfcDisabled, nfcRetry, nfcContinue, nfcRetake, livenessTitle, livenessHelpTitle, livenessHelpDescription, livenessHint, livenessHintFit, startButton, continueButton, granting, cameraDenied, done, documentHelpTipLighting, documentHelpTipFlat, documentHelpTipGlare, documentHelpLegal, privacyPolicy, documentHintBright, documentHintCleanLens, documentReadReady, documentReadReadyManual, flashOn, flashOff, flashUnavailable, documentPhotoReview, documentHintCropped, documentHintTooClose, documentHintTilted, documentHintOffCentre, documentHintWrongShape, documentHintReady, captureAnyway, captureAnywayNote, documentChecking, documentRetakeMessage, documentTextUnconfirmed, documentSelectionMismatch, retakePhoto, changeSelection, continueToVerification, documentPhotoSize);
    }
}
