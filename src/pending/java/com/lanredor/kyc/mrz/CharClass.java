package com.lanredor.kyc.mrz;

import java.util.List;

import unnamed.BoundLambda;
import unnamed.EnumEntries;
import unnamed.EnumEntriesList;
import unnamed.LazyValue;
import unnamed.LazyValueImpl;

/**
 * Character classes for MRZ fields; each class exposes its own list of legal characters.
 */
public enum CharClass {
    ALPHA, DIGIT, DIGIT_OR_FILLER, SEX, ANY;

    private static final EnumEntries $ENTRIES = new EnumEntriesList(values());
    private final LazyValue legalChars$delegate;

    CharClass() {
        // The legal characters of each class are computed lazily on first use.
        BoundLambda legalCharsLambda = new BoundLambda(this, 0);
        legalChars$delegate = new LazyValueImpl(legalCharsLambda);
    }

    /**
     * Returns the shared entry list built once from values() at class initialisation.
     */
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    /**
     * The list is built on the first call and the same value is returned afterwards.
     */
    public final List<Character> getLegalChars() {
        return (List) legalChars$delegate.getValue();
    }
}
