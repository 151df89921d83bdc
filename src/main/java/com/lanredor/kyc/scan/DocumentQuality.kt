/*
 * Grades a camera or bitmap frame for document capture. readFrame turns an ImageProxy's first
 * plane, or a Bitmap's RGB, into a downscaled upright float luma grid. assess then runs
 * whole-frame glare, exposure and blur checks and can go on to locate the document and check its
 * framing and interior. Each deeper tier runs only when the earlier tiers added no code, so a
 * verdict's codes always come from a single tier. Whole-frame cutoffs are fixed numbers, while the
 * framing and interior cutoffs come from the calibration thresholds. Sharpness everywhere is the
 * variance of a four-neighbour Laplacian.
 */
package com.lanredor.kyc.scan

import android.graphics.Bitmap
import androidx.camera.core.ImageProxy
import com.lanredor.kyc.scan.DocumentGeometryKt.distance
import java.util.Objects
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

internal object DocumentQuality {

    /**
     * Returns a verdict whose codes list is empty when the frame passes. Setting deepChecks to
     * false stops after the whole-frame tier and leaves document null. hintZone is given in
     * fractions of the rectified document and narrows only the interior glare and blur checks.
     */
    fun assess(
        frame: WorkingFrame,
        shape: DocumentShape,
        deepChecks: Boolean = true,
        hintZone: NormalisedRect? = null
    ): FrameVerdict {
        // The thresholds are read on every call but are used only by the framing and interior
        // tiers.
        val thresholds = DetectorCalibration.INSTANCE.thresholds()

        // With fewer than 2 pixels on a side there is nothing to measure, so the frame is rejected
        // with zeroed metrics before any pixel is read.
        if (minOf(frame.w, frame.h) < 2) {
            return newVerdict(listOf(FrameCode.IMAGE_TOO_SMALL), 0f, 0f, 0f, null)
        }

        val luma = frame.luma

        var sum = 0.0
        var clipped = 0

        // A pixel counts as clipped at 250 or above, so a frame with 900 such pixels out of 10,000
        // has a ratio of 0.09, which is over the 0.08 glare cutoff.
        for (y in luma) {
            sum += y
            if (y >= 250f) {
                clipped++
            }
        }

        val meanLuminance = (sum / luma.size).toFloat()
        val clippedRatio = clipped.toFloat() / luma.size
        val sharpness = laplacianVariance(
            luma,
            frame.w,
            frame.h
        )

        val codes = ArrayList<FrameCode>(3)

        if (clippedRatio > 0.08f) {
            codes.add(FrameCode.IMAGE_GLARE)
        }

        when {
            meanLuminance < 40f ->
                codes.add(FrameCode.IMAGE_TOO_DARK)

            meanLuminance > 225f ->
                codes.add(FrameCode.IMAGE_TOO_BRIGHT)
        }

        // A flat frame has a variance of 0 and is therefore always reported as blurred.
        if (sharpness < 60f) {
            codes.add(FrameCode.IMAGE_BLURRED)
        }

        if (!deepChecks) {
            return newVerdict(
                codes,
                sharpness,
                meanLuminance,
                clippedRatio,
                null
            )
        }

        val detected = DocumentDetector.detect(
            luma = luma,
            width = frame.w,
            height = frame.h,
            shape = shape
        )

        if (detected == null) {
            // Blur alone is not reported when no document was found
            val firstNonBlur = codes.firstOrNull {
                it != FrameCode.IMAGE_BLURRED
            }

            // Only one code is returned here: the first non-blur code, in the order glare then
            // dark or bright, or else FRAME_NO_DOCUMENT. For example, glare plus blur yields just
            // IMAGE_GLARE.
            return newVerdict(
                listOf(
                    firstNonBlur ?: FrameCode.FRAME_NO_DOCUMENT
                ),
                sharpness,
                meanLuminance,
                clippedRatio,
                null
            )
        }

        // Framing is checked only when the whole frame passed, and the interior only when framing
        // also passed.
        if (codes.isEmpty()) {
            codes.addAll(
                framingCodes(
                    detected,
                    shape,
                    thresholds
                )
            )
        }

        if (codes.isEmpty()) {
            codes.addAll(
                interiorCodes(
                    frame,
                    detected,
                    thresholds,
                    hintZone
                )
            )
        }

        return newVerdict(
            codes,
            sharpness,
            meanLuminance,
            clippedRatio,
            detected
        )
    }

