package unnamed

import android.util.Log
import com.lanredor.kyc.BlinkError
import com.lanredor.kyc.ui.LivenessActivity
import com.lanredor.kyc.ui.awaitCameraProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

/**
 * Camera lifecycle coroutine bodies; [kind] selects which body runs against [target].
 */
class CameraLifecycleOwner(private val target: Any?, private val kind: Int) {
    suspend fun bindCamera(): Any? {
        val activity = target as LivenessActivity
        val cameraProvider = awaitCameraProvider(activity)

        // The preview, capture and analysis builders are built separately so each can get its own
        // mode option before build.
        val preview = UseCaseBuilder(2).buildPreview()
        preview.setSurfaceProvider(activity.previewView.surfaceProvider)

        val captureBuilder = UseCaseBuilder(1)
        captureBuilder.config.insertOption(CaptureOptions.modeOption, 1)
        val imageCapture = captureBuilder.buildCapture()

        val analysisBuilder = UseCaseBuilder(0)
        analysisBuilder.config.insertOption(AnalysisOptions.modeOption, 0)
        val imageAnalysis = analysisBuilder.buildAnalysis()
        imageAnalysis.setAnalyzer(activity.analysisExecutor, FrameAnalyzer(activity, 2))

        try {
            // Unbinding first keeps repeated binds from stacking use cases on the same lifecycle.
            cameraProvider.unbindAll()
            cameraProvider.bindToLifecycle(
                activity,
                CameraSelectors.defaultSelector,
                preview,
                imageCapture,
                imageAnalysis,
            )
            // Set only after binding succeeds, so a failed bind leaves imageCapture unset and
            // finishes the activity with BLINK_CAMERA_UNAVAILABLE.
            activity.imageCapture = imageCapture
        } catch (e: Exception) {
            LivenessActivity.`_access$failAndFinish`(
                activity,
                BlinkError("BLINK_CAMERA_UNAVAILABLE", "Camera unavailable", 0),
            )
        }
        return Unit
    }

}
