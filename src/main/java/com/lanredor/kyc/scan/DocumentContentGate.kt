package com.lanredor.kyc.scan

import com.lanredor.kyc.scan.DocumentGeometryKt.round3
import com.lanredor.kyc.scan.DocumentGeometryKt.sample
import kotlin.math.abs
import kotlin.math.hypot

/**
 * Maps the detected document quad onto a fixed-size luminance grid by bilinear corner
 * mapping and measures two things on it: how **periodic** the content is along each axis,
 * and how **paper-like** it reads.
 *
 * Periodicity is the normalised autocorrelation of each axis' edge profile, scored as the
 * strongest correlation after the first negative lag. Paper-likeness is the fraction of
 * grid cells brighter than the surface around the quad, optionally blended with a
 * caller-supplied count out of four.
 */
object DocumentContentGate {

    // Rectify grid size.
    private const val RW = 64
    private const val RH = 40

    /**
     * Judge the document behind [corners] over a luminance [samples] frame.
     *
     * @param samples row-major luminance (`width*height`).
     * @param corners the four document corners as (x, y) pixels, TL/TR/BR/BL order.
     * @param paperVotes optional count out of 4, weighted into the paper score.
     * @param thresholds the tunable thresholds.
     */
    fun judge(
        samples: FloatArray, width: Int, height: Int,
        corners: List<Point>,
        paperVotes: Int?,
        thresholds: DetectorThresholds,
    ): ContentVerdict {
        val grid = rectify(samples, width, height, corners, RW, RH)
        val background = surroundLevel(samples, width, height, corners)

        // Edge profiles from central differences along each axis.
        // Outer [1, L-1] keeps every central difference inside the grid.
        val colProfile = DoubleArray(RW)
        val rowProfile = DoubleArray(RH)
        // Skipping the outer row and column keeps i ± 1 and i ± RW inside the grid, so the end
        // entries of each profile stay 0.
        for (y in 1 until RH - 1) for (x in 1 until RW - 1) {
            val i = y * RW + x
            colProfile[x] += abs(grid[i + 1] - grid[i - 1])
            // Vertical differences step a whole grid row, RW cells, up and down.
            rowProfile[y] += abs(grid[i + RW] - grid[i - RW])
        }
        val colPeriodicity = periodicity(colProfile)
        val rowPeriodicity = periodicity(rowProfile)

        var bright = 0
        // A cell counts as bright only 6 luma levels above the surround, so paper close in tone to
        // the surface scores low.
        for (v in grid) if (v > background + 6f) bright++
        val brightShare = bright.toFloat() / grid.size
        val voteShare = paperVotes?.let { it / 4f } // null ⇒ no paper score
        // Example: half the cells bright and 3 of 4 votes gives 0.6 × 0.5 + 0.4 × 0.75 = 0.6.
        val paper = voteShare?.let { 0.6f * brightShare + 0.4f * it }

        // Both axes strongly periodic ⇒ repeating pattern. And the quad must still read as paper.
        val repeating = colPeriodicity >= thresholds.maxPeriodicity && rowPeriodicity >= thresholds.maxPeriodicity
        // With no votes there is no paper score and this check always passes, so only periodicity
        // can refuse the quad.
        val paperLike = paper == null || paper >= thresholds.minPaperScore
        val ok = !repeating && paperLike

        return ContentVerdict(
            ok,
            round3(colPeriodicity),
            round3(rowPeriodicity),
            round3(brightShare),
            paper?.let { round3(it) },
            when {
                ok -> null
                // When both checks fail, the repeating-pattern reason wins.
                repeating -> ContentVerdict.Reason.REPEATING_PATTERN
                else -> ContentVerdict.Reason.NOT_PAPER
            },
        )
    }

