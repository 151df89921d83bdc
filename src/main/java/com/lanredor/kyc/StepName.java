/*
 * Names the three verification steps. DOCUMENT is the fallback when a step outcome names no known
 * step.
 */
package com.lanredor.kyc;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum StepName {
    DOCUMENT,
    PASSPORT_CHIP,
    LIVENESS;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
