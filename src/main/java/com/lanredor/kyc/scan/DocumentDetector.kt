/*
 * Finds a four-sided document outline in a grayscale frame. It shrinks the luma plane, takes Sobel
 * gradients and votes strong edge pixels into a Hough accumulator limited to angles near 0° and
 * 90°. Up to seven peak lines per band are combined two plus two, and each quadrilateral is
 * checked against geometry, the shape's template rectangle and per-side edge evidence; the best
 * score wins. A winner that reaches the calibrated minimum and passes DocumentContentGate is
 * turned by describe into normalized corners, fill, tilt and border contact. Otherwise the
 * bounding box of edge-dense grid cells is used, with its tilt taken from a gradient-orientation
 * histogram.
 */
package com.lanredor.kyc.scan

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sign
import kotlin.math.sin
import com.lanredor.kyc.scan.DocumentDetectorKt.DETECT_EDGE
import com.lanredor.kyc.scan.DocumentDetectorKt.MAX_TILT_SEARCH_DEGREES
import com.lanredor.kyc.scan.DocumentDetectorKt.THETA_SPREAD
import com.lanredor.kyc.scan.DocumentDetectorKt.THETA_STEPS
import com.lanredor.kyc.scan.DocumentGeometryKt.aspectScore
import com.lanredor.kyc.scan.DocumentGeometryKt.clamp01
import com.lanredor.kyc.scan.DocumentGeometryKt.distance
import com.lanredor.kyc.scan.DocumentGeometryKt.intersect
import com.lanredor.kyc.scan.DocumentGeometryKt.isConvex
import com.lanredor.kyc.scan.DocumentGeometryKt.orderFromTopLeft
import com.lanredor.kyc.scan.DocumentGeometryKt.polygonArea
import com.lanredor.kyc.scan.DocumentGeometryKt.sample
import com.lanredor.kyc.scan.DocumentGeometryKt.templateRect
import unnamed.Candidate

internal object DocumentDetector {

    /**
     * 한 프레임에서 문서 후보를 찾는다. 입력은 회색조 밝기 평면.
     * 어떤 후보도 통과하지 못하면 null.
     */
    @Synchronized
    fun detect(luma: FloatArray, width: Int, height: Int, shape: DocumentShape): DetectedDocument? {
        // minScore decides whether the line-based winner is used, and the same thresholds are
        // handed to the content gate on both paths.
        val thresholds = DetectorCalibration.INSTANCE.thresholds()
        // 정밀 탐색은 약 256px로 축소한 평면에서
        val plane = reduce(luma, width, height, target = DETECT_EDGE)
        val pw = plane.w
        val ph = plane.h
        val grad = sobel(plane.luma, pw, ph)
        // templateRect yields fractions of the plane, scaled here to pixels in the order top-left,
        // top-right, bottom-right, bottom-left; candidateFromLines pairs corners with this list by
        // index.
        val template = templateRect(pw, ph, shape.aspect)
        val idealCorners = listOf(
            Point(template.x * pw, template.y * ph),
            Point((template.x + template.w) * pw, template.y * ph),
            Point((template.x + template.w) * pw, (template.y + template.h) * ph),
            Point(template.x * pw, (template.y + template.h) * ph),
        )
        val lines = houghLines(grad, pw, ph)
        val nearHLines = lines.first
        val nearVLines = lines.second

        var best: Candidate? = null
        // linePeaks caps each band at 7 lines, so this loop scores at most 21 × 21 = 441 line
        // combinations.
        if (nearHLines.size >= 2 && nearVLines.size >= 2) {
            for (a in nearHLines.indices) {
                for (b in nearHLines.indices.drop(a + 1)) {
                    for (c in nearVLines.indices) {
                        for (d in nearVLines.indices.drop(c + 1)) {
                            val candidate = candidateFromLines(
                                nearHLines[a], nearHLines[b], nearVLines[c], nearVLines[d],
                                plane.luma, grad, pw, ph, shape.aspect, idealCorners,
                            )
                            // Strict greater-than keeps the earliest candidate when scores tie.
                            if (candidate != null && (best == null || candidate.score > best!!.score)) best = candidate
                        }
                    }
                }
            }
        }

        val winner = best
        // A line winner that fails the gate ends with null and does not try the coarse path; only
        // a missing or low-scoring winner falls through.
        if (winner != null && winner.score >= thresholds.minScore) {
            val gate = DocumentContentGate.judge(plane.luma, pw, ph, winner.points, winner.paperVotes, thresholds)
            if (!gate.ok) return null
            return describe(winner.points, pw, ph, winner.score, fromContour = true)
        }
        // 선 검출 후보가 없거나 점수가 낮으면 거친 격자 폴백
        val coarse = coarseDetect(grad, pw, ph) ?: return null
        // describe returns corners normalized to the plane, so they are scaled back to pixels for
        // the gate.
        val coarsePx = coarse.corners.map { Point(it.x * pw, it.y * ph) }
        // The coarse path has no paper votes, so null is passed to the gate.
        val coarseGate = DocumentContentGate.judge(plane.luma, pw, ph, coarsePx, null, thresholds)
        if (!coarseGate.ok) return null
        return coarse
    }

