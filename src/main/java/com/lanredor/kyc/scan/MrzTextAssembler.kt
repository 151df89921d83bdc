/*
 * Turns an ML Kit text result into rows: each recognized line that has a bounding box becomes a
 * fragment, fragments are grouped by vertical position, and each group is joined left to right
 * into one row whose box encloses all its fragments.
 */
package com.lanredor.kyc.scan

import com.google.mlkit.vision.text.Text
import kotlin.math.abs

/**
 * Reconstructs MRZ rows from ML Kit text blocks: each line's recognized string
 * plus its bounding box.
 */
internal object MrzTextAssembler {

    data class Row(val text: String, val left: Int, val top: Int, val right: Int, val bottom: Int)

    data class Fragment(
        val text: String,
        val left: Int,
        val top: Int,
        val right: Int,
        val bottom: Int,
    ) {
        val centerY: Float get() = (top + bottom) / 2f
        val height: Int get() = bottom - top
    }

    /** Groups fragments into rows by vertical proximity, then reads each row
     *  left to right. */
    fun groupRows(fragments: List<Fragment>): List<Row> {
        // Sorting by vertical center puts fragments of the same row next to each other, so each
        // fragment needs comparing only with the one placed just before it.
        val sorted = fragments.sortedBy(Fragment::centerY)
        if (sorted.isEmpty()) return emptyList()
        val groups = mutableListOf<MutableList<Fragment>>()
        for (fragment in sorted) {
            val lastGroup = groups.lastOrNull()
            val lastFragment = lastGroup?.last()
            // A fragment joins the current row when its center lies within 0.6 of the previous
            // fragment's height; with height 20, centers 100 and 110 share a row, while 100 and
            // 115 do not.
            if (lastGroup == null || lastFragment == null ||
                abs(fragment.centerY - lastFragment.centerY) > lastFragment.height * 0.6
            ) {
                groups += mutableListOf(fragment)
            } else {
                lastGroup += fragment
            }
        }
        return groups.map { group ->
            val ordered = group.sortedBy(Fragment::left)
            Row(
                text = ordered.joinToString("", transform = Fragment::text),
                left = ordered.minOf(Fragment::left),
                top = ordered.minOf(Fragment::top),
                right = ordered.maxOf(Fragment::right),
                bottom = ordered.maxOf(Fragment::bottom),
            )
        }
    }

    /**
     * Builds rows from the recognized lines and their bounding boxes.
     */
    fun rows(text: Text): List<Row> {
        // Lines without a bounding box are dropped and never reach any row.
        val fragments = text.textBlocks
            .flatMap { block -> block.lines }
            .mapNotNull { line ->
                line.boundingBox?.let { rect ->
                    Fragment(line.text, rect.left, rect.top, rect.right, rect.bottom)
                }
            }
        return groupRows(fragments)
    }
}