    /**
     * ok is true exactly when codes is empty, and code is the first entry, which is the one a
     * caller would surface first.
     */
    private fun newVerdict(
        codes: List<FrameCode>,
        sharpness: Float,
        meanLuminance: Float,
        clippedRatio: Float,
        document: DetectedDocument?
    ): FrameVerdict {
        return FrameVerdict(
            ok = codes.isEmpty(),
            code = codes.firstOrNull(),
            codes = codes,
            sharpness = sharpness,
            meanLuminance = meanLuminance,
            clippedRatio = clippedRatio,
            document = document
        )
    }

    /**
     * Returns at most one code. The checks run in the order cropped, fill, tilt, centre, aspect,
     * and each later check runs only when no earlier one fired. The corners are treated as
     * fractions of the frame, since the centre is compared against 0.5.
     */
    internal fun framingCodes(
        detected: DetectedDocument?,
        shape: DocumentShape?,
        thresholds: DetectorThresholds
    ): List<FrameCode> {
        // A null detection maps to FRAME_NO_DOCUMENT, so callers can pass a detection result
        // straight through.
        val doc = detected ?: return listOf(
            FrameCode.FRAME_NO_DOCUMENT
        )

        val codes = ArrayList<FrameCode>(1)

        when {
            doc.cropped -> {
                codes.add(FrameCode.FRAME_CROPPED)
            }

            doc.fill < thresholds.minFill -> {
                codes.add(FrameCode.FRAME_TOO_FAR)
            }

            doc.fill > thresholds.maxFill -> {
                codes.add(FrameCode.FRAME_TOO_CLOSE)
            }
        }

        if (
            codes.isEmpty() &&
            kotlin.math.abs(doc.tiltDegrees) >
            thresholds.maxTiltDegrees
        ) {
            codes.add(FrameCode.FRAME_TILTED)
        }

        if (codes.isEmpty()) {
            // The centroid is the mean of the corners, with each corner contributing a quarter.
            var cx = 0f
            var cy = 0f

            for (point in doc.corners) {
                cx += point.x / 4f
                cy += point.y / 4f
            }

            // The offset is the larger per-axis distance from the frame centre. For example, a
            // centroid at (0.62, 0.48) gives 0.12.
            val offset = maxOf(
                kotlin.math.abs(cx - 0.5f),
                kotlin.math.abs(cy - 0.5f)
            )

            if (offset > thresholds.maxCentreOffset) {
                codes.add(FrameCode.FRAME_OFF_CENTRE)
            }
        }

        if (codes.isEmpty() && shape != null) {
            // With tolerance 0.35 the ratio must lie between 0.65 and 1.35, boundaries included.
            // For the card aspect of 1.585 that accepts detected aspects from about 1.03 to 2.14.
            val ratio = doc.aspect / shape.aspect

            if (
                ratio < 1f - shape.tolerance ||
                ratio > 1f + shape.tolerance
            ) {
                codes.add(FrameCode.FRAME_WRONG_SHAPE)
            }
        }

        return codes
    }

