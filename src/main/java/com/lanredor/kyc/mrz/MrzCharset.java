/*
 * Holds the MRZ alphabet and cleans OCR text toward it. normalize upper-cases the input, turns
 * look-alike glyphs into FILLER, drops spaces and tabs, and replaces any other unknown character
 * with '?'. value assigns each character its check-digit value, and isValid accepts exactly the
 * characters that value maps.
 */
package com.lanredor.kyc.mrz;

import java.util.Locale;

public final class MrzCharset {
    public static final String ALPHABET = "<ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    public static final int $stable = 0;
    public static final MrzCharset INSTANCE = new MrzCharset();
    public static final char FILLER = 60;

    public final String normalize(String input) {
        StringBuilder out = new StringBuilder(input.length());
        String upper = input.toUpperCase(Locale.ROOT);
        for (int i = 0; i < upper.length(); i++) {
            char c = upper.charAt(i);
            // This one character expands to two fillers, so the output can be longer than the
            // input.
            if (c == '\u00ab') {
                out.append("<<");
            } else if (c == 8249 || c == 10216 || c == 12296 || c == 10094 || c == 8212 || c == 8211 || c == '_' || c == '~') {
                // Look-alike glyphs that OCR returns in place of the filler
                out.append(FILLER);
            } else if (c == ' ' || c == '\t') {
            } else {
                // '?' has no value itself, so a later checksum over the text returns null rather
                // than a wrong digit.
                if (!isValid(c)) {
                    c = '?';
                }
                out.append(c);
            }
        }
        return out.toString();
    }

    public final boolean isValid(char c) {
        return value(c) >= 0;
    }

    public final int value(char c) {
        if (c == '<') {
            return 0;
        }
        if ('0' <= c && c < ':') {
            return c - '0';
        } else if (!('A' <= c && c < '[')) {
            return -1;
        } else {
            // Letters count up from 10: 'A' - '7' is 10 and 'Z' gives 35.
            return c - '7';
        }
    }
}
