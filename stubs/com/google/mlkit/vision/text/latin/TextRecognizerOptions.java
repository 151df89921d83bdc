// Stand-in for ML Kit's Latin-script recognizer options; tesseract reads with its English data.
package com.google.mlkit.vision.text.latin;

/**
 * Unlike ML Kit's class, this stub has no Builder.
 */
public class TextRecognizerOptions {
    public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions();

    private TextRecognizerOptions() {
    }
}
