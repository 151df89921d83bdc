/*
 * Computes and verifies MRZ check digits using the per-character values that MrzCharset assigns.
 */
package com.lanredor.kyc.mrz;

public final class CheckDigit {
    public static final int $stable = 8;
    public static final CheckDigit INSTANCE = new CheckDigit();
    public static final int[] weights = {7, 3, 1};

    /**
     * When the expected digit is '<', the check passes only if the data is all '<', and an empty
     * string passes too. Otherwise a character with no value makes compute return null, and the
     * check fails.
     */
    public final boolean verify(String data, char expected) {
        if (expected == '<') {
            for (int i = 0; i < data.length(); i++) {
                if (data.charAt(i) != '<') {
                    return false;
                }
            }
            return true;
        }
        Character computed = compute(data);
        if (computed != null) {
            return computed.charValue() == expected;
        }
        return false;
    }

    /**
     * For example, "520727" gives values 5,2,0,7,2,7 and weights 7,3,1,7,3,1, which sum to 103, so
     * the result is '3'. Adding 48 turns the remainder 0 to 9 into the character '0' to '9'.
     */
    public final Character compute(String data) {
        // Weighted sum with the repeating weights 7, 3, 1, taken modulo 10.
        int sum = 0;
        for (int i = 0; i < data.length(); i++) {
            char c = data.charAt(i);
            int value = MrzCharset.INSTANCE.value(c);
            if (value < 0) {
                return null;
            }
            int weightIndex = i % 3;
            sum += value * weights[weightIndex];
        }
        return Character.valueOf((char) ((sum % 10) + 48));
    }
}
