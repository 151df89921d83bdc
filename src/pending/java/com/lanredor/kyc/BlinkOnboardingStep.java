package com.lanredor.kyc;

import unnamed.EnumEntries;
import unnamed.EnumEntriesList;

public enum BlinkOnboardingStep {
    DOCUMENT,
    LIVENESS;

    private static final EnumEntries $ENTRIES = new EnumEntriesList(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
