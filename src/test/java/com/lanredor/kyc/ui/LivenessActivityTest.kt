package com.lanredor.kyc.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.mlkit.vision.face.Face
import com.lanredor.kyc.BlinkStrings
import com.lanredor.kyc.EXTRA_RESULT_ERROR_CODE
import com.lanredor.kyc.EXTRA_RESULT_FILES
import com.lanredor.kyc.EXTRA_RESULT_WINDOWS
import java.io.File
import java.time.Duration
import org.json.JSONArray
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

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LivenessActivityTest {
    private val strings = BlinkStrings()

    private fun start(grant: Boolean): LivenessActivity {
        // Without the grant, the activity asks for the camera, which the denial test answers.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        return open(Intent(RuntimeEnvironment.getApplication(), LivenessActivity::class.java)
            .putExtra("com.lanredor.kyc.ACTIONS", arrayOf("TURN_HEAD_LEFT", "SMILE")))
    }

    companion object {
        /** Opens the screen on a camera that sees a plain selfie, past its help page. */
        internal fun open(intent: Intent): LivenessActivity {
            val picture = File.createTempFile("selfie", ".jpg").apply { deleteOnExit() }
            val bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888)
            Canvas(bitmap).apply {
                // The oval stands in the guide as the face the camera sees.
                drawColor(Color.rgb(90, 110, 140))
                drawOval(140f, 160f, 340f, 440f, Paint().apply { color = Color.rgb(225, 180, 150) })
            }
            picture.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            // Set before building so the camera reads this selfie.
            System.setProperty("kyc.camera.picture", picture.path)
            val activity = Robolectric.buildActivity(LivenessActivity::class.java, intent).setup().get()
            // Continue is clicked to leave the help page.
            button(activity, BlinkStrings().continueButton).performClick()
            // Runs the work the click posted to the main thread.
            shadowOf(Looper.getMainLooper()).idle()
            return activity
        }

        fun button(activity: Activity, text: String): Button {
            fun find(view: View): Button? = when {
                view is Button && view.text == text -> view
                view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
                else -> null
            }
            return find(activity.window.decorView)!!
        }
    }

    @Test
    fun startRecordsFramesAndOneWindowPerAction() {
        val activity = start(grant = true)
        button(activity, strings.startButton).performClick()
        // A face then held in the guide past the dwell starts no second capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // onFaceSignal is private and reached by reflection. A rename or a changed parameter list
        // breaks this lookup. javaPrimitiveType matches a long parameter.
        val onFaceSignal = LivenessActivity::class.java
            .getDeclaredMethod("onFaceSignal", FaceSignal::class.java, Long::class.javaPrimitiveType)
            .apply { isAccessible = true }
        // Timestamps in ms, 1 s apart.
        listOf(1_000L, 2_000L).forEach { onFaceSignal.invoke(activity, FaceSignal(true, true, false, false, false), it) }
        // Ten seconds on the main looper let the whole recording finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        // A neutral frame, then two frames per action.
        val files = result.getStringArrayListExtra(EXTRA_RESULT_FILES)!!
        // Five files: 1 neutral frame, plus 2 actions × 2 frames.
        assertEquals(5, files.size)
        // Every file starts with 0xFF, the first byte of a JPEG.
        files.forEach { assertEquals(0xFF.toByte(), File(it).readBytes()[0]) }
        val windows = JSONArray(result.getStringExtra(EXTRA_RESULT_WINDOWS))
        assertEquals(2, windows.length())
        assertEquals("TURN_HEAD_LEFT", windows.getJSONObject(0).getString("action"))
        // Index 0 is the neutral frame, so the first action's frames are 1 and 2.
        assertEquals("[1,2]", windows.getJSONObject(0).getJSONArray("frameIndices").toString())
        assertEquals("SMILE", windows.getJSONObject(1).getString("action"))
        assertEquals("[3,4]", windows.getJSONObject(1).getJSONArray("frameIndices").toString())
    }

    @Test
    fun deniedCameraEndsWithTheCameraDeniedError() {
        val activity = start(grant = false)
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))

        assertTrue(activity.isFinishing)
        assertEquals("BLINK_CAMERA_DENIED", shadowOf(activity).resultIntent.getStringExtra(EXTRA_RESULT_ERROR_CODE))
    }

    @Test
    fun backPressCancels() {
        val activity = start(grant = true)
        activity.onBackPressedDispatcher.onBackPressed()

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertEquals("BLINK_CAPTURE_CANCELLED", shadowOf(activity).resultIntent.getStringExtra(EXTRA_RESULT_ERROR_CODE))
    }

    @Test
    fun faceFitNeedsOneCentredUprightFaceOfTheRightSize() {
        val detector = FaceQualityDetector()
        // Faces are judged against a 720×1280 image.
        fun judge(vararg faces: Face) = FaceQualityDetector.`_access$mapFaces`(detector, faces.toList(), 720, 1280)
        // A 300×400 box centred on (360, 640), the middle of the image.
        val centred = Rect(210, 440, 510, 840)

        assertEquals(FaceSignal(true, true, false, false, false), judge(Face(centred)))
        // The box touches the left edge, so it is not centred.
        assertFalse(judge(Face(Rect(0, 440, 300, 840))).fit)
        // The box sits too high.
        assertFalse(judge(Face(Rect(210, 100, 510, 500))).fit)
        // A face filling almost the whole image is not a fit.
        assertEquals(FaceSignal(false, true, true, false, false), judge(Face(Rect(0, 0, 700, 1200))))
        // A 25° head turn is not a fit.
        assertEquals(FaceSignal(false, true, false, true, false), judge(Face(centred, headEulerAngleY = 25f)))
        assertTrue(judge(Face(centred, leftEyeOpenProbability = 0.1f, rightEyeOpenProbability = 0.2f)).eyesClosed)
        // A second face spoils the fit even when one is centred.
        assertFalse(judge(Face(centred), Face(Rect(0, 0, 100, 100))).fit)
        // No faces give FaceSignal.NONE.
        assertEquals(FaceSignal.NONE, judge())
    }
}
