package com.lanredor.kyc;

import unnamed.EnumEntries;
import unnamed.EnumEntriesList;

/**
 * Ways of obscuring a region. Constant names act as string identifiers.
 */
public enum ObfuscationType {
    FILLED,
    FILLED_WHITE,
    BLURRED;

    private static final EnumEntries $ENTRIES = new EnumEntriesList(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