    // 분위수 q — 256칸 히스토그램으로 근사한다
    internal fun percentile(values: FloatArray, q: Float): Float {
        var maxV = 0f
        for (v in values) if (v > maxV) maxV = v
        if (maxV <= 0f) return 0f
        val bins = IntArray(256)
        val scale = 255f / maxV
        // Negative values land in bin 0, and the coercion keeps float rounding at the maximum
        // inside bin 255.
        for (v in values) bins[(v * scale).toInt().coerceIn(0, 255)]++
        val target = values.size * q
        var acc = 0
        for (i in bins.indices) {
            acc += bins[i]
            if (acc >= target) return (i / 255f) * maxV
        }
        return maxV
    }

    // 분석 해상도로 축소 — factor×factor 블록 평균
    internal fun reduce(luma: FloatArray, width: Int, height: Int, target: Int): Plane {
        val factor = maxOf(1, (maxOf(width, height).toFloat() / target).roundToInt())
        if (factor == 1) return Plane(luma, width, height)
        val nw = maxOf(2, width / factor)
        val nh = maxOf(2, height / factor)
        val out = FloatArray(nw * nh)
        val norm = 1f / (factor * factor)
        for (ty in 0 until nh) for (tx in 0 until nw) {
            var sum = 0f
            for (dy in 0 until factor) {
                val row = (ty * factor + dy) * width
                for (dx in 0 until factor) sum += luma[row + tx * factor + dx]
            }
            out[ty * nw + tx] = sum * norm
        }
        return Plane(out, nw, nh)
    }

    // ── Sobel ───────────────────────────────────────────────────────────────────

    internal fun sobel(luma: FloatArray, width: Int, height: Int): Gradients {
        val n = width * height
        val gx = FloatArray(n)
        val gy = FloatArray(n)
        val mag = FloatArray(n)
        for (y in 1 until height - 1) for (x in 1 until width - 1) {
            val i = y * width + x
            val a00 = luma[i - width - 1]; val a01 = luma[i - width]; val a02 = luma[i - width + 1]
            val a10 = luma[i - 1]; val a12 = luma[i + 1]
            val a20 = luma[i + width - 1]; val a21 = luma[i + width]; val a22 = luma[i + width + 1]
            val g0 = a02 + 2f * a12 + a22 - (a00 + 2f * a10 + a20)
            val g1 = a20 + 2f * a21 + a22 - (a00 + 2f * a01 + a02)
            gx[i] = g0
            gy[i] = g1
            mag[i] = hypot(g0.toDouble(), g1.toDouble()).toFloat()
        }
        val p50 = percentile(mag, 0.5f)
        return Gradients(
            gx, gy, mag,
            max(12f, min(percentile(mag, 0.88f), p50 * 2f)),
            max(8f, min(percentile(mag, 0.7f), p50 * 1.2f)),
        )
    }

    // ── Hough 선 검출 (θ는 0°·90° 두 근방만) ────────────────────────────────────

