/*
 * Maps each CharClass constant's ordinal to a fixed branch number from 1 to 5, so a switch over
 * CharClass can dispatch through this array. If a constant cannot be resolved at run time, the
 * caught NoSuchFieldError skips it and its entry stays 0.
 */
package com.lanredor.kyc.mrz;

public final class CharClass$legalChars$2$WhenMappings {
    public static final /* synthetic */ int[] $EnumSwitchMapping$0 = new int[CharClass.values().length];

    static {
        try {
            $EnumSwitchMapping$0[CharClass.ALPHA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $EnumSwitchMapping$0[CharClass.DIGIT.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $EnumSwitchMapping$0[CharClass.DIGIT_OR_FILLER.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            $EnumSwitchMapping$0[CharClass.SEX.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
        try {
            $EnumSwitchMapping$0[CharClass.ANY.ordinal()] = 5;
        } catch (NoSuchFieldError e5) {
        }
    }
}
