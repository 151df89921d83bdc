package com.lanredor.kyc.mrz

/** The ICAO 9303 MRZ layouts: rows of columns each, and a label for messages. */
enum class MrzFormat(val rows: Int, val columns: Int, val label: String) {
    TD1(3, 30, "TD1"),
    TD2(2, 36, "TD2"),
    TD3(2, 44, "TD3"),
    /**
     * MRV-A shares TD3's 2×44 shape and MRV-B TD2's 2×36, so candidatesFor separates them by a
     * leading 'V'.
     */
    MRVA(2, 44, "MRV-A"),
    MRVB(2, 36, "MRV-B");

    /**
     * For example, TD1 is 3 × 30 = 90 and TD3 is 2 × 44 = 88.
     */
    val totalCharacters: Int get() = rows * columns

    companion object {
        /** The formats whose shape fits [lines]; of two layouts with one shape, a leading 'V' picks the visa. */
        @JvmStatic
        fun candidatesFor(lines: List<String>): List<MrzFormat> = entries.filter { format ->
            format.rows == lines.size && lines.all { it.length == format.columns } &&
                (format == TD1 || (format == MRVA || format == MRVB) == lines[0].startsWith('V'))
        }
    }
}
