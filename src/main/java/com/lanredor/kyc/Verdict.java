/*
 * Lists the three verification outcomes; server strings map to them by exact constant name.
 */
package com.lanredor.kyc;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Verdict {
    VERIFIED,
    REJECTED,
    REVIEW;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
