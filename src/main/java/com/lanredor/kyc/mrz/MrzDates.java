/*
 * Checks that a six-digit YYMMDD string is a real calendar date in the 1900s or 2000s, using a
 * strict GregorianCalendar.
 */
package com.lanredor.kyc.mrz;

import java.util.GregorianCalendar;

public final class MrzDates {
    public static final int $stable = 0;
    public static final MrzDates INSTANCE = new MrzDates();

    public final boolean isValidCompactDate(String date) {
        if (date.length() != 6) {
            return false;
        }
        for (int i = 0; i < date.length(); i++) {
            char c = date.charAt(i);
            if ('0' > c || c >= ':') {
                return false;
            }
        }
        // For example, "000229" fails as 1900-02-29 but passes as 2000-02-29, so it is accepted.
        // "990229" fails in both centuries and returns false.
        String yearPart = date.substring(0, 2);
        int year = Integer.parseInt(yearPart);
        String monthPart = date.substring(2, 4);
        int month = Integer.parseInt(monthPart);
        String dayPart = date.substring(4, 6);
        int day = Integer.parseInt(dayPart);
        // A two-digit year is accepted if it forms a real date in either the 2000s or the 1900s.
        if (!isValidDate(year + 2000, month, day) && !isValidDate(year + 1900, month, day)) {
            return false;
        }
        return true;
    }

    public static boolean isValidDate(int year, int month, int day) {
        try {
            GregorianCalendar gregorianCalendar = new GregorianCalendar();
            // In non-lenient mode, getTimeInMillis throws for out-of-range fields such as month 13
            // or day 0 instead of rolling them over. Subtracting 1 from month matches Calendar's
            // zero-based months.
            gregorianCalendar.setLenient(false);
            gregorianCalendar.clear();
            gregorianCalendar.set(year, month - 1, day);
            gregorianCalendar.getTimeInMillis();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
