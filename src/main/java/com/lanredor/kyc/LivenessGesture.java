/*
 * Lists three face gestures; getEntries returns a Kotlin EnumEntries list built once from
 * values().
 */
package com.lanredor.kyc;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LivenessGesture {
    FACE_MOVE,
    FACE_TILT,
    FACE_TURN;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