    private var accumulator: FloatArray? = null
    /**
     * Indexed by whole degrees (t × π/180). Votes use th in 0..179, so THETA_STEPS has to be at
     * least 180.
     */
    private var cosTable: FloatArray? = null
    private var sinTable: FloatArray? = null

    /**
     * rho = x·cosθ + y·sinθ with θ as the line normal, so the rho range is ±diag. Each vote lands
     * at column diag + rho of its theta row. For example, a 256×144 plane gives diag 294 and 589
     * rho bins.
     */
    private fun houghLines(grad: Gradients, width: Int, height: Int): Pair<List<HoughLine>, List<HoughLine>> {
        val diag = ceil(hypot(width.toDouble(), height.toDouble()).toFloat()).toInt()
        val rhoBins = 2 * diag + 1
        val total = THETA_STEPS * rhoBins
        val previous = accumulator
        // The buffer only grows; when it is already large enough, just the prefix this call uses
        // is zeroed.
        if (previous == null || previous.size < total) {
            accumulator = FloatArray(total)
        } else {
            previous.fill(0f, 0, total)
        }
        val acc = accumulator!!
        if (cosTable == null || sinTable == null || cosTable!!.size != THETA_STEPS) {
            cosTable = FloatArray(THETA_STEPS)
            sinTable = FloatArray(THETA_STEPS)
            for (t in 0 until THETA_STEPS) {
                val theta = t * PI / 180.0
                cosTable!![t] = cos(theta).toFloat()
                sinTable!![t] = sin(theta).toFloat()
            }
        }
        val cosT = cosTable!!
        val sinT = sinTable!!
        val nearDeg = MAX_TILT_SEARCH_DEGREES
        // Pixels up to THETA_SPREAD degrees outside the search band still vote, because their
        // spread reaches back into it.
        val offDiag = nearDeg + THETA_SPREAD
        for (y in 1 until height - 1) for (x in 1 until width - 1) {
            val i = y * width + x
            if (grad.magnitude[i] < grad.voteThreshold) continue
            // 그래디언트 방향을 [0, π]로 접는다
            var angle = atan2(grad.gy[i].toDouble(), grad.gx[i].toDouble()).toFloat()
            if (angle < 0f) angle += PI.toFloat()
            // atan2 gives (-π, π]; after folding negatives, rounding can produce 180, which the
            // modulo maps to 0.
            var deg = Math.round(angle * 180f / PI.toFloat()).toInt()
            deg %= 180
            // A normal near 0° or 180° points along x, so this band collects near-vertical image
            // lines; the band around 90° collects near-horizontal ones.
            val nearH = deg <= offDiag || deg >= 180 - offDiag
            val nearV = abs(deg - 90) <= offDiag
            if (!nearH && !nearV) continue
            // Each pixel adds one vote to 2 × THETA_SPREAD + 1 neighbouring angles. This tolerates
            // gradient-direction noise.
            for (dd in -THETA_SPREAD..THETA_SPREAD) {
                val th = ((deg + dd) % 180 + 180) % 180
                val rr = (x * cosT[th] + y * sinT[th]).roundToInt()
                val idx = diag + rr
                if (idx in 0 until rhoBins) acc[th * rhoBins + idx]++
            }
        }
        return Pair(
            linePeaks(acc, rhoBins, diag, nearDeg, nearH = true, width, height),
            linePeaks(acc, rhoBins, diag, nearDeg, nearH = false, width, height),
        )
    }

