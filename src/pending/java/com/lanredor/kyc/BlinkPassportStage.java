package com.lanredor.kyc;

import unnamed.EnumEntries;
import unnamed.EnumEntriesList;

public enum BlinkPassportStage {
    CONNECTING,
    AUTHENTICATING,
    READING_DATA,
    VERIFYING;

    private static final EnumEntries $ENTRIES = new EnumEntriesList(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
