/*
 * Turns a liveness action code into a display prompt. Six known codes, matched regardless of case,
 * get fixed wording.
 */
package com.lanredor.kyc;

import java.util.Locale;

public final class ThemeKt {
    public static final String humanAction(String action) {
        switch (action.toUpperCase(Locale.ROOT)) {
            case "NOD":
                return "Nod";
            case "BLINK":
                return "Blink";
            case "TURN_HEAD_RIGHT":
                return "Turn your head right";
            case "SMILE":
                return "Smile";
            case "TURN_HEAD_LEFT":
                return "Turn your head left";
            case "LOOK_STRAIGHT":
                return "Look straight ahead";
            default:
                break;
        }
        // Any other code is rewritten generically: for example "OPEN_MOUTH" becomes "open mouth"
        // and then "Open mouth". An empty code stays empty.
        String prompt = action.replace('_', ' ').toLowerCase(Locale.ROOT);
        if (prompt.length() > 0) {
            String firstLetter = String.valueOf(prompt.charAt(0)).toUpperCase(Locale.ROOT);
            prompt = firstLetter + prompt.substring(1);
        }
        return prompt;
    }
}
