/*
 * Extracts MRZ records from OCR text. readAll slides windows of three and then two consecutive
 * lines over the text and fits each line to every distinct format width with normalizeLine. It
 * then parses each window under every candidate format, running field correction and
 * document-number disambiguation first when correct is set. Results are deduplicated by raw text,
 * ranked by check-digit strength and, unless requireAccessControl is off, kept only when the
 * access-control digits pass; read and readBestEffort return the top record.
 */
package com.lanredor.kyc.mrz

import kotlin.math.abs
import unnamed.ParsingFunction

object MrzReader {
    fun isMrzShaped(text: String): Boolean =
        columnCounts.any { normalizeLine(it, text) != null }

    /**
     * Distinct widths across all formats, so formats that share a width are normalized once per
     * window.
     */
    private val columnCounts: List<Int> = MrzFormat.values().map { it.columns }.toSet().toList()

    /** Longest run of '<' filler characters in [line], or null if there is none. */
    private fun findFillerRun(line: String): IntRange? {
        var best: IntRange? = null
        var start = -1
        for (i in line.indices) {
            if (line[i] == '<') {
                if (start < 0) start = i
                val run = start..i
                // The strict comparison keeps the earliest of equally long runs; for "A<<B<<<" the
                // result is 4..6.
                if (best == null || run.last - start > best.last - best.first) best = run
            } else {
                start = -1
            }
        }
        return best
    }

    /**
     * Fits [line] to [columns] characters by growing or shrinking its longest filler run;
     * null when the line cannot be an MRZ line of that width.
     */
    private fun normalizeLine(columns: Int, line: String): String? {
        if (line.isEmpty()) return null
        // Lines more than three characters off the target width are rejected before any fitting.
        if (abs(line.length - columns) > 3) return null
        // The empty check above keeps this denominator non-zero; a line with under 85% valid MRZ
        // characters is rejected.
        if (line.count(MrzCharset.INSTANCE::isValid).toDouble() / line.length < 0.85) return null
        if (line.contains('?')) return null
        if (line.length == columns) return line
        if (line.length < columns) {
            val missing = columns - line.length
            // A line without filler is padded at the end; with filler, a 42-character line fitted
            // to 44 columns grows a five-character run to seven.
            val run = findFillerRun(line) ?: return line.padEnd(columns, '<')
            return line.substring(0, run.first) +
                "<".repeat(run.last - run.first + 1 + missing) +
                line.substring(run.last + 1)
        }
        val excess = line.length - columns
        val run = findFillerRun(line) ?: return null
        val runLen = run.last - run.first + 1
        // Shrinking only removes filler, so a single '<' cannot absorb two excess characters and
        // the line is unusable.
        if (runLen < excess) return null
        return line.substring(0, run.first) +
            "<".repeat(runLen - excess) +
            line.substring(run.last + 1)
    }

    fun candidateLines(text: String): List<String> =
        text.lineSequence()
            .map(ParsingFunction.mrzNormalizer as (String) -> String)
            .filter(ParsingFunction.mrzShapeChecker as (String) -> Boolean)
            .toList()

    fun read(text: String, correct: Boolean = true): MrzRecord? = readAll(text, correct).firstOrNull()

    @Suppress("NestedBlockDepth")
    fun readAll(
        text: String,
        correct: Boolean = true,
        requireAccessControl: Boolean = true
    ): List<MrzRecord> {
        val lines = text.lineSequence()
            .map(ParsingFunction.mrzNormalizerAlt as (String) -> String)
            .filter(ParsingFunction.nonEmptyChecker as (String) -> Boolean)
            .toList()
        val records = mutableListOf<MrzRecord>()
        for (windowSize in intArrayOf(3, 2)) {
            if (lines.size < windowSize) continue
            for (i in 0..lines.size - windowSize) {
                val window = lines.subList(i, i + windowSize)
                for (columns in columnCounts) {
                    val normalized = window.map { normalizeLine(columns, it) }
                    // A window counts only if every one of its lines fits this width.
                    if (normalized.any { it == null }) continue
                    val processed = normalized.filterNotNull()
                    for (format in MrzFormat.candidatesFor(processed)) {
                        val masked = if (correct) MrzFieldMask.INSTANCE.correct(format, processed) else processed
                        val disambiguated = if (correct) {
                            MrzDisambiguation.INSTANCE.resolveDocumentNumber(
                                format,
                                masked
                            ) { candidate -> MrzParser.INSTANCE.parse(format, candidate) } ?: masked
                        } else {
                            masked
                        }
                        // A window that fails to parse adds nothing.
                        MrzParser.INSTANCE.parse(format, disambiguated)?.let(records::add)
                    }
                }
            }
        }
        // distinctBy keeps the first occurrence, and the stable sort keeps discovery order among
        // equal ranks, so three-line windows win ties.
        return records
            .distinctBy { it.raw }
            .sortedWith(
                compareByDescending<MrzRecord> { it.checks.fullyValid }
                    .thenByDescending { it.checks.accessControlValid }
                    .thenByDescending { it.checks.passedCount }
            )
            .filter { !requireAccessControl || it.checks.accessControlValid }
    }

    /**
     * Without the access-control filter, a record with failed check digits can still be returned,
     * ranked below stronger ones.
     */
    fun readBestEffort(text: String): MrzRecord? =
        readAll(text, correct = true, requireAccessControl = false).firstOrNull()
}
