/*
 * Runs one of two coroutine jobs for the document capture activity, chosen by mode. The first
 * keeps re-arming NFC reader mode until a chip session exists. The second binds back-camera
 * preview, full-quality still capture and frame analysis to the activity lifecycle. It stores the
 * bound camera and the capture use case in activity fields, wires the flash button to the camera's
 * torch state, and ends the activity with an error if binding fails.
 */
package unnamed

import android.nfc.NfcAdapter
import android.util.Size
import android.view.View
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.TorchState
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import com.lanredor.kyc.BlinkError
import com.lanredor.kyc.ui.DocumentCaptureActivity
import com.lanredor.kyc.ui.awaitCameraProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class CameraSetupJob(
   private val activity: DocumentCaptureActivity,
   private val mode: Int
): suspend (CoroutineScope) -> Unit {

   override suspend fun invoke(scope: CoroutineScope) {
      // Mode 0 selects the NFC loop; any other value, including negatives, sets up the camera.
      when (mode) {
         0 -> rearmNfcReader()
         else -> setupCamera()
      }
   }

   // Re-arms NFC reader mode every three seconds while NFC is wanted and no chip session exists.
   private suspend fun rearmNfcReader() {
      while (activity.nfcReady && activity.chip == null) {
         delay(3000L)
         // The conditions are checked again after the delay because they can change during the
         // wait. A paused activity only skips this round, and the loop ends only when nfcReady
         // turns false or a chip appears.
         if (activity.resumed && activity.nfcReady && activity.chip == null && !activity.nfcRearming.get()) {
            val adapter: NfcAdapter? = activity.getNfcAdapter()
            if (adapter != null && adapter.isEnabled) {
               activity.armNfcReader(true)
            }
         }
      }
   }

   private suspend fun setupCamera() {
      val cameraProvider = awaitCameraProvider(activity)
      val preview = Preview.Builder().build()
      preview.setSurfaceProvider(activity.previewView.surfaceProvider)

      val aspectRatio = AspectRatioStrategy.RATIO_4_3_FALLBACK_AUTO_STRATEGY
      val captureSelector = ResolutionSelector.Builder().setAspectRatioStrategy(aspectRatio).build()
      val imageCapture = ImageCapture.Builder()
         .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
         .setResolutionSelector(captureSelector)
         .build()

      // Analysis aims for 1280x720 within the 4:3 fallback strategy. If that size is unsupported,
      // the closest larger size is tried before smaller ones.
      val analysisRule = ResolutionStrategy(Size(1280, 720), ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER)
      val analysisSelector = ResolutionSelector.Builder().setAspectRatioStrategy(aspectRatio).setResolutionStrategy(analysisRule).build()
      val imageAnalysis = ImageAnalysis.Builder()
         .setResolutionSelector(analysisSelector)
         .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
         .build()
      imageAnalysis.setAnalyzer(activity.executor, activity::analyze)

      try {
         // Clearing earlier bindings first keeps previously bound use cases from conflicting with
         // the new set.
         cameraProvider.unbindAll()
         activity.boundCamera = cameraProvider.bindToLifecycle(
            activity, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture, imageAnalysis
         )
         activity.imageCapture = imageCapture

         val boundCamera = activity.boundCamera!!
         activity.flashButton.setVisibility(if (boundCamera.cameraInfo.hasFlashUnit()) View.VISIBLE else View.GONE)
         val torchState = boundCamera.cameraInfo.torchState
         // The observer follows the activity lifecycle and relabels the button on every torch
         // change.
         torchState.observe(activity) { state ->
            activity.flashButton.text = if (state == TorchState.ON) activity.strings.flashOn else activity.strings.flashOff
         }
         activity.blurStartMs = 0L
         activity.lastFocusMs = 0L
      } catch (e: Exception) {
         // Exceptions from binding and from the flash and torch setup above all end up here.
         activity.failAndFinish(BlinkError("BLINK_CAMERA_UNAVAILABLE", "Camera unavailable", 0))
      }
   }

}
