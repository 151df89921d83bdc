package unnamed

import androidx.camera.core.ImageCapture
import com.lanredor.kyc.mrz.MrzRecord
import com.lanredor.kyc.ui.DocumentCaptureActivity
import com.lanredor.kyc.ui.captureJpeg
import kotlinx.coroutines.CancellationException

/** Captures a still, builds its capture artifacts and routes the frame either to
 *  photo review or to capture judgement, reading the MRZ from the still when enabled. */
internal suspend fun captureDocument(activity: DocumentCaptureActivity, record: MrzRecord?, camera: ImageCapture) {
    // A failed capture is logged and turned into a retake instead of propagating out of this
    // coroutine; a cancellation still propagates.
    val jpegResult = runCatching { camera.captureJpeg(activity) }
    val failure = jpegResult.exceptionOrNull()
    if (failure is CancellationException) throw failure
    if (failure != null) {
        android.util.Log.w("AcmePassportNfc", "Capture failed; offering a retake", failure)
        activity.retryMrzCapture()
        return
    }
    val frame = jpegResult.getOrThrow()
    val artifacts = activity.produceArtifacts(frame)
    // Prefer the artifact image over the raw frame when one was produced.
    val displayFrame = artifacts?.image ?: frame
    activity.captureBytes = artifacts?.crop
    activity.reviewBytes = artifacts?.upload

    // Only the bounds are decoded here, so the crop's dimensions can be logged without allocating
    // its pixels.
    val dims = activity.captureBytes?.let { bytes ->
        val bounds = android.graphics.BitmapFactory.Options().apply { inJustDecodeBounds = true }
        android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        "${bounds.outWidth}x${bounds.outHeight}"
    }
    android.util.Log.i(
        "AcmePassportNfc",
        "Capture artifacts: frame=${displayFrame.size / 1024}KB " +
            "upload=${activity.reviewBytes?.let { "${it.size / 1024}KB" } ?: "none"} " +
            "crop=${activity.captureBytes?.let { "${it.size / 1024}KB $dims" } ?: "none"} " +
            "verdict=${artifacts?.verdict?.code ?: "ok"} " +
            "quad=${artifacts?.verdict?.document?.outline}",
    )
    activity.measureCapture(displayFrame)
    // Without a verdict the frame skips judgement and goes straight to photo review.
    val verdict = artifacts?.verdict ?: return activity.showPhotoReview(displayFrame)

    // When still verification is off, judgement runs with no MRZ record at all.
    if (!activity.verifyMrzOnStill) {
        activity.judgeCapture(displayFrame, verdict, null)
        return
    }
    // If the frame cannot be decoded, judgement falls back to the record passed in rather than one
    // read from the still.
    val frameBitmap = android.graphics.BitmapFactory.decodeByteArray(
        displayFrame,
        0,
        displayFrame.size,
    ) ?: run {
        activity.judgeCapture(displayFrame, verdict, record)
        return
    }
    activity.hintView.text = activity.strings.documentChecking
    activity.mrzScanner.readStill(frameBitmap) { still ->
        val stillRecord = still.record
        if (stillRecord != null) {
            activity.judgeCapture(displayFrame, verdict, stillRecord)
        } else {
            // An unreadable MRZ on the still asks for a retake rather than judging the capture.
            activity.retakeCaptureUnreadable()
        }
    }
}
