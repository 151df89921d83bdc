package com.lanredor.kyc;

import unnamed.EnumEntries;
import unnamed.EnumEntriesList;

public enum BlinkInstructionPosition {
    TOP,
    MIDDLE,
    BOTTOM;

    private static final EnumEntries $ENTRIES = new EnumEntriesList(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
