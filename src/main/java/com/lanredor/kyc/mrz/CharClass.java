/*
 * Names five classes of MRZ characters. Each class holds its list of legal characters behind a
 * Kotlin Lazy, so the list is built on the first getLegalChars call and the same list is returned
 * on every later call.
 */
package com.lanredor.kyc.mrz;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import unnamed.CharSetSupplier;

public enum CharClass {
    ALPHA, DIGIT, DIGIT_OR_FILLER, SEX, ANY;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final Lazy legalChars$delegate;

    CharClass() {
        // The legal characters of each class are computed lazily on first use.
        CharSetSupplier legalCharsLambda = new CharSetSupplier(this, 0);
        legalChars$delegate = LazyKt.lazy(legalCharsLambda);
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final List<Character> getLegalChars() {
        return (List) legalChars$delegate.getValue();
    }
}