    /**
     * Keeps in-band cells with at least 25% of the band's peak, then walks them from strongest
     * down. A cell is skipped when it is within rhoGap and thGap of a line already kept. Returns
     * an empty list when the band has no votes.
     */
    private fun linePeaks(
        acc: FloatArray, rhoBins: Int, diag: Int, nearDeg: Int,
        nearH: Boolean, width: Int, height: Int,
    ): List<HoughLine> {
        val cosT = cosTable ?: return emptyList()
        val sinT = sinTable ?: return emptyList()
        var globalMax = 0f
        for (t in 0 until THETA_STEPS) {
            val inBand = if (nearH) t <= nearDeg || t >= 180 - nearDeg else abs(t - 90) <= nearDeg
            if (!inBand) continue
            for (i in 0 until rhoBins) if (acc[t * rhoBins + i] > globalMax) globalMax = acc[t * rhoBins + i]
        }
        if (globalMax <= 0f) return emptyList()
        val threshold = globalMax * 0.25f
        data class Cell(val t: Int, val r: Int, val v: Float)
        val cells = ArrayList<Cell>()
        for (t in 0 until THETA_STEPS) {
            val inBand = if (nearH) t <= nearDeg || t >= 180 - nearDeg else abs(t - 90) <= nearDeg
            if (!inBand) continue
            for (i in 0 until rhoBins) {
                val v = acc[t * rhoBins + i]
                if (v >= threshold) cells.add(Cell(t, i, v))
            }
        }
        cells.sortByDescending { it.v }
        // For 256×144, rhoGap = 256 / 12 ≈ 21.3 bins.
        val rhoGap = max(6f, max(width, height) / 12f)
        val thGap = 8
        val result = ArrayList<HoughLine>(7)
        for (c in cells) {
            var taken = false
            for (s in result) {
                // Angle difference wraps at 180°, so 178° and 2° are 4° apart and count as the
                // same line.
                val dth = abs(c.t - s.theta).let { min(it, 180 - it) }
                if (abs(c.r - s.rho) < rhoGap && dth < thGap) { taken = true; break }
            }
            if (!taken) {
                result.add(HoughLine(c.t, c.r, cosT[c.t], sinT[c.t], (c.r - diag).toFloat(), c.v))
                if (result.size >= 7) break
            }
        }
        return result
    }

    // ── 선 쌍 → 후보 사변형 ─────────────────────────────────────────────────────

