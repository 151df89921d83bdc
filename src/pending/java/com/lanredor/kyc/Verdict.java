package com.lanredor.kyc;

import unnamed.EnumEntries;
import unnamed.EnumEntriesList;

/**
 * Outcomes parsed by name. Unknown session results map to REVIEW.
 */
public enum Verdict {
    VERIFIED,
    REJECTED,
    REVIEW;

    private static final EnumEntries $ENTRIES = new EnumEntriesList(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
