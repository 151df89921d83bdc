package com.lanredor.kyc;

import unnamed.EnumEntries;
import unnamed.EnumEntriesList;

/**
 * Kinds of face gesture. Renaming a constant changes its valueOf and name strings.
 */
public enum LivenessGesture {
    FACE_MOVE,
    FACE_TILT,
    FACE_TURN;

    private static final EnumEntries $ENTRIES = new EnumEntriesList(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