    private fun candidateFromLines(
        h0: HoughLine, h1: HoughLine, v0: HoughLine, v1: HoughLine,
        luma: FloatArray, grad: Gradients, width: Int, height: Int,
        aspect: Float, templateCorners: List<Point>,
    ): Candidate? {
        // 첫 쌍은 θ≈0° 근방, 둘째 쌍은 θ≈90° 근방 — 네 교점을 구해
        // 사변형으로 정렬한다
        val p00 = intersect(h0, v0) ?: return null
        val p01 = intersect(h0, v1) ?: return null
        val p10 = intersect(h1, v0) ?: return null
        val p11 = intersect(h1, v1) ?: return null
        // A null ordering or any missing intersection rejects this line combination outright.
        val ordered = orderFromTopLeft(listOf(p00, p10, p11, p01)) ?: return null

        // Corners may lie up to 2px outside the plane, so documents touching the frame edge
        // survive.
        for (p in ordered) {
            if (p.x < -2f || p.y < -2f || p.x > width + 2 || p.y > height + 2) return null
        }
        if (!isConvex(ordered)) return null
        val area = polygonArea(ordered)
        val frame = width.toFloat() * height
        if (area / frame > 0.97f) return null // 전체 프레임 노이즈 억제

        // Opposite sides are averaged to get the width and height. edge0/edge1 pair the first and
        // third sides, and edge2/edge3 pair the second and fourth.
        val edge0 = distance(ordered[0], ordered[1])
        val edge1 = distance(ordered[3], ordered[2])
        val edge2 = distance(ordered[0], ordered[3])
        val edge3 = distance(ordered[1], ordered[2])
        val across = 0.5f * (edge0 + edge1) // 가로
        val down = 0.5f * (edge2 + edge3) // 세로
        val longSide = max(across, down)
        val shortSide = min(across, down)
        if (shortSide < 1f) return null
        // Measured against the shorter frame side. For example, a 100px long side in a 144px-high
        // plane gives 0.69, which passes the 0.55 floor.
        val sizeRatio = longSide / min(width, height)
        if (sizeRatio < 0.55f) return null
        // Product of the two opposite-side length ratios. For example, sides of 100 and 90 with 60
        // and 57 give 0.9 × 0.95 = 0.855.
        val parallelism = min(edge0, edge1) / max(edge0, edge1) * (min(edge2, edge3) / max(edge2, edge3))
        if (parallelism < 0.55f) return null
        val aspectFit = aspectScore(longSide / shortSide, aspect)
        if (aspectFit < 0.15f) return null
        val diag = hypot(width.toDouble(), height.toDouble()).toFloat()
        var posErr = 0f
        for (k in 0..3) posErr += distance(ordered[k], templateCorners[k]) / 4f
        // Mean corner distance to the template, measured against a third of the diagonal. With
        // diagonal 293.7 and a mean error of 20px the score is about 0.80, and it is 0 beyond
        // 97.9px.
        val posScore = max(0f, 1f - posErr / (diag / 3f))
        val cdx = 0.5f * (ordered[0].x + ordered[2].x)
        val cdy = 0.5f * (ordered[0].y + ordered[2].y)
        val tdx = 0.5f * (templateCorners[0].x + templateCorners[2].x)
        val tdy = 0.5f * (templateCorners[0].y + templateCorners[2].y)
        // The centre of the quad's first diagonal must sit within 60% of the template's width and
        // height from the template centre. For a 150px-wide template that allows 90px of
        // horizontal offset.
        if (abs(cdx - tdx) > (templateCorners[2].x - templateCorners[0].x) * 0.6f) return null
        if (abs(cdy - tdy) > (templateCorners[2].y - templateCorners[0].y) * 0.6f) return null

        // 변 확인: 변마다 법선 방향 그래디언트 지지도 + 3px 안/밖 밝기 차 극성 일관성
        var pcx = 0f; var pcy = 0f
        // The corner centroid is used only to point each side's normal inward.
        for (p in ordered) { pcx += p.x / 4f; pcy += p.y / 4f }
        var support = 0f
        var worstAgreement = 1f
        val sideSign = FloatArray(4)
        for (s in 0..3) {
            val p0 = ordered[s]
            val p1 = ordered[(s + 1) % 4]
            val sx = p1.x - p0.x
            val sy = p1.y - p0.y
            val sl = hypot(sx.toDouble(), sy.toDouble()).toFloat()
            if (sl < 1f) return null
            var ux = -sy / sl; var uy = sx / sl // 안쪽 법선
            val midx = 0.5f * (p0.x + p1.x); val midy = 0.5f * (p0.y + p1.y)
            // Flips the normal if it faces away from the centroid, so inside means toward the quad
            // whatever the corner winding.
            if (ux * (pcx - midx) + uy * (pcy - midy) < 0f) { ux = -ux; uy = -uy }
            var found = 0
            val diffs = ArrayList<Float>(24)
            val steps = 24
            for (t in 0 until steps) {
                // Samples at u = 1/25 … 24/25 and so skips the endpoints, where neighbouring
                // sides' gradients would mix in.
                val u = (t + 1f) / (steps + 1f)
                val sampleX = p0.x + sx * u; val sampleY = p0.y + sy * u
                var local = 0f
                // The strongest gradient component along the normal within ±2px across the side
                // counts as support. This absorbs small misplacement of the Hough line.
                for (k in -2..2) {
                    val px = Math.round(sampleX + ux * k).toInt()
                    val py = Math.round(sampleY + uy * k).toInt()
                    if (px < 0 || py < 0 || px >= width || py >= height) continue
                    val gi = py * width + px
                    val dot = grad.gx[gi] * ux + grad.gy[gi] * uy
                    val a = abs(dot)
                    if (a > local) local = a
                }
                if (local > grad.supportThreshold) found++
                val inX = sampleX + ux * 3f; val inY = sampleY + uy * 3f
                val outX = sampleX - ux * 3f; val outY = sampleY - uy * 3f
                val vin = sample(luma, width, height, inX, inY)
                val vout = sample(luma, width, height, outX, outY)
                // A sample point whose 3px inside or outside probe returns null adds nothing to
                // diffs, but its support hit was already counted.
                if (vin == null || vout == null) continue
                val diff = vin - vout
                diffs.add(diff)
            }
            // A side with fewer than 8 usable brightness probes, out of 24, rejects the candidate.
            if (diffs.size < 8) return null
            diffs.sort()
            // For an even count this takes the upper middle element.
            val med = diffs[diffs.size shr 1]
            var agreeing = 0
            // Differences under 10 luma units are treated as no contrast and never agree.
            for (d in diffs) if (abs(d) >= 10f && sign(d) == sign(med)) agreeing++
            support += found.toFloat() / steps
            sideSign[s] = med
            worstAgreement = min(worstAgreement, agreeing.toFloat() / diffs.size)
        }
        support /= 4f

        var brightInside = 0
        // brightInside counts sides whose median is brighter inside; 0 or 4 means all sides share one
        // polarity.
        for (s in 0..3) if (sideSign[s] > 0f) brightInside++
        // 네 변의 안/밖 밝기 차 부호가 둘씩 갈리면 거부, 한 변만 다르면 감점
        if (brightInside == 2) return null
        // For example, a worstAgreement of 0.5 with one side of opposite polarity becomes 0.3. A
        // median of exactly 0 counts as not brighter inside.
        val consistency = if (brightInside == 1 || brightInside == 3) worstAgreement * 0.6f else worstAgreement
        if (consistency < 0.15f) return null

        // Ramps from 0 at sizeRatio 0.55 to 1 at 0.85, so 0.70 gives 0.5.
        val sizeGate = clamp01((sizeRatio - 0.55f) / 0.3f)
        // The five weights add to 1.0. That sum takes 90% of the score and the template position
        // takes the other 10%.
        val score = (0.36f * support + 0.26f * consistency + 0.14f * aspectFit +
            0.10f * parallelism + 0.14f * sizeGate) * 0.90f + 0.10f * posScore
        return Candidate(ordered, score, brightInside)
    }

