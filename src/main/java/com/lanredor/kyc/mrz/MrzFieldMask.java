package com.lanredor.kyc.mrz;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Positional character classes for MRZ rows, used to coerce commonly confused OCR glyphs
 * (O vs 0, I vs 1, B vs 8, ...) toward the class that each position expects.
 */
public final class MrzFieldMask {

    public static final MrzFieldMask INSTANCE = new MrzFieldMask();

    /** Letters commonly misread in digit positions, mapped to the digit they resemble. */
    public static final Map<Character, Character> letterToDigit = MapsKt.<Character, Character>mapOf(
            new Pair<>('O', '0'), new Pair<>('Q', '0'), new Pair<>('D', '0'), new Pair<>('U', '0'),
            new Pair<>('I', '1'), new Pair<>('L', '1'),
            new Pair<>('Z', '2'),
            new Pair<>('S', '5'),
            new Pair<>('G', '6'),
            new Pair<>('T', '7'),
            new Pair<>('B', '8'));

    /** Digits commonly misread in alphabetic positions, mapped to the letter they resemble. */
    public static final Map<Character, Character> digitToLetter = MapsKt.<Character, Character>mapOf(
            new Pair<>('0', 'O'), new Pair<>('1', 'I'), new Pair<>('2', 'Z'), new Pair<>('5', 'S'),
            new Pair<>('6', 'G'), new Pair<>('8', 'B'));

    // Each character's class is decided from its (row, col) position alone.

    /**
     * Returns a copy of {@code rows} in which each character is coerced toward the class its
     * {@code (row, col)} position demands; characters already of the right class pass through. Same
     * row/column count in, same count out.
     */
    public List<String> correct(final MrzFormat format, final List<String> rows) {
        // Rows are handled independently, so a row of any length is accepted here; only classAt
        // decides what each column means, and an empty list yields an empty list.
        List<String> corrected = new ArrayList<>(rows.size());
        for (int rowIndex = 0; rowIndex < (rows.size()); rowIndex++) {
            String line = rows.get(rowIndex);
            String repaired = coerceRow(format, rowIndex, line);
            corrected.add(repaired);
        }
        return corrected;
    }

    private String coerceRow(final MrzFormat format, final int rowIndex, final String line) {
        StringBuilder out = new StringBuilder(line.length());
        for (int col = 0; col < (line.length()); col++) {
            char ch = line.charAt(col);
            // The class depends on position only, never on neighbouring characters, so one misread
            // glyph cannot shift the classes of the columns after it.
            CharClass cls = classAt(format, rowIndex, col);
            char coerced = ch;
            switch (cls) {
                case DIGIT:
                    if (!(('0' <= ch) && (ch <= '9'))) {
                        Character fromLetter = letterToDigit.get(ch);
                        coerced = ((fromLetter != null) ? (fromLetter) : (ch));
                    }
                    break;
                case ALPHA:
                    // The filler counts as already valid in alphabetic positions, so padding is
                    // never turned into a letter.
                    if (!((('A' <= ch) && (ch <= 'Z')) || (ch == '<'))) {
                        Character fromDigit = digitToLetter.get(ch);
                        coerced = ((fromDigit != null) ? (fromDigit) : (ch));
                    }
                    break;
                case DIGIT_OR_FILLER:
                    // A filler is accepted as is here, but a letter such as O still becomes 0; a
                    // letter with no entry in letterToDigit is left unchanged.
                    if (!((('0' <= ch) && (ch <= '9')) || (ch == '<'))) {
                        Character fromLetter = letterToDigit.get(ch);
                        coerced = ((fromLetter != null) ? (fromLetter) : (ch));
                    }
                    break;
                case SEX:
                    // Unlike the other classes, SEX never leaves a stray character in place:
                    // anything unrecognised is forced to the filler.
                    if (!((((ch == 'M') || (ch == 'F')) || (ch == '<')))) {
                        // H reads as M, P or E as F; anything else becomes the filler.
                        coerced = ((ch == 'H') ? ('M') : (((((ch == 'P') || (ch == 'E'))) ? ('F') : ('<'))));
                    }
                    break;
                case ANY:
                    break;
                default:
                    // Reached only for a class with no case above.
                    throw new NoWhenBranchMatchedException();
            }
            out.append(coerced);
        }
        return out.toString();
    }

