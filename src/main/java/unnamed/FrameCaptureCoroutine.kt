/*
 * Runs a timed liveness capture: a neutral frame, then one or two frames per prompted action, all
 * held in one list capped at 12. Each action's frame indices go into activity.actionWindows.
 * Failed captures are skipped, and a short result gets up to four move-closer retries. The
 * activity then finishes with the frames or, if there are none, with an error.
 */
package unnamed

import androidx.camera.core.ImageCapture
import com.lanredor.kyc.BlinkError
import com.lanredor.kyc.LivenessActionWindow
import com.lanredor.kyc.ThemeKt.humanAction
import com.lanredor.kyc.ui.LivenessActivity
import com.lanredor.kyc.ui.captureJpeg
import kotlinx.coroutines.delay

internal suspend fun captureLiveness(
    activity: LivenessActivity,
    camera: ImageCapture,
) {
    val frames = ArrayList<ByteArray>()
    // Cleared first so the windows recorded here index only this run's frames.
    activity.actionWindows.clear()

    // Capture a neutral frame before the prompted actions.
    activity.promptView.text = humanAction("LOOK_STRAIGHT")
    activity.hintView.text = activity.strings.done
    delay(900)
    captureInto(frames, camera, activity)

    val actions = activity.actions.ifEmpty { listOf("MOVE_CLOSER", "TURN_HEAD_RIGHT") }
    for (action in actions) {
        if (frames.size >= 12) break
        val start = frames.size
        activity.promptView.text = humanAction(action)
        delay(1400)
        captureInto(frames, camera, activity)
        if (frames.size < 12) {
            delay(400)
            captureInto(frames, camera, activity)
        }
        if (frames.size > start) {
            // For example, start 1 with both captures succeeding gives the window [1, 2]; if both
            // fail, no window is added.
            activity.actionWindows.add(LivenessActionWindow(action, (start until frames.size).toList()))
        }
    }
    // Too few frames: ask the user to move closer and capture again, a limited number of times.
    var topUpAttempts = 0
    // Runs only with one or two frames; zero frames go straight to failure.
    while (frames.isNotEmpty() && frames.size < 3 && topUpAttempts < 4) {
        topUpAttempts++
        activity.promptView.text = humanAction("MOVE_CLOSER")
        delay(450)
        captureInto(frames, camera, activity)
    }

    activity.promptView.text = activity.strings.done
    if (frames.isEmpty()) {
        activity.failAndFinish(BlinkError("BLINK_CAPTURE_FAILED", "Could not record any frames", 0))
    } else {
        activity.completeAndFinish(frames.take(12))
    }
}

private suspend fun captureInto(
    frames: MutableList<ByteArray>,
    camera: ImageCapture,
    activity: LivenessActivity,
) {
    runCatching { camera.captureJpeg(activity) }.getOrNull()?.let(frames::add)
}