    // ── 최종 기하: 정규화 코너 + 기울기 + 테두리 접촉 ────────────────────────────

    internal fun describe(
        points: List<Point>, width: Int, height: Int, score: Float, fromContour: Boolean,
    ): DetectedDocument {
        val edge0 = distance(points[0], points[1])
        val edge1 = distance(points[3], points[2])
        val edge2 = distance(points[0], points[3])
        val edge3 = distance(points[1], points[2])
        val across = 0.5f * (edge0 + edge1)
        val down = 0.5f * (edge2 + edge3)
        // The 1e-6 floor avoids division by zero for degenerate sides.
        val ux = (points[1].x - points[0].x) / max(1e-6f, edge0)
        val uy = (points[1].y - points[0].y) / max(1e-6f, edge0)
        val vx = (points[3].x - points[0].x) / max(1e-6f, edge2)
        val vy = (points[3].y - points[0].y) / max(1e-6f, edge2)
        // Each averaged side is divided by whichever frame dimension its direction is closer to,
        // and the larger ratio is used as fill.
        val fill = max(
            across / (if (abs(ux) >= abs(uy)) width.toFloat() else height.toFloat()),
            down / (if (abs(vx) >= abs(vy)) width.toFloat() else height.toFloat()),
        )
        // Tilt of the first side folded into (-45°, 45°]. For example, 100° becomes 10° and -50°
        // becomes 40°.
        var tilt = atan2(uy.toDouble(), ux.toDouble()).toFloat() * 180f / PI.toFloat()
        while (tilt > 45f) tilt -= 90f
        while (tilt <= -45f) tilt += 90f
        var minX = Float.MAX_VALUE; var minY = Float.MAX_VALUE
        var maxX = -Float.MAX_VALUE; var maxY = -Float.MAX_VALUE
        for (p in points) {
            minX = min(minX, p.x)
            maxX = max(maxX, p.x)
            minY = min(minY, p.y)
            maxY = max(maxY, p.y)
        }
        // For a 144px short side, 1% rounds to 1, so the 2px floor applies.
        val band = max(2, (min(width, height) * 0.01f).roundToInt())
        val touch = minX <= band || minY <= band || maxX >= width - band || maxY >= height - band
        // Coordinates and sizes are divided by the plane size, so the result does not depend on
        // the reduction factor.
        return DetectedDocument(
            points.map { Point(it.x / width, it.y / height) },
            minX / width,
            minY / height,
            (maxX - minX) / width,
            (maxY - minY) / height,
            fill,
            tilt,
            max(across, down) / max(1f, min(across, down)),
            touch,
            score,
            fromContour,
        )
    }

