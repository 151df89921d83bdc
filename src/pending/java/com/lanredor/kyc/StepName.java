package com.lanredor.kyc;

import unnamed.EnumEntries;
import unnamed.EnumEntriesList;

/**
 * Verification steps. Unknown names from the server map to DOCUMENT.
 */
public enum StepName {
    DOCUMENT,
    PASSPORT_CHIP,
    LIVENESS;

    private static final EnumEntries $ENTRIES = new EnumEntriesList(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
