package com.lanredor.kyc;

import unnamed.EnumEntries;
import unnamed.EnumEntriesList;

public enum DocumentType {
    PASSPORT,
    NATIONAL_ID,
    ID_CARD,
    DRIVING_LICENCE;

    private static final EnumEntries $ENTRIES = new EnumEntriesList(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