    /**
     * Rectifies the document so its longer side is about 320 pixels. Mean luma is taken over the
     * whole document, but glare and blur are measured over the hint zone when one is given.
     * Returns at most one code, and a detection without an outline gets no interior checks.
     */
    internal fun interiorCodes(
        frame: WorkingFrame,
        detected: DetectedDocument,
        thresholds: DetectorThresholds,
        hintZone: NormalisedRect?
    ): List<FrameCode> {
        if (!detected.outline) {
            return emptyList()
        }

        // Corners are scaled from fractions to working-frame pixels. Width is measured from corner
        // 0 to corner 1 and height from corner 0 to corner 3, so the corner order matters.
        val imageCorners: List<Point> =
            detected.corners.map { corner ->
                Point(
                    corner.x * frame.w,
                    corner.y * frame.h
                )
            }

        val width = distance(imageCorners[0], imageCorners[1])

        val height = distance(imageCorners[0], imageCorners[3])

        // A quad with a side shorter than one pixel is skipped instead of being rectified.
        if (width < 1f || height < 1f) {
            return emptyList()
        }

        val target = 320f
        // For example, a document measuring 480 by 300 is scaled by 320/480 to 320 by 200.
        val scale = target / maxOf(width, height)

        val outW = max(
            2,
            (width * scale).roundToInt()
        )

        val outH = max(
            2,
            (height * scale).roundToInt()
        )

        val upright = DocumentContentGate.rectify(
            frame.luma,
            frame.w,
            frame.h,
            imageCorners,
            outW,
            outH,
            0.03f
        )

        var sum = 0.0

        for (y in upright) {
            sum += y
        }

        // This mean covers the whole rectified document, not only the hint zone.
        val meanLuminance = (sum / upright.size).toFloat()

        var regionXFrom = 0

        var regionYFrom = 0

        var regionXTo = outW

        var regionYTo = outH

        // The zone is clamped to stay inside the image and to be at least 2 by 2 pixels. For
        // example, x 0.1 and w 0.5 on an outW of 320 give columns 32 to 192.
        if (hintZone != null) {
            regionXFrom =
                (hintZone.x * outW).toInt().coerceIn(0, outW - 2)

            regionYFrom =
                (hintZone.y * outH).toInt().coerceIn(0, outH - 2)

            regionXTo =
                ((hintZone.x + hintZone.w) * outW)
                    .toInt()
                    .coerceIn(regionXFrom + 2, outW)

            regionYTo =
                ((hintZone.y + hintZone.h) * outH)
                    .toInt()
                    .coerceIn(regionYFrom + 2, outH)
        }

        val regionW = regionXTo - regionXFrom
        val regionH = regionYTo - regionYFrom

        val region = FloatArray(regionW * regionH)

        // Rows are copied one at a time because the zone is not contiguous in the row-major
        // upright array.
        for (row in 0 until regionH) {
            System.arraycopy(
                upright,
                (regionYFrom + row) * outW + regionXFrom,
                region,
                row * regionW,
                regionW
            )
        }

        var clipped = 0

        for (y in region) {
            if (y >= 250f) {
                clipped++
            }
        }

        val sharpness = laplacianVariance(
            region,
            regionW,
            regionH
        )

        val codes = ArrayList<FrameCode>(1)

        // Glare, dark and bright each return at once, so only one of them is reported, and blur is
        // tested only when exposure passes.
        when {
            clipped.toFloat() / region.size >
                    thresholds.documentGlareRatio -> {
                codes.add(FrameCode.IMAGE_GLARE)
                return codes
            }

            meanLuminance < thresholds.documentMinLuma -> {
                codes.add(FrameCode.IMAGE_TOO_DARK)
                return codes
            }

            meanLuminance > thresholds.documentMaxLuma -> {
                codes.add(FrameCode.IMAGE_TOO_BRIGHT)
                return codes
            }
        }

        if (sharpness < thresholds.documentBlurFloor) {
            codes.add(FrameCode.IMAGE_BLURRED)
        }

        return codes
    }

