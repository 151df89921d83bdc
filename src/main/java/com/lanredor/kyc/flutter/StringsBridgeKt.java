package com.lanredor.kyc.flutter;

import com.lanredor.kyc.BlinkStrings;

import java.util.Map;

/**
 * Bridges a loosely typed map of string overrides into BlinkStrings, keeping the built-in default
 * for every entry the map does not supply as text.
 */
public final class StringsBridgeKt {
    /**
     * Any value that is not a String, including null, an absent key or a number, falls back to the
     * default; an empty string is kept as given.
     */
    public static final String stringOrDefault(Map<?, ?> $this$stringOrDefault, String key, String fallback) {
        Object value = $this$stringOrDefault.get(key);
        String text = value instanceof String ? (String) value : null;
        return text == null ? fallback : text;
    }

    /**
     * A null map yields the default BlinkStrings unchanged; otherwise each of the 73 entries is
     * looked up by key independently.
     */
    public static final BlinkStrings toBlinkStrings(Map<?, ?> $this$toBlinkStrings) {
        // This default instance serves only as the source of fallback values; the result is always
        // a new instance built from the resolved strings.
        BlinkStrings blinkStrings = new BlinkStrings();
        if ($this$toBlinkStrings == null) {
            return blinkStrings;
        }
        // Keys are matched exactly and case-sensitively, so a misspelt key silently keeps its
        // default rather than failing.
        String stringOrDefault = stringOrDefault($this$toBlinkStrings, "documentTitle", blinkStrings.getDocumentTitle());
        String stringOrDefault2 = stringOrDefault($this$toBlinkStrings, "documentHelpTitle", blinkStrings.getDocumentHelpTitle());
        String stringOrDefault3 = stringOrDefault($this$toBlinkStrings, "documentHelpDescription", blinkStrings.getDocumentHelpDescription());
        String stringOrDefault4 = stringOrDefault($this$toBlinkStrings, "documentHint", blinkStrings.getDocumentHint());
        String stringOrDefault5 = stringOrDefault($this$toBlinkStrings, "documentHintFar", blinkStrings.getDocumentHintFar());
        String stringOrDefault6 = stringOrDefault($this$toBlinkStrings, "documentHintGlare", blinkStrings.getDocumentHintGlare());
        String stringOrDefault7 = stringOrDefault($this$toBlinkStrings, "documentHintDark", blinkStrings.getDocumentHintDark());
        String stringOrDefault8 = stringOrDefault($this$toBlinkStrings, "documentHintBlurry", blinkStrings.getDocumentHintBlurry());
        String stringOrDefault9 = stringOrDefault($this$toBlinkStrings, "documentHintHold", blinkStrings.getDocumentHintHold());
        String stringOrDefault10 = stringOrDefault($this$toBlinkStrings, "documentBackTitle", blinkStrings.getDocumentBackTitle());
        String stringOrDefault11 = stringOrDefault($this$toBlinkStrings, "documentBackHint", blinkStrings.getDocumentBackHint());
        String stringOrDefault12 = stringOrDefault($this$toBlinkStrings, "documentHintMrz", blinkStrings.getDocumentHintMrz());
        String stringOrDefault13 = stringOrDefault($this$toBlinkStrings, "documentHintManual", blinkStrings.getDocumentHintManual());
        String stringOrDefault14 = stringOrDefault($this$toBlinkStrings, "captureButton", blinkStrings.getCaptureButton());
        String stringOrDefault15 = stringOrDefault($this$toBlinkStrings, "autoCaptureOn", blinkStrings.getAutoCaptureOn());
        String stringOrDefault16 = stringOrDefault($this$toBlinkStrings, "autoCaptureOff", blinkStrings.getAutoCaptureOff());
        String stringOrDefault17 = stringOrDefault($this$toBlinkStrings, "retake", blinkStrings.getRetake());
        String stringOrDefault18 = stringOrDefault($this$toBlinkStrings, "use", blinkStrings.getUse());
        String stringOrDefault19 = stringOrDefault($this$toBlinkStrings, "passportMrzReading", blinkStrings.getPassportMrzReading());
        String stringOrDefault20 = stringOrDefault($this$toBlinkStrings, "passportMrzFailed", blinkStrings.getPassportMrzFailed());
        String stringOrDefault21 = stringOrDefault($this$toBlinkStrings, "nfcTitle", blinkStrings.getNfcTitle());
        String stringOrDefault22 = stringOrDefault($this$toBlinkStrings, "nfcHelp", blinkStrings.getNfcHelp());
        String stringOrDefault23 = stringOrDefault($this$toBlinkStrings, "nfcWaiting", blinkStrings.getNfcWaiting());
        String stringOrDefault24 = stringOrDefault($this$toBlinkStrings, "nfcReading", blinkStrings.getNfcReading());
        String stringOrDefault25 = stringOrDefault($this$toBlinkStrings, "nfcConnecting", blinkStrings.getNfcConnecting());
        String stringOrDefault26 = stringOrDefault($this$toBlinkStrings, "nfcAuthenticating", blinkStrings.getNfcAuthenticating());
        String stringOrDefault27 = stringOrDefault($this$toBlinkStrings, "nfcReadingData", blinkStrings.getNfcReadingData());
        String stringOrDefault28 = stringOrDefault($this$toBlinkStrings, "nfcVerifying", blinkStrings.getNfcVerifying());
        String stringOrDefault29 = stringOrDefault($this$toBlinkStrings, "nfcSuccess", blinkStrings.getNfcSuccess());
        String stringOrDefault30 = stringOrDefault($this$toBlinkStrings, "nfcUnavailable", blinkStrings.getNfcUnavailable());
        String stringOrDefault31 = stringOrDefault($this$toBlinkStrings, "nfcDisabled", blinkStrings.getNfcDisabled());
        String stringOrDefault32 = stringOrDefault($this$toBlinkStrings, "nfcRetry", blinkStrings.getNfcRetry());
        String stringOrDefault33 = stringOrDefault($this$toBlinkStrings, "nfcContinue", blinkStrings.getNfcContinue());
        String stringOrDefault34 = stringOrDefault($this$toBlinkStrings, "nfcRetake", blinkStrings.getNfcRetake());
        String stringOrDefault35 = stringOrDefault($this$toBlinkStrings, "livenessTitle", blinkStrings.getLivenessTitle());
        String stringOrDefault36 = stringOrDefault($this$toBlinkStrings, "livenessHelpTitle", blinkStrings.getLivenessHelpTitle());
        String stringOrDefault37 = stringOrDefault($this$toBlinkStrings, "livenessHelpDescription", blinkStrings.getLivenessHelpDescription());
        String stringOrDefault38 = stringOrDefault($this$toBlinkStrings, "livenessHint", blinkStrings.getLivenessHint());
        String stringOrDefault39 = stringOrDefault($this$toBlinkStrings, "livenessHintFit", blinkStrings.getLivenessHintFit());
        String stringOrDefault40 = stringOrDefault($this$toBlinkStrings, "startButton", blinkStrings.getStartButton());
        String stringOrDefault41 = stringOrDefault($this$toBlinkStrings, "continueButton", blinkStrings.getContinueButton());
        String stringOrDefault42 = stringOrDefault($this$toBlinkStrings, "granting", blinkStrings.getGranting());
        String stringOrDefault43 = stringOrDefault($this$toBlinkStrings, "cameraDenied", blinkStrings.getCameraDenied());
        String stringOrDefault44 = stringOrDefault($this$toBlinkStrings, "done", blinkStrings.getDone());
        String stringOrDefault45 = stringOrDefault($this$toBlinkStrings, "documentHelpTipLighting", blinkStrings.getDocumentHelpTipLighting());
        String stringOrDefault46 = stringOrDefault($this$toBlinkStrings, "documentHelpTipFlat", blinkStrings.getDocumentHelpTipFlat());
        String stringOrDefault47 = stringOrDefault($this$toBlinkStrings, "documentHelpTipGlare", blinkStrings.getDocumentHelpTipGlare());
        String stringOrDefault48 = stringOrDefault($this$toBlinkStrings, "documentHelpLegal", blinkStrings.getDocumentHelpLegal());
        String stringOrDefault49 = stringOrDefault($this$toBlinkStrings, "privacyPolicy", blinkStrings.getPrivacyPolicy());
        String stringOrDefault50 = stringOrDefault($this$toBlinkStrings, "documentHintBright", blinkStrings.getDocumentHintBright());
        String stringOrDefault51 = stringOrDefault($this$toBlinkStrings, "documentHintCleanLens", blinkStrings.getDocumentHintCleanLens());
        String stringOrDefault52 = stringOrDefault($this$toBlinkStrings, "documentReadReady", blinkStrings.getDocumentReadReady());
        String stringOrDefault53 = stringOrDefault($this$toBlinkStrings, "documentReadReadyManual", blinkStrings.getDocumentReadReadyManual());
        String stringOrDefault54 = stringOrDefault($this$toBlinkStrings, "flashOn", blinkStrings.getFlashOn());
        String stringOrDefault55 = stringOrDefault($this$toBlinkStrings, "flashOff", blinkStrings.getFlashOff());
        String stringOrDefault56 = stringOrDefault($this$toBlinkStrings, "flashUnavailable", blinkStrings.getFlashUnavailable());
        String stringOrDefault57 = stringOrDefault($this$toBlinkStrings, "documentPhotoReview", blinkStrings.getDocumentPhotoReview());
        String stringOrDefault58 = stringOrDefault($this$toBlinkStrings, "documentHintCropped", blinkStrings.getDocumentHintCropped());
        String stringOrDefault59 = stringOrDefault($this$toBlinkStrings, "documentHintTooClose", blinkStrings.getDocumentHintTooClose());
        String stringOrDefault60 = stringOrDefault($this$toBlinkStrings, "documentHintTilted", blinkStrings.getDocumentHintTilted());
        String stringOrDefault61 = stringOrDefault($this$toBlinkStrings, "documentHintOffCentre", blinkStrings.getDocumentHintOffCentre());
        String stringOrDefault62 = stringOrDefault($this$toBlinkStrings, "documentHintWrongShape", blinkStrings.getDocumentHintWrongShape());
        String stringOrDefault63 = stringOrDefault($this$toBlinkStrings, "documentHintReady", blinkStrings.getDocumentHintReady());
        String stringOrDefault64 = stringOrDefault($this$toBlinkStrings, "captureAnyway", blinkStrings.getCaptureAnyway());
        String stringOrDefault65 = stringOrDefault($this$toBlinkStrings, "captureAnywayNote", blinkStrings.getCaptureAnywayNote());
        String stringOrDefault66 = stringOrDefault($this$toBlinkStrings, "documentChecking", blinkStrings.getDocumentChecking());
        String stringOrDefault67 = stringOrDefault($this$toBlinkStrings, "documentRetakeMessage", blinkStrings.getDocumentRetakeMessage());
        String stringOrDefault68 = stringOrDefault($this$toBlinkStrings, "documentTextUnconfirmed", blinkStrings.getDocumentTextUnconfirmed());
        String stringOrDefault69 = stringOrDefault($this$toBlinkStrings, "documentSelectionMismatch", blinkStrings.getDocumentSelectionMismatch());
        String stringOrDefault70 = stringOrDefault($this$toBlinkStrings, "retakePhoto", blinkStrings.getRetakePhoto());
        String stringOrDefault71 = stringOrDefault($this$toBlinkStrings, "changeSelection", blinkStrings.getChangeSelection());
        String stringOrDefault72 = stringOrDefault($this$toBlinkStrings, "continueToVerification", blinkStrings.getContinueToVerification());
        String stringOrDefault73 = stringOrDefault($this$toBlinkStrings, "documentPhotoSize", blinkStrings.getDocumentPhotoSize());
        // Arguments are positional and must stay in the constructor's parameter order; swapping
        // two variables would put the wrong text on screen without any compile error, because
        // every parameter is a String.
        return new BlinkStrings(stringOrDefault, stringOrDefault2, stringOrDefault3, stringOrDefault4, stringOrDefault5, stringOrDefault6, stringOrDefault7, stringOrDefault8, stringOrDefault9, stringOrDefault10, stringOrDefault11, stringOrDefault12, stringOrDefault13, stringOrDefault14, stringOrDefault15, stringOrDefault16, stringOrDefault17, stringOrDefault18, stringOrDefault19, stringOrDefault20, stringOrDefault21, stringOrDefault22, stringOrDefault23, stringOrDefault24, stringOrDefault25, stringOrDefault26, stringOrDefault27, stringOrDefault28, stringOrDefault29, stringOrDefault30, stringOrDefault31, stringOrDefault32, stringOrDefault33, stringOrDefault34, stringOrDefault35, stringOrDefault36, stringOrDefault37, stringOrDefault38, stringOrDefault39, stringOrDefault40, stringOrDefault41, stringOrDefault42, stringOrDefault43, stringOrDefault44, stringOrDefault45, stringOrDefault46, stringOrDefault47, stringOrDefault48, stringOrDefault49, stringOrDefault50, stringOrDefault51, stringOrDefault52, stringOrDefault53, stringOrDefault54, stringOrDefault55, stringOrDefault56, stringOrDefault57, stringOrDefault58, stringOrDefault59, stringOrDefault60, stringOrDefault61, stringOrDefault62, stringOrDefault63, stringOrDefault64, stringOrDefault65, stringOrDefault66, stringOrDefault67, stringOrDefault68, stringOrDefault69, stringOrDefault70, stringOrDefault71, stringOrDefault72, stringOrDefault73);
    }
}
