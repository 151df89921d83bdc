package com.lanredor.kyc.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.nfc.NfcAdapter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.lanredor.kyc.BlinkStrings
import com.lanredor.kyc.EXTRA_RESULT_CHIP
import com.lanredor.kyc.EXTRA_RESULT_CROP
import com.lanredor.kyc.EXTRA_RESULT_ERROR_CODE
import com.lanredor.kyc.EXTRA_RESULT_FILES
import com.lanredor.kyc.EXTRA_RESULT_MRZ
import java.io.File
import java.time.Duration
import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNfcAdapter
import stubs.chip.PassportChipStandIn
import unnamed.PassportNfcClickListener

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DocumentCaptureActivityTest {
    private val strings = BlinkStrings()

    private fun start(picture: File, type: String, nfc: Boolean = false): DocumentCaptureActivity {
        // The property must be set before the activity is built, so the screen starts on this
        // picture.
        System.setProperty("kyc.camera.picture", picture.path)
        // Granted up front so that no permission request interrupts setup().
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val intent = Intent(RuntimeEnvironment.getApplication(), DocumentCaptureActivity::class.java)
            .putExtra("com.lanredor.kyc.SHOW_ONBOARDING", false)
            .putExtra("com.lanredor.kyc.MRZ_EXPECTED", true)
            .putExtra("com.lanredor.kyc.DOC_TYPE", type)
            .putExtra("com.lanredor.kyc.DOC_SIDE", "BACK")
            .putExtra("com.lanredor.kyc.DOC_COUNTRY", "UTO")
            .putExtra("com.lanredor.kyc.NFC_ENABLED", nfc)
        return Robolectric.buildActivity(DocumentCaptureActivity::class.java, intent).setup().get()
    }

    /** Lets the camera's frames and the OCR run in real time while the clock moves on, slower. */
    private fun runUntil(seconds: Int, done: () -> Boolean) {
        // Wall-clock deadline. The loop leaves as soon as done() holds.
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done() && System.currentTimeMillis() < end) {
            // The real sleep lets background frame and OCR work run. Each pass then advances the
            // main looper 10 ms.
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
    }

    private fun button(activity: Activity, text: String): Button? {
        fun find(view: View): Button? = when {
            // isShown skips buttons hidden by any ancestor, so a stale review button is not found.
            view is Button && view.text == text && view.isShown -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return find(activity.window.decorView)
    }

    @Test
    fun readsTheMrzCapturesAndReturnsPhotoMrzAndCrop() {
        val activity = start(cardPicture(), "NATIONAL_ID")
        // 180 s allows for OCR running in real time.
        runUntil(180) { button(activity, strings.retake) != null }
        assertEquals(MRZ.joinToString("\n"), activity.mrz?.lines)
        // Retake goes back to the live preview; the next shot comes back for review.
        button(activity, strings.retake)!!.performClick()
        assertEquals(View.GONE, activity.reviewImage.visibility)
        assertEquals(View.VISIBLE, activity.overlay.visibility)
        assertFalse(activity.captured || activity.capturing)
        runUntil(180) { button(activity, strings.use) != null }
        button(activity, strings.use)!!.performClick()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        val photo = File(result.getStringArrayListExtra(EXTRA_RESULT_FILES)!!.single()).readBytes()
        // Byte 1 of a JPEG is 0xD8, the second byte of its FF D8 start marker.
        assertEquals(0xD8.toByte(), photo[1])
        assertEquals(MRZ.joinToString("\n"), result.getStringExtra(EXTRA_RESULT_MRZ))
        assertTrue(File(result.getStringExtra(EXTRA_RESULT_CROP)!!).length() > 0)
    }

    @Test
    fun documentTypeMismatchEndsTheCapture() {
        val activity = start(cardPicture(), "PASSPORT")
        runUntil(180) { button(activity, strings.changeSelection) != null }
        (button(activity, strings.changeSelection) ?: error("hint: ${activity.hintView.text}")).performClick()

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertEquals("DOCUMENT_SELECTION_MISMATCH", shadowOf(activity).resultIntent.getStringExtra(EXTRA_RESULT_ERROR_CODE))
    }

    @Test
    fun frameTooDarkKeepsTheShutterOff() {
        // Shade 190 drops the card from 215 to about 25 and clips the desk to 0.
        val activity = start(cardPicture(shade = 190), "NATIONAL_ID")
        runUntil(60) { activity.hintView.text == strings.documentHintDark }

        assertEquals(strings.documentHintDark, activity.hintView.text)
        assertFalse(activity.shutterButton!!.isEnabled)
        assertFalse(activity.captured)
    }

    @Test
    fun nfcStageReadsTheChipIntoTheResult() {
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        val activity = start(cardPicture(), "PASSPORT", nfc = true)
        val adapter = shadowOf(NfcAdapter.getDefaultAdapter(activity)).apply { setEnabled(true) }
        // The number and dates are those in CHIP_MRZ, the values the chip's access key is built
        // from.
        activity.mrz = PassportMrz("L898902C3", "740812", "120415", CHIP_MRZ)
        PassportNfcClickListener(activity, byteArrayOf(1, 2, 3), 2).onClick(null)
        assertEquals(strings.nfcWaiting, activity.nfcStatusView!!.text)
        assertFalse(activity.nfcButton!!.isEnabled)
        assertTrue(adapter.isInReaderMode)

        adapter.dispatchTagDiscovered(PassportChipStandIn(CHIP_MRZ).tag)
        runUntil(60) { activity.chip != null }
        assertEquals(strings.nfcSuccess, activity.nfcStatusView!!.text)
        assertFalse(adapter.isInReaderMode)
        button(activity, strings.nfcContinue)!!.performClick()

        val result = shadowOf(activity).resultIntent
        assertEquals("L898902C3", activity.chip!!.documentNumber)
        assertTrue(File(result.getStringExtra(EXTRA_RESULT_CHIP)!!).length() > 0)
    }

    companion object {
        /**
         * Two 44-character TD3 lines joined with no separator.
         */
        const val CHIP_MRZ = "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<" + "L898902C36UTO7408122F1204159ZE184226B<<<<<10"

        /**
         * A TD1 MRZ: three lines of 30 characters each.
         */
        val MRZ = listOf(
            "I<UTOD231458907<<<<<<<<<<<<<<<",
            "7408122F1204159UTO<<<<<<<<<<<6",
            "ERIKSSON<<ANNA<MARIA<<<<<<<<<<",
        )

        /** A grainy desk with a TD1 card (photo block, [mrz]) from (104,148) to (1176,812); [shade] darkens it all. */
        fun cardPicture(mrz: List<String> = MRZ, shade: Int = 0): File {
            val w = 1280; val h = 960
            val rnd = Random(7)
            val px = IntArray(w * h) { i ->
                val x = i % w; val y = i / w
                val base = if (x in 104 until 1176 && y in 148 until 812) 215 else 70
                // The grain spans -12..12. A shade above 0 darkens card and desk alike.
                val v = (base - shade + rnd.nextInt(-12, 13)).coerceIn(0, 255)
                (0xff shl 24) or (v shl 16) or (v shl 8) or v
            }
            val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            bmp.setPixels(px, 0, w, 0, 0, w, h)
            val canvas = Canvas(bmp)
            val ink = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xff202020.toInt() }
            canvas.drawRect(170f, 210f, 400f, 500f, ink)
            ink.typeface = Typeface.MONOSPACE
            ink.textSize = 34f
            // The lines are set in a 34 px monospace font 52 px apart, with the first baseline at
            // y = 640, inside the card.
            mrz.forEachIndexed { i, line -> canvas.drawText(line, 180f, 640f + i * 52f, ink) }
            return File.createTempFile("card", ".jpg").apply {
                // The temp file is removed when the JVM exits.
                deleteOnExit()
                outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            }
        }
    }
}
