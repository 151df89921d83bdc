@file:JvmName("DocumentCropTilt")

package com.lanredor.kyc.scan

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import java.io.ByteArrayOutputStream
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min

/** Frame codes that still allow a document crop. */
private val tiltCodes = setOf(
    FrameCode.FRAME_TILTED, FrameCode.FRAME_OFF_CENTRE,
)

/**
 * Capture helpers for document scans: turn the detected quad into an optional
 * perspective-rectified JPEG crop, and bundle the local document verdict into the
 * [CaptureArtifacts]. A quad with an impossible aspect or size is never cropped.
 */
internal object DocumentCrop {

    /**
     * Assess the full frame, then (only if the verdict allows it) produce the optional
     * rectified crop; fit the upload budget on the decoded frame.
     */
    fun artifacts(
        fullJpeg: ByteArray,
        rotated: Bitmap,
        shape: DocumentShape,
        region: NormalisedRect? = null,
    ): CaptureArtifacts {
        val frame = DocumentQuality.readFrame(rotated)
        val verdict = if (frame == null) {
            val code = FrameCode.IMAGE_TOO_SMALL
            // An unreadable frame yields a failed verdict with no document, so no crop follows.
            FrameVerdict(false, code, listOf(code), 0f, 0f, 0f, null)
        } else
            DocumentQuality.assess(frame, shape, hintZone = region)
        // The crop is attempted only after the verdict passes cropWorthy and carries a document.
        val crop = if (cropWorthy(verdict)) {
            verdict.document?.let { doc ->
                cropDocument(rotated, doc, shape)?.let { bitmap ->
                    encodeJpeg(bitmap, CROP_QUALITY).also { bitmap.recycle() }
                }
            }
        } else null
        return CaptureArtifacts(
            image = fullJpeg,
            crop = crop,
            verdict = verdict,
            upload = UploadBudget.fit(rotated),
        )
    }

    /** Euclidean distance between two mapped corners. */
    fun cornerDistance(a: Point, b: Point): Float =
        hypot((a.x - b.x).toDouble(), (a.y - b.y).toDouble()).toFloat()

    /**
     * Perspective-rectify the document quad in [rotated] to a top-down crop, each side at
     * least 2 px. Null for an impossible quad or on any throw.
     */
    fun cropDocument(
        rotated: Bitmap,
        doc: DetectedDocument,
        shape: DocumentShape,
    ): Bitmap? {
        val w = rotated.width; val h = rotated.height
        // Corners are normalised to 0..1 and scaled to the rotated bitmap's pixels.
        val c = doc.corners.map { Point(it.x * w, it.y * h) } // TL, TR, BR, BL
        val topW = cornerDistance(c[0], c[1]); val botW = cornerDistance(c[3], c[2])
        val leftH = cornerDistance(c[0], c[3]); val rightH = cornerDistance(c[1], c[2])
        val mapW = (topW + botW) / 2f; val mapH = (leftH + rightH) / 2f
        val long = max(mapW, mapH); val short = min(mapW, mapH)
        // Below 1 px on the short side the measured ratio is meaningless, so the shape's nominal
        // aspect is used.
        val aspect = if (short >= 1f) long / short else shape.aspect
        // A measured long/short ratio is never below 1, so this only trips on a shape aspect below
        // 1.
        if (aspect < 1f) return null
        if (long < 2f) return null

        // Cap the long side; floor 2 px so no side is 0.
        val longPx = max(2, Math.round(minOf(MAX_CROP_SIDE, long * CROP_SCALE)))
        val shortPx = max(2, Math.round(longPx / aspect))
        val landscape = mapW >= mapH
        return try {
            val outW = if (landscape) longPx else shortPx
            val outH = if (landscape) shortPx else longPx
            val out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888)
            val src = floatArrayOf(c[0].x, c[0].y, c[1].x, c[1].y, c[2].x, c[2].y, c[3].x, c[3].y)
            val dst = floatArrayOf(0f, 0f, outW.toFloat(), 0f, outW.toFloat(), outH.toFloat(), 0f, outH.toFloat())
            val m = Matrix()
            // A failed mapping releases the output bitmap before returning, since it will not be
            // handed back.
            if (!m.setPolyToPoly(src, 0, dst, 0, 4)) { out.recycle(); return null }
            Canvas(out).drawBitmap(rotated, m, Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG))
            out
        } catch (_: Throwable) { // also covers OutOfMemoryError on a big frame
            null
        }
    }

    /** A detected outline whose remaining frame codes all still allow a crop. */
    fun cropWorthy(verdict: FrameVerdict): Boolean {
        val doc = verdict.document ?: return false
        if (!doc.outline) return false
        // A verdict with no codes passes; any code beyond tilt or off-centre blocks the crop.
        return verdict.codes.all { it in tiltCodes }
    }

    internal fun encodeJpeg(bitmap: Bitmap, quality: Int): ByteArray =
        ByteArrayOutputStream().use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            out.toByteArray()
        }

    private const val MAX_CROP_SIDE = 1500f
    private const val CROP_SCALE = 3f
    private const val CROP_QUALITY = 92
}
