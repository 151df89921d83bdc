/*
 * Lists three ways of obscuring content; getEntries returns an EnumEntries list built once from
 * values().
 */
package com.lanredor.kyc;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ObfuscationType {
    FILLED,
    FILLED_WHITE,
    BLURRED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
