package com.lanredor.kyc.ui

import java.util.GregorianCalendar
import java.util.regex.Pattern

/**
 * Extracts document number, date of birth and date of expiry from an ICAO 9303 MRZ.
 * Veldgrenzen in de tweede regel van een 44-tekens MRZ (0-gebaseerd):
 *   0-8    doc number   (+9 check)
 *   13-18  DOB           (+19 check, 20 sex)
 *   21-26  expiry        (+27 check, 28-41 optional, 42 check, 43 composite check)
 */
object PassportMrzParser {

    data class Diagnosis(val mrz: PassportMrz?, val summary: String)

    /**
     * ICAO 9303 compliant weighted sum mod 10.
     * allowBlankField: een '<' als controlecijfer is alleen geldig als het hele veld uit '<' bestaat.
     */
    internal fun checkDigitValid(data: String, check: Char, allowBlankField: Boolean = false): Boolean {
        val expected = when {
            check.isAsciiDigit() -> check - '0'
            allowBlankField && check == '<' -> {
                // A '<' check digit is accepted only for an all-filler field, without computing a
                // sum.
                return data.all { it == '<' }
            }
            else -> return false
        }
        /**
         * Weights repeat 7, 3, 1; e.g. "12" gives 1*7 + 2*3 = 13, check digit 3.
         */
        val weights = intArrayOf(7, 3, 1)
        val sum = data.withIndex().sumOf {
            val value = when {
                it.value == '<'         -> 0
                it.value.isAsciiDigit() -> it.value - '0'
                else                    -> it.value.code - 'A'.code + 10
            }
            value * weights[it.index % 3]
        }
        return sum % 10 == expected
    }

    /**
     * Only checks that the digits form a real calendar day; the century is fixed at 2000 purely
     * for the leap-year test, e.g. "000229" passes and "010229" fails.
     */
    private fun isValidDate(yymmdd: String): Boolean {
        if (!DATE_PATTERN.matcher(yymmdd).matches()) return false
        return runCatching {
            val cal = GregorianCalendar().apply {
                isLenient = false
                clear()
                set(
                    2000 + yymmdd.substring(0, 2).toInt(),
                    yymmdd.substring(2, 4).toInt() - 1,
                    yymmdd.substring(yymmdd.length - 2).toInt(),
                )
            }
            // Reading the time forces a non-lenient calendar to validate fields, so an
            // out-of-range month or day throws here and the result becomes false.
            cal.timeInMillis
        }.isSuccess
    }

    /** Valideert documentnummer, datums, controlecijfers en geslacht; null als iets fout is. rawDocNo bevat '<'-padding. */
    private fun createMrz(
        rawDocNo: String, docCheck: Char,
        dob: String, dobCheck: Char,
        expiry: String, expiryCheck: Char,
        sex: Char,
    ): PassportMrz? {
        // Document number must start with at least one letter or digit and may only be padded with
        // trailing '<'.
        val ok = "[A-Z0-9]+<*".toPattern().matcher(rawDocNo).matches() &&
                checkDigitValid(rawDocNo, docCheck) &&
                isValidDate(dob) && isValidDate(expiry) &&
                checkDigitValid(dob, dobCheck) &&
                checkDigitValid(expiry, expiryCheck) &&
                sex in setOf('M', 'F', '<')
        return if (!ok) null else PassportMrz(
            documentNumber = rawDocNo.trimEnd('<'),
            dateOfBirth = dob,
            dateOfExpiry = expiry,
        )
    }

    /** Checkt of een naamveld alleen A–Z en '<' bevat, met minimaal één letter en '<<' scheider. */
    private fun isValidNameField(name: String): Boolean =
        name.contains("<<") && 
        name.any { it.isAsciiUpper() } &&
        name.all { it.isAsciiUpper() || it == '<' }

    /** Valideert dat een MRZ-regel alleen A–Z, 0–9 en '<' bevat. */
    private fun isValidMrzChars(s: String): Boolean =
        s.all { it.isAsciiUpper() || it.isAsciiDigit() || it == '<' }