    /**
     * Applies the kernel only to interior pixels, skipping a one-pixel border, and returns the
     * population variance E[L²] − E[L]². An image narrower or shorter than 3 pixels has no
     * interior pixels and returns 0.
     */
    internal fun laplacianVariance(
        gray: FloatArray,
        w: Int,
        h: Int
    ): Float {
        var sum = 0.0
        var sumSq = 0.0
        var count = 0

        for (y in 1 until h - 1) {
            for (x in 1 until w - 1) {
                val i = y * w + x

                val lap = (
                    gray[i] * -4f +
                            gray[i - 1] +
                            gray[i + 1] +
                            gray[i - w] +
                            gray[i + w]
                        ).toDouble()

                sum += lap
                sumSq += lap * lap
                count++
            }
        }

        if (count == 0) {
            return 0f
        }

        val mean = sum / count
        return (sumSq / count - mean * mean).toFloat()
    }

    /**
     * Samples the first plane through UprightLuma so that the rotation is applied.
     * Nearest-neighbour sampling shrinks the longer upright edge to WORK_EDGE and never enlarges
     * it. Returns null for a missing plane or a small image.
     */
    fun readFrame(image: ImageProxy): WorkingFrame? {
        val rotation =
            image.imageInfo.rotationDegrees

        val rotated =
            rotation == 90 || rotation == 270

        // At 90 or 270 degrees the buffer's width and height are swapped in the upright view.
        val uprightW =
            if (rotated) image.height else image.width

        val uprightH =
            if (rotated) image.width else image.height

        if (minOf(uprightW, uprightH) < 240) {
            return null
        }

        val plane = image.planes.getOrNull(0) ?: return null

        val luma = UprightLuma(
            Objects.requireNonNull(plane.buffer),
            image.width,
            image.height,
            plane.rowStride,
            plane.pixelStride,
            rotation
        )

        val target = DocumentQualityKt.WORK_EDGE.toFloat()

        val scale = min(
            1f,
            target / maxOf(uprightW, uprightH)
        )

        val outW = max(
            2,
            (uprightW * scale).roundToInt()
        )

        val outH = max(
            2,
            (uprightH * scale).roundToInt()
        )

        val out = FloatArray(outW * outH)

        for (y in 0 until outH) {
            // Sampling is taken at pixel centres. For example, when 1280 rows are halved to 640,
            // output row 10 reads source row 10.5/640*1280 = 21.
            val sy = ((y + 0.5f) / outH * uprightH)
                .toInt()
                .coerceIn(0, uprightH - 1)

            for (x in 0 until outW) {
                val sx = ((x + 0.5f) / outW * uprightW)
                    .toInt()
                    .coerceIn(0, uprightW - 1)

                out[y * outW + x] =
                    luma[sx, sy].toFloat()
            }
        }

        return WorkingFrame(out, outW, outH)
    }

    /**
     * Unlike the camera path, this uses filtered platform scaling, applies no rotation and
     * converts RGB with 0.299/0.587/0.114 weights, ignoring alpha.
     */
    fun readFrame(bitmap: Bitmap): WorkingFrame? {
        if (minOf(bitmap.width, bitmap.height) < 240) {
            return null
        }

        val scale = min(
            1f,
            DocumentQualityKt.WORK_EDGE.toFloat() / maxOf(bitmap.width, bitmap.height)
        )

        val outW = max(
            2,
            (bitmap.width * scale).roundToInt()
        )

        val outH = max(
            2,
            (bitmap.height * scale).roundToInt()
        )

        val scaled = Bitmap.createScaledBitmap(
            bitmap,
            outW,
            outH,
            true
        )

        val pixels = IntArray(outW * outH)

        scaled.getPixels(
            pixels,
            0,
            outW,
            0,
            0,
            outW,
            outH
        )

        // createScaledBitmap can return the input itself when the size is unchanged, so only a new
        // copy is recycled and the caller's bitmap stays usable.
        if (scaled !== bitmap) {
            scaled.recycle()
        }

        val luma = FloatArray(pixels.size)

        for (i in pixels.indices) {
            val pixel = pixels[i]

            val r = (pixel shr 16) and 0xff
            val g = (pixel shr 8) and 0xff
            val b = pixel and 0xff

            luma[i] = 0.299f * r +
                    0.587f * g +
                    0.114f * b
        }

        return WorkingFrame(luma, outW, outH)
    }
}
