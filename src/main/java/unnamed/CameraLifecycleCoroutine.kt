/*
 * Binds the front camera to the activity's lifecycle with a preview, a low-latency still capture
 * and a frame analyzer, then stores the capture use case on the activity. If binding throws, the
 * activity is failed and finished instead.
 */
package unnamed

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import com.lanredor.kyc.BlinkError
import com.lanredor.kyc.ui.LivenessActivity
import com.lanredor.kyc.ui.awaitCameraProvider

/**
 * Camera lifecycle coroutine bodies; [kind] selects which body runs against [target].
 */
class CameraLifecycleOwner(private val target: Any?, private val kind: Int) {
    suspend fun bindCamera(): Any? {
        // The target must be a LivenessActivity; any other value makes this cast throw before the
        // camera is touched.
        val activity = target as LivenessActivity
        val cameraProvider = awaitCameraProvider(activity)

        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(activity.cameraPreview.surfaceProvider)

        val imageCapture = ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY).build()

        // Keeping only the latest frame drops frames that arrive while analyze is still running,
        // so work never queues behind stale images.
        val imageAnalysis = ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build()
        imageAnalysis.setAnalyzer(activity.analysisExecutor, activity::analyze)

        try {
            // Unbinding first keeps repeated calls from stacking use cases on the same lifecycle.
            cameraProvider.unbindAll()
            cameraProvider.bindToLifecycle(
                activity,
                CameraSelector.DEFAULT_FRONT_CAMERA,
                preview,
                imageCapture,
                imageAnalysis,
            )
            // This is set only after binding succeeds, so a failed bind leaves pendingCapture
            // unchanged.
            activity.pendingCapture = imageCapture
        } catch (e: Exception) {
            activity.failAndFinish(BlinkError("BLINK_CAMERA_UNAVAILABLE", "Camera unavailable", 0))
        }
        return Unit
    }

}