    // ── 거친 폴백: 고-엣지 조밀 격자 셀들의 외접 사각형 + 기울기 추정 ────────────

    private fun coarseDetect(grad: Gradients, width: Int, height: Int): DetectedDocument? {
        // Cells are about 1/24 of the shorter side and at least 4px. For example, 256×144 gives
        // 6px cells in a 43×24 grid, where the last column is partial.
        val cell = max(4, (min(width, height) / 24f).roundToInt())
        val gw = ceil(width / cell.toFloat()).toInt()
        val gh = ceil(height / cell.toFloat()).toInt()
        val density = FloatArray(gw * gh)
        for (cy in 0 until gh) for (cx in 0 until gw) {
            var hit = 0
            var total = 0
            for (y in cy * cell until min(height, (cy + 1) * cell)) for (x in cx * cell until min(width, (cx + 1) * cell)) {
                total++
                if (grad.magnitude[y * width + x] >= grad.supportThreshold) hit++
            }
            // Density is the fraction of a cell's pixels at or above the support threshold, so
            // partial cells are not penalized.
            density[cy * gw + cx] = if (total > 0) hit.toFloat() / total else 0f
        }
        val sorted = density.copyOf()
        sorted.sort()
        // The cut is twice the median cell density, at least 0.02. For example, a median of 0.05
        // keeps cells at 0.10 or above.
        val cut = max(0.02f, sorted[sorted.size shr 1] * 2f)
        var minX = gw; var minY = gh; var maxX = -1; var maxY = -1
        var count = 0
        for (cy in 0 until gh) for (cx in 0 until gw) {
            if (density[cy * gw + cx] < cut) continue
            count++
            if (cx < minX) minX = cx
            if (cx > maxX) maxX = cx
            if (cy < minY) minY = cy
            if (cy > maxY) maxY = cy
        }
        // Needs dense cells covering at least 2% of the grid, which is 20.64 → 21 cells for 43×24.
        if (maxX < 0 || count < gw * 0.02f * gh) return null
        val left = (minX * cell).toFloat()
        val top = (minY * cell).toFloat()
        val right = min(width, (maxX + 1) * cell).toFloat()
        val bottom = min(height, (maxY + 1) * cell).toFloat()
        val boxCorners = listOf(Point(left, top), Point(right, top), Point(right, bottom), Point(left, bottom))
        // The box is axis-aligned, so describe's tilt is 0 and is replaced below. Score 0 and
        // fromContour false mark this path.
        val base = describe(boxCorners, width, height, score = 0f, fromContour = false)
        // 회전각 추정 — 각도별 그래디언트 히스토그램
        val hist = DoubleArray(36)
        val magnitude = grad.magnitude
        for (i in magnitude.indices) {
            if (magnitude[i] < grad.voteThreshold) continue
            val deg = atan2(grad.gy[i].toDouble(), grad.gx[i].toDouble()).toFloat() * 180f / PI.toFloat()
            // Adding 90° turns the gradient direction into an edge direction folded into [0°,
            // 180°), which is split into 36 five-degree bins weighted by magnitude.
            val norm = ((deg + 90f) % 180f + 180f) % 180f
            val bin = min(35, (norm / 5f).toInt())
            hist[bin] += grad.magnitude[i].toDouble()
        }
        var peakBin = 0
        // Ties keep the lowest bin.
        for (i in 0 until 36) if (hist[i] > hist[peakBin]) peakBin = i
        // Uses the bin centre modulo 90 and then folds it into (-45°, 45°]. For example, bin 19
        // gives 97.5 → 7.5°, and bin 17 gives 87.5 → -2.5°.
        val theta = (peakBin * 5f + 2.5f) % 90f
        val angle = if (theta > 45f) theta - 90f else theta
        return base.copy(tiltDegrees = angle)
    }
}
