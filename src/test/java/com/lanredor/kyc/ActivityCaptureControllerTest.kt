package com.lanredor.kyc

import android.Manifest
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.lanredor.kyc.ui.LivenessActivity
import com.lanredor.kyc.ui.LivenessActivityTest
import java.time.Duration
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ActivityCaptureControllerTest {
    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun livenessReturnsTheScreensFramesAndWindowsAndThrowsItsError() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val controller = ActivityCaptureController(host, BlinkTheme(), BlinkStrings(), null)
        // Starts the capture, plays the screen's part through screenDoes, feeds the screen's
        // result back to host, and returns the finished Result.
        fun capture(screenDoes: (LivenessActivity) -> Unit) = host.lifecycleScope.async {
            // runCatching keeps a thrown error as a value, so the cancelled capture can be
            // inspected rather than failing the test.
            runCatching { controller.captureLiveness(listOf("SMILE"), FacialRecognitionConfiguration()) }
        }.also {
            shadowOf(Looper.getMainLooper()).idle()
            val started = shadowOf(host).nextStartedActivityForResult
            val screen = LivenessActivityTest.open(started.intent)
            screenDoes(screen)
            // The ten-second idle lets the screen's timed work run out before its result is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            shadowOf(host).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
            shadowOf(Looper.getMainLooper()).idle()
        }.getCompleted()

        val frames = capture { LivenessActivityTest.button(it, BlinkStrings().startButton).performClick() }.getOrThrow()
        assertEquals(3, frames.size)
        // SMILE's window covers frames 1 and 2 of the three returned.
        assertEquals(listOf(LivenessActionWindow("SMILE", listOf(1, 2))), controller.livenessActionWindows)

        val error = capture { it.onBackPressedDispatcher.onBackPressed() }.exceptionOrNull() as BlinkError
        assertEquals("BLINK_CAPTURE_CANCELLED", error.code)
    }
}
