package com.lanredor.kyc;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BlinkPassportStage {
    CONNECTING,
    AUTHENTICATING,
    READING_DATA,
    VERIFYING;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
