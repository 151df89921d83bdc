package com.lanredor.kyc.scan

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.lanredor.kyc.DocumentSide
import com.lanredor.kyc.DocumentType
import com.lanredor.kyc.mrz.MrzReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DocumentFrameTest {

    // A 1280×960 desk (luma ~70) with a light card (~205) from (104,148) to (1176,812), both grainy,
    // carrying a dark photo block and irregular dark text bars.
    private fun cardPicture(): Bitmap {
        val w = 1280; val h = 960
        // The fixed seed keeps the grain identical on every run.
        val rnd = Random(7)
        val px = IntArray(w * h) { i ->
            val x = i % w; val y = i / w
            val base = if (x in 104 until 1176 && y in 148 until 812) 205 else 70
            // The upper bound of nextInt is exclusive, so the grain spans -18..18. Desk and card
            // then stay within 52..88 and 187..223.
            val v = (base + rnd.nextInt(-18, 19)).coerceIn(0, 255)
            (0xff shl 24) or (v shl 16) or (v shl 8) or v
        }
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        bmp.setPixels(px, 0, w, 0, 0, w, h)
        val ink = Paint().apply { color = 0xff303030.toInt() }
        val canvas = Canvas(bmp)
        canvas.drawRect(170f, 260f, 430f, 600f, ink)
        for ((i, len) in listOf(520, 380, 610, 300, 450, 560).withIndex()) {
            val top = 250f + i * 47f + (i % 3) * 9f
            canvas.drawRect(480f, top, 480f + len, top + 18f, ink)
        }
        return bmp
    }

    @Test
    fun cardIsFoundJudgedAndCropped() {
        val picture = cardPicture()
        val art = DocumentCrop.artifacts(DocumentCrop.encodeJpeg(picture, 90), picture, DocumentShape.CARD)
        assertTrue(art.verdict.codes.toString(), art.verdict.ok)
        val corners = art.verdict.document!!.corners
        val drawn = listOf(Point(104f, 148f), Point(1176f, 148f), Point(1176f, 812f), Point(104f, 812f))
        for ((c, d) in corners.zip(drawn)) {
            // Corners come back scaled to 0..1. For example, 104 / 1280 ≈ 0.081. The 0.03
            // tolerance is about 38 px across and 29 px down.
            assertEquals(d.x / 1280f, c.x, 0.03f)
            assertEquals(d.y / 960f, c.y, 0.03f)
        }
        assertNotNull(art.crop)
        assertTrue(art.upload.size in 1..UploadBudgetKt.UPLOAD_MAX_BYTES)
    }

    @Test
    fun glareAndBlurAreRefused() {
        val glare = cardPicture()
        // -1 is opaque white. The 250 px disc centred on the card washes out its middle.
        Canvas(glare).drawCircle(640f, 480f, 250f, Paint().apply { color = -1 })
        val g = DocumentQuality.assess(DocumentQuality.readFrame(glare)!!, DocumentShape.CARD)
        // Shrinking 16 times and scaling back keeps the layout but removes all fine detail.
        val small = Bitmap.createScaledBitmap(cardPicture(), 80, 60, true)
        val blurred = Bitmap.createScaledBitmap(small, 1280, 960, true)
        val b = DocumentQuality.assess(DocumentQuality.readFrame(blurred)!!, DocumentShape.CARD)
        assertEquals(FrameCode.IMAGE_GLARE, g.code)
        assertEquals(FrameCode.IMAGE_BLURRED, b.code)
    }

    @Test
    fun contentGateRefusesRepeatingPattern() {
        val w = 160; val h = 100
        val luma = FloatArray(w * h) { i ->
            val x = i % w; val y = i / w
            // An 8 px checkerboard fills the quad, a regular pattern with strong contrast.
            if (x in 20 until 140 && y in 10 until 90 && (x / 8 + y / 8) % 2 == 0) 220f else 40f
        }
        val corners = listOf(Point(20f, 10f), Point(140f, 10f), Point(140f, 90f), Point(20f, 90f))
        val v = DocumentContentGate.judge(luma, w, h, corners, 4, DetectorThresholds.DEFAULTS)
        assertFalse(v.ok)
        assertEquals(ContentVerdict.Reason.REPEATING_PATTERN, v.reason)
    }

    @Test
    fun shutterFiresAfterHoldAndCooldown() {
        val s = CaptureShutter.INSTANCE
        assertEquals(AutoCaptureTick(0.5f, false), s.autoTick(true, true, 1000L, 2800L, 500L, false))
        assertEquals(AutoCaptureTick(1f, true), s.autoTick(true, true, 1000L, 3100L, 500L, false))
        // With the last flag true, the same times give no progress and no fire.
        assertEquals(AutoCaptureTick(0f, false), s.autoTick(true, true, 1000L, 3100L, 500L, true))
        assertFalse(s.stable(1))
        val still = listOf(Point(0.1f, 0.1f), Point(0.9f, 0.1f), Point(0.9f, 0.9f), Point(0.1f, 0.9f))
        // A 0.05 shift of every corner counts as movement.
        assertFalse(s.steady(still, still.map { Point(it.x + 0.05f, it.y) }))
    }

    @Test
    fun gateFlagsSelectionMismatch() {
        val mrz = MrzReader.read("P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<\nL898902C36UTO7408122F1204159ZE184226B<<<<<10")!!
        val ok = FrameVerdict(true, null, emptyList(), 100f, 120f, 0f, null)
        val gate = DocumentGate.INSTANCE
        // The country is matched ignoring case and surrounding spaces: " uto " matches UTO.
        assertEquals(DocumentCheck.READABLE, gate.judge(DocumentType.PASSPORT, DocumentSide.FRONT, " uto ", ok, mrz, true))
        assertEquals(DocumentCheck.SELECTION_MISMATCH, gate.judge(DocumentType.PASSPORT, DocumentSide.FRONT, "GBR", ok, mrz, true))
        // A passport MRZ mismatches an ID card selection even with no country given.
        assertEquals(DocumentCheck.SELECTION_MISMATCH, gate.judge(DocumentType.ID_CARD, DocumentSide.BACK, null, ok, mrz, true))
    }
}