    /**
     * Autocorrelation of [s] at lags 1 to a third of its length, **normalised** by the
     * profile variance (a Pearson correlation per lag). Returns the strongest correlation
     * found after the first lag with a negative correlation, or 0 when there is none.
     */
    internal fun periodicity(s: DoubleArray): Float {
        val n = s.size
        var mean = 0.0
        for (v in s) mean += v / n
        var variance = 0.0
        for (v in s) { val d = v - mean; variance += d * d / n }
        // A constant profile would divide by zero below, so it scores 0.
        if (variance < 1e-9) return 0f // perfectly flat ⇒ no pattern, not "periodic"

        // Lags before the first negative correlation are skipped; the highest correlation
        // after it is the score.
        var best = 0.0
        var troughed = false
        // For the 62-entry column profile this tests lags 1 to 20; the 38-entry row profile tests
        // 1 to 12.
        for (lag in 1..n / 3) {
            var sum = 0.0
            for (i in 0 until n - lag) sum += (s[i] - mean) * (s[i + lag] - mean)
            // Dividing by the overlap length and the full variance keeps each lag roughly in [-1,
            // 1] whatever the profile's scale.
            val rho = sum / ((n - lag) * variance)
            if (!troughed) {
                // The lag that first goes negative is not scored; scoring starts at the next lag,
                // so the slow decline from lag 1 never counts.
                if (rho < 0.0) troughed = true
            } else if (rho > best) best = rho
        }
        return best.toFloat()
    }

    /**
     * Bilinear corner mapping: the document quad → an axis-aligned [cols]×[rows] grid.
     * u,v run 0→1 left→right, top→bottom, shrunk by [inset] on each side; each cell centre
     * is mapped into the quad and the nearest full-frame luminance sample is taken.
     */
    internal fun rectify(
        samples: FloatArray, width: Int, height: Int,
        c: List<Point>, cols: Int, rows: Int,
        inset: Float = 0.06f,
    ): FloatArray {
        val out = FloatArray(cols * rows)
        for (y in 0 until rows) {
            // With the 0.06 inset, v runs from about 0.06 to 0.94, keeping samples off the quad
            // border.
            val v = inset + (1f - 2f * inset) * ((y + 0.5f) / rows)
            for (x in 0 until cols) {
                val u = inset + (1f - 2f * inset) * ((x + 0.5f) / cols)
                // Corner weights sum to 1, so u = v = 0 lands exactly on TL and u = v = 1 on BR.
                val w0 = (1 - u) * (1 - v)
                val w1 = u * (1 - v)
                val w2 = u * v
                val w3 = (1 - u) * v
                val px = w0 * c[0].x + w1 * c[1].x + w2 * c[2].x + w3 * c[3].x
                val py = w0 * c[0].y + w1 * c[1].y + w2 * c[2].y + w3 * c[3].y
                // Clamping keeps corners that lie outside the frame from indexing past the sample
                // array.
                val ix = Math.round(px).coerceIn(0, width - 1)
                val iy = Math.round(py).coerceIn(0, height - 1)
                out[y * cols + x] = samples[iy * width + ix]
            }
        }
        return out
    }

    /**
     * Median luminance just *outside* each quad edge — the surface the document rests on.
     * 0 when no sample could be taken.
     */
    internal fun surroundLevel(
        samples: FloatArray, width: Int, height: Int, c: List<Point>,
    ): Float {
        var cx = 0f
        var cy = 0f
        for (p in c) {
            cx += p.x / 4f
            cy += p.y / 4f
        }
        val vals = ArrayList<Float>(48)
        for (e in 0 until 4) {
            val a = c[e]
            val b = c[(e + 1) % 4]
            val ex = b.x - a.x
            val ey = b.y - a.y
            val len = hypot(ex, ey)
            // A collapsed edge has no usable normal, so it adds no samples.
            if (len < 1f) continue
            var nx = -ey / len
            var ny = ex / len
            val mx = (a.x + b.x) / 2f
            val my = (a.y + b.y) / 2f
            // The normal points toward the centroid when the dot product is positive, so it is
            // flipped to sample outside.
            if ((cx - mx) * nx + (cy - my) * ny > 0f) { nx = -nx; ny = -ny } // force outward
            for (k in 0 until 12) {
                // t runs 1/13 to 12/13, skipping the corners where two edges meet.
                val t = (k + 1f) / 13f
                val s = sample(samples, width, height, a.x + t * ex + nx * 6f, a.y + t * ey + ny * 6f)
                if (s != null) vals += s
            }
        }
        if (vals.isEmpty()) return 0f
        vals.sort()
        // For an even count this takes the upper of the two middle values.
        return vals[vals.size shr 1]
    }
}