    /**
     * Parses two-line 44-char (TD3), two-line 36-char and three-line 30-char MRZs.
     * Check digits and dates are validated on every field. Null if no MRZ or more than one distinct MRZ is found.
     */
    fun parse(raw: String): PassportMrz? {
        // Spaces inside lines are removed and '«' mapped to '<' so OCR output still lines up to
        // fixed lengths.
        val lines = raw
            .uppercase()
            .replace('«', '<')
                .lineSequence()
                .map { line -> line.replace(" ", "").trim() }
            .toList()

        val candidates = mutableListOf<PassportMrz>()

        // Every adjacent pair of lines is tried, so extra text around the MRZ is tolerated.
        lines.indices.forEach { idx ->
            val line1 = lines[idx]
            val line2 = lines.getOrNull(idx + 1) ?: return@forEach
            
            // Only lines made of MRZ characters are considered
            if (!isValidMrzChars(line1) || !isValidMrzChars(line2)) return@forEach

            // TD3 - 2 regels van 44 chars
            if (line1.length == 44 && line2.length == 44 && line1.startsWith("P") && isValidNameField(line1.substring(5))) {
                // The optional-data check digit may be '<' only when all fourteen optional
                // characters are '<'.
                if (!checkDigitValid(line2.substring(28, 42), line2[42], allowBlankField = true)) return@forEach
                // Composite covers document number with its check, birth date with its check, and
                // expiry through the optional field and its check; sex at 20 and filler at 10-12
                // are skipped.
                val composite = line2.substring(0, 10) + line2.substring(13, 20) + line2.substring(21, 43)
                if (!checkDigitValid(composite, line2[43])) return@forEach
                createMrz(line2.substring(0, 9), line2[9], line2.substring(13, 19), line2[19], line2.substring(21, 27), line2[27], line2[20])
                    ?.let { candidates += if (it.lines.isEmpty()) it.copy(lines = listOf(line1, line2).joinToString("\n")) else it }
                return@forEach
            }

            // 2 regels van 36 chars
            if (line1.length == 36 && line2.length == 36 && line1[0] in "IAC" && isValidNameField(line1.substring(5))) {
                // The 36-char layout has no separate optional-data check, so only the composite is
                // verified before field checks.
                val composite = line2.substring(0, 10) + line2.substring(13, 20) + line2.substring(21, 35)
                if (!checkDigitValid(composite, line2[35])) return@forEach
                createMrz(line2.substring(0, 9), line2[9], line2.substring(13, 19), line2[19], line2.substring(21, 27), line2[27], line2[20])
                    ?.let { candidates += if (it.lines.isEmpty()) it.copy(lines = listOf(line1, line2).joinToString("\n")) else it }
                return@forEach
            }

            // 3 regels van 30 chars
            if (line1.length == 30 && line2.length == 30 && line1[0] in "IAC") {
                val line3 = lines.getOrNull(idx + 2) ?: return@forEach
                if (line3.length != 30 || !isValidMrzChars(line3)) return@forEach
                if (!isValidNameField(line3)) return@forEach
                // Three-line composite: line 1 from 5 to the end, line 2 birth date, expiry and
                // optional data, skipping sex at 7 and nationality at 15-17.
                val composite = line1.substring(5, 30) + line2.substring(0, 7) + line2.substring(8, 15) + line2.substring(18, 29)
                if (!checkDigitValid(composite, line2[29])) return@forEach
                // In the three-line layout the document number sits on line 1 and the dates on
                // line 2, so offsets differ from the two-line layouts.
                createMrz(line1.substring(5, 14), line1[14], line2.substring(0, 6), line2[6], line2.substring(8, 14), line2[14], line2[7])
                    ?.let { candidates += it.copy(lines = listOf(line1, line2, line3).joinToString("\n")) }
            }
        }

        // Exactly one distinct MRZ is required; null on ambiguity
        return candidates.distinct().singleOrNull()
    }

    fun parseWithDiagnostics(raw: String): Diagnosis {
        val mrz = parse(raw)
        return Diagnosis(
            mrz = mrz,
            summary = if (mrz == null) "Full MRZ with valid check digits required" else "ok",
        )
    }

    private val DATE_PATTERN = Pattern.compile("[0-9]{6}")
    private fun Char.isAsciiDigit(): Boolean = this in '0'..'9'
    private fun Char.isAsciiUpper(): Boolean = this in 'A'..'Z'
}
