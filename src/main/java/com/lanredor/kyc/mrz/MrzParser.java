package com.lanredor.kyc.mrz;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.text.StringsKt;
import unnamed.CheckedField;

/** Parses MRZ rows into an {@link MrzRecord} for each supported format, verifying the check digits. */
public final class MrzParser {

    public static final MrzParser INSTANCE = new MrzParser();

    /**
     * Parse rows for [format] into an [MrzRecord] with per-field validity, or null when the rows do not
     * fit the format or contain characters outside the MRZ charset.
     */
    public MrzRecord parse(final MrzFormat format, final List<String> rows) {
        // Shape and charset are checked first, so the fixed substring offsets below cannot run
        // past a row.
        if (!(rows.size() == (format).getRows())) {
            return null;
        }
        {
            {
                for (String row : rows) {
                    if (!(row.length() == (format).getColumns())) {
                        return null;
                    }
                }
            }
        }
        {
            {
                for (String row : rows) {
                    {
                        int i = 0;
                        while (i < (row.length())) {
                            char ch = row.charAt(i);
                            if (!MrzCharset.INSTANCE.isValid(ch)) {
                                return null;
                            }
                            i++;

                        }
                    }
                }
            }
        }
        switch (format) {
            case MRVA:
                return parseMrv(MrzFormat.MRVA, rows);
            case MRVB:
                return parseMrv(MrzFormat.MRVB, rows);
            case TD2:
                return parseTd2OrTd3(MrzFormat.TD2, rows);
            case TD3:
                return parseTd2OrTd3(MrzFormat.TD3, rows);
            case TD1:
                String line1 = rows.get(0);
                String line2 = rows.get(1);
                String line3 = rows.get(2);
                // TD1 is 3 rows of 30: the document number is at row 0, columns 5 to 13, its check
                // at 14, and optional data at 15 to 29.
                String documentNumber = line1.substring(5, 14);
                // The document number may run on into row 0's optional data, which is why that
                // part is passed as the remainder.
                CheckedField document = parseCheckedField(documentNumber, line1.charAt(14), line1.substring(15, 30));
                String dateOfBirth = line2.substring(0, 6);
                char dateOfBirthCheck = line2.charAt(6);
                String sex = line2.substring(7, 8);
                String dateOfExpiry = line2.substring(8, 14);
                char dateOfExpiryCheck = line2.charAt(14);
                String nationality = line2.substring(15, 18);
                String line2Optional = line2.substring(18, 29);
                char compositeCheck = line2.charAt(29);
                // Composite check input: line1[5..<30] + line2[0..<7] + line2[8..<15] + line2[18..<29]
                String compositeInput = (line1.substring(5, 30)) + (line2.substring(0, 7)) + (line2.substring(8, 15)) + (line2.substring(18, 29));
                Pair<String, String> names = parseName(line3);
                String surname = names.getFirst();
                String givenNames = names.getSecond();
                // Row 0's optional data comes from the checked-field remainder, so any part used
                // by a long document number is not repeated.
                return new MrzRecord(format, rows, stripFillers(line1.substring(0, 2)), stripFillers(line1.substring(2, 5)), surname, givenNames,
                        document.value, stripFillers(documentNumber), stripFillers(nationality), dateOfBirth, stripFillers(sex), dateOfExpiry,
                        stripFillers(document.remainder + line2Optional),
                        new MrzChecks(document.valid, CheckDigit.INSTANCE.verify(dateOfBirth, dateOfBirthCheck),
                                CheckDigit.INSTANCE.verify(dateOfExpiry, dateOfExpiryCheck), null,
                                CheckDigit.INSTANCE.verify(compositeInput, compositeCheck)));
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Reads a check-digit-protected field. When the check position holds a filler, the field continues
     * into {@code remainder} and its check digit is the character just before the first filler there.
     */
    public static CheckedField parseCheckedField(final String group, final char checkChar, final String remainder) {
        // A non-filler check character is verified against the group as given, fillers included.
        if (!(checkChar == '<')) {
            // The common case: the boundary char IS the check-digit.
            return new CheckedField(stripFillers(group), remainder, CheckDigit.INSTANCE.verify(group, checkChar));
        }
        int fillerIndex = remainder.indexOf('<');
        // With fillerIndex equal to 0, the remainder starts with a filler and holds no check digit. With
        // -1, no filler ends the continuation. Either way the field is marked invalid.
        if (fillerIndex < 1) {
            // No continuation in the remainder: the field cannot be verified.
            return new CheckedField(stripFillers(group), remainder, false);
        }
        // With group "AB1234567" and remainder "890<<<", fillerIndex is 3: the value is "AB123456789",
        // the check digit is '0' and the remainder is "<<<".
        String value = stripFillers(group) + (remainder.substring(0, (fillerIndex - 1)));
        char checkDigit = remainder.charAt(fillerIndex - 1);
        return new CheckedField(value, remainder.substring(fillerIndex), CheckDigit.INSTANCE.verify(value, checkDigit));
    }

    /** Splits a name field at the first "<<" into surname and given names, with fillers turned into spaces. */
    public static Pair<String, String> parseName(final String row) {
        // Only the first "<<" separates the parts; a later "<<" stays in the given names and
        // becomes spaces.
        int separator = row.indexOf("<<");
        if (separator < 0) {
            // Without a separator, the whole field is taken as the surname and the given names are
            // empty.
            String surname = StringsKt.trim((CharSequence) stripFillers(row).replace('<', ' ')).toString();
            return new Pair<String, String>(surname, "");
        }
        String rawSurname = row.substring(0, separator);
        String rawGiven = row.substring(separator + 2);
        String surname = StringsKt.trim((CharSequence) stripFillers(rawSurname).replace('<', ' ')).toString();
        String given = StringsKt.trim((CharSequence) stripFillers(rawGiven).replace('<', ' ')).toString();
        // Runs of spaces are collapsed in the given names only; the surname keeps inner spaces as
        // trimmed.
        String givenNames = given.replaceAll(" +", " ");
        return new Pair<String, String>(surname, givenNames);
    }

    /** Removes filler characters from both ends of {@code text}. */
    public static String stripFillers(final String text) {
        int start = 0;
        int end = text.length() - 1;
        boolean startFound = false;
        while (start <= end) {
            // One cursor scans forward until a non-filler is found, then a second scans back from
            // the end. An all-filler or empty text ends with start past end and gives "".
            char ch = text.charAt(startFound ? end : start);
            boolean isFiller = ch == '<';
            if (!startFound) {
                if (!isFiller) {
                    startFound = true;
                    continue;
                }
                start++;
                continue;
            }
            if (!isFiller) {
                break;
            }
            end--;
        }
        return text.subSequence(start, end + 1).toString();
    }

    /** TD2 and TD3 share the line-2 layout up to the expiry date; TD3 adds an optional-data check digit. */
    public static MrzRecord parseTd2OrTd3(final MrzFormat format, final List<String> rows) {
        String line1 = rows.get(0);
        String line2 = rows.get(1);
        // This is the last column, which holds the composite check digit: 43 for TD3 and 35 for
        // TD2.
        int compositeIndex = (format).getColumns() - 1;
        String documentNumber = line2.substring(0, 9);
        char documentNumberCheck = line2.charAt(9);
        String nationality = line2.substring(10, 13);
        String dateOfBirth = line2.substring(13, 19);
        char dateOfBirthCheck = line2.charAt(19);
        String sex = line2.substring(20, 21);
        String dateOfExpiry = line2.substring(21, 27);
        char dateOfExpiryCheck = line2.charAt(27);
        // For TD3 the optional data is columns 28 to 41, with its check at 42. For TD2 it is 28 to
        // 34, with no check of its own.
        int optionalEnd = ((format) == (MrzFormat.TD3) ? ((format).getColumns()) - 2 : compositeIndex);
        String optionalData = line2.substring(28, optionalEnd);
        Character optionalDataCheck = (((format) == (MrzFormat.TD3) ? (Character.valueOf(line2.charAt((format).getColumns() - 2))) : (null)));
        char compositeCheck = line2.charAt(compositeIndex);
        // The optional data doubles as the remainder, so a long document number can draw its
        // digits and check from it.
        CheckedField document = parseCheckedField(documentNumber, documentNumberCheck, optionalData);
        // Composite check input: line2[0..<10] + line2[13..<20] + line2[21..] through the optional data
        // (and, for TD3, its check digit).
        String compositeInput = line2.substring(0, 10) + line2.substring(13, 20) + (line2.substring(21, optionalEnd + (((format) == (MrzFormat.TD3)) ? (1) : (0))));
        // Row 0 columns 0 to 1 hold the document code and columns 2 to 4 the issuing state; the
        // name starts at column 5.
        Pair<String, String> names = parseName(line1.substring(5));
        String surname = names.getFirst();
        String givenNames = names.getSecond();
        return new MrzRecord(format, rows, stripFillers(line1.substring(0, 2)), stripFillers(line1.substring(2, 5)), surname, givenNames, document.value,
                stripFillers(documentNumber), stripFillers(nationality), dateOfBirth, stripFillers(sex), dateOfExpiry, stripFillers(document.remainder),
                new MrzChecks(document.valid, CheckDigit.INSTANCE.verify(dateOfBirth, dateOfBirthCheck),
                        CheckDigit.INSTANCE.verify(dateOfExpiry, dateOfExpiryCheck),
                        ((optionalDataCheck != null) ? (Boolean.valueOf(CheckDigit.INSTANCE.verify(optionalData, optionalDataCheck.charValue()))) : (null)),
                        CheckDigit.INSTANCE.verify(compositeInput, compositeCheck)));
    }

    /**
     * Visa layouts: the document number, birth date and expiry date carry check digits; there is no
     * optional-data or composite check, so those checks are null.
     */
    public static MrzRecord parseMrv(final MrzFormat format, final List<String> rows) {
        String line1 = rows.get(0);
        String line2 = rows.get(1);
        String documentNumber = line2.substring(0, 9);
        char documentNumberCheck = line2.charAt(9);
        String nationality = line2.substring(10, 13);
        String dateOfBirth = line2.substring(13, 19);
        char dateOfBirthCheck = line2.charAt(19);
        String sex = line2.substring(20, 21);
        String dateOfExpiry = line2.substring(21, 27);
        char dateOfExpiryCheck = line2.charAt(27);
        // Visa optional data runs from column 28 to the end of the row and is never checked.
        String optional = stripFillers(line2.substring(28));
        Pair<String, String> names = parseName(line1.substring(5));
        String surname = names.getFirst();
        String givenNames = names.getSecond();
        return new MrzRecord(format, rows, stripFillers(line1.substring(0, 2)), stripFillers(line1.substring(2, 5)), surname, givenNames, stripFillers(documentNumber),
                stripFillers(documentNumber), stripFillers(nationality), dateOfBirth, stripFillers(sex), dateOfExpiry, stripFillers(optional),
                new MrzChecks(CheckDigit.INSTANCE.verify(documentNumber, documentNumberCheck), CheckDigit.INSTANCE.verify(dateOfBirth, dateOfBirthCheck),
                CheckDigit.INSTANCE.verify(dateOfExpiry, dateOfExpiryCheck), null, null));
    }

}