    /** The character class expected at {@code (row, col)} of a {@code format} record. */
    public CharClass classAt(final MrzFormat format, final int rowIndex, final int col) {
        switch (format) {
            case MRVA:
            case MRVB:
                // Visa layouts: row 0 is alphabetic, row 1 holds the fixed fields.
                if (rowIndex == 0) {
                    return CharClass.ALPHA;
                }
                // Columns 0 to 8 of row 1 hold the document number, which may mix letters and
                // digits, so it is not coerced.
                if ((0 <= col) && (col < 9)) {
                    return CharClass.ANY;
                }
                // The document-number check position may hold a filler when the number continues
                // into the optional data.
                if (col == 9) {
                    return CharClass.DIGIT_OR_FILLER;
                }
                if ((10 <= col) && (col < 13)) {
                    return CharClass.ALPHA;
                }
                if ((13 <= col) && (col < 20)) {
                    return CharClass.DIGIT;
                }
                if (col == 20) {
                    return CharClass.SEX;
                }
                if ((21 <= col) && (col < 28)) {
                    return CharClass.DIGIT;
                }
                // Anything past column 27, including optional data, is left as read.
                return CharClass.ANY;
            case TD2:
            case TD3:
                // The trailing check positions are derived from the format's column count.
                int columns = (format).getColumns();
                // For a 44-column row, compositeIdx is 43 and optionalCheckIdx is 42; for a
                // 36-column row, they are 35 and 34.
                int compositeIdx = columns - 1;
                int optionalCheckIdx = columns - 2;
                if (rowIndex == 0) {
                    // Every position in row 0 is alphabetic.
                    return CharClass.ALPHA;
                }
                if ((0 <= col) && (col < 9)) {
                    return CharClass.ANY;
                }
                if (col == 9) {
                    return CharClass.DIGIT_OR_FILLER;
                }
                if ((10 <= col) && (col < 13)) {
                    return CharClass.ALPHA;
                }
                if ((13 <= col) && (col < 20)) {
                    return CharClass.DIGIT;
                }
                if (col == 20) {
                    return CharClass.SEX;
                }
                if ((21 <= col) && (col < 28)) {
                    return CharClass.DIGIT;
                }
                // This test comes after the fixed ranges, so it can only match columns from 28
                // onward.
                if (col == compositeIdx) {
                    return CharClass.DIGIT;
                }
                if (col == optionalCheckIdx) {
                    // Only TD3 has an optional-data check position at columns - 2; for TD2 that
                    // position is optional data and is left as read.
                    return (((format == (MrzFormat.TD3))) ? (CharClass.DIGIT_OR_FILLER) : (CharClass.ANY));
                }
                return CharClass.ANY;
            case TD1:
                if (rowIndex == 0) {
                    // Document code and issuing state, then the document number and its check position.
                    if ((0 <= col) && (col < 5)) {
                        return CharClass.ALPHA;
                    }
                    if ((5 <= col) && (col < 14)) {
                        return CharClass.ANY;
                    }
                    if (col == 14) {
                        // As in the other layouts, a filler here means the document number runs on
                        // into the optional data.
                        return CharClass.DIGIT_OR_FILLER;
                    }
                    return CharClass.ANY;
                }
                if (rowIndex == 1) {
                    if ((0 <= col) && (col < 7)) {
                        return CharClass.DIGIT;
                    }
                    if (col == 7) {
                        return CharClass.SEX;
                    }
                    if ((8 <= col) && (col < 15)) {
                        return CharClass.DIGIT;
                    }
                    if ((15 <= col) && (col < 18)) {
                        return CharClass.ALPHA;
                    }
                    // Columns 18 to 28 are optional data and are not coerced.
                    if ((18 <= col) && (col < 29)) {
                        return CharClass.ANY;
                    }
                    // Composite check digit.
                    return CharClass.DIGIT;
                }
                // Row 2 holds the name field, which is letters and fillers only.
                return CharClass.ALPHA;
        }
        // Reached only for a format with no case above.
        throw new NoWhenBranchMatchedException();
    }
}
