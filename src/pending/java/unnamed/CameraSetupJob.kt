package unnamed

import android.nfc.NfcAdapter
import android.util.Size
import android.view.View
import com.lanredor.kyc.BlinkError
import com.lanredor.kyc.ui.DocumentCaptureActivity
import com.lanredor.kyc.ui.awaitCameraProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class CameraSetupJob(
   private val activity: DocumentCaptureActivity,
   private val mode: Int
): suspend (CoroutineScope) -> Unit {

   override suspend fun invoke(scope: CoroutineScope) {
      when (mode) {
         0 -> rearmNfcReader()
         else -> setupCamera()
      }
   }

   // Re-arms NFC reader mode every three seconds while NFC is wanted and no chip session exists.
   private suspend fun rearmNfcReader() {
      while (activity.nfcReady && activity.chip == null) {
         delay(3000L)
         // Conditions are checked again after the delay because the activity may have paused,
         // found a chip or started re-arming meanwhile.
         if (activity.resumed && activity.nfcReady && activity.chip == null && !activity.nfcRearming.get()) {
            val adapter: NfcAdapter? = activity.getNfcAdapter()
            // A missing or disabled adapter skips this round without ending the loop.
            if (adapter != null && adapter.isEnabled) {
               activity.armNfcReader(true)
            }
         }
      }
   }

   private suspend fun setupCamera() {
      val cameraProvider = awaitCameraProvider(activity) as CameraBinder
      val preview = UseCaseBuilder(2).buildPreview()
      preview.setSurfaceProvider(activity.previewView.getSurfaceProvider())

      val captureBuilder = UseCaseBuilder(1)
      val captureConfig = captureBuilder.config
      captureConfig.insertOption(CaptureOptions.MODE, 0)
      val aspectRatio = AspectRatioRule.DEFAULT
      val captureSize = SizeSelector(aspectRatio, null, null)
      val sizeOption = OutputOptions.RESOLUTION_SELECTOR
      captureConfig.insertOption(sizeOption, captureSize)
      val imageCapture = captureBuilder.buildCapture()

      val analysisBuilder = UseCaseBuilder(0)
      val analysisRule = SizeRule(1, Size(1280, 720))
      val analysisSize = SizeSelector(aspectRatio, analysisRule, null)
      val analysisConfig = analysisBuilder.config
      analysisConfig.insertOption(sizeOption, analysisSize)
      analysisConfig.insertOption(AnalysisOptions.MODE, 0)
      val imageAnalysis = analysisBuilder.buildAnalysis()
      imageAnalysis.setAnalyzer(activity.executor, FrameAnalyzer(activity, 0))

      try {
         // Earlier bindings are removed first so the three new use cases can bind to this
         // lifecycle.
         cameraProvider.unbindAll()
         val cameraChoice = CameraChoice.DEFAULT
         val groupBuilder = UseCaseGroupBuilder()
         val useCases = groupBuilder.useCases
         useCases.add(preview)
         useCases.add(imageCapture)
         useCases.add(imageAnalysis)
         // Throws when the preview has no viewport yet; the catch below then ends the activity.
         groupBuilder.viewPort = requireNotNull(activity.previewView.getViewPort())
         Checks.checkArgument("UseCase must not be empty.", !useCases.isEmpty())
         val effects = groupBuilder.effects
         val effectIterator = effects.iterator()
         // Any effect in the group makes setup fail, so only a group without effects is bound.
         if (effectIterator.hasNext()) {
            throw Errors.unexpectedElement(effectIterator)
         }
         activity.cameraController = cameraProvider.bindToLifecycle(
            activity, cameraChoice, BindingGroup(groupBuilder.viewPort, useCases, effects, 9)
         )
         // Stored only after binding succeeds, so a failed bind never leaves a capture use case
         // set.
         activity.imageCapture = imageCapture

         val boundCamera = activity.cameraController!!
         // The flash button is shown only on cameras that report a flash unit.
         activity.flashButton.setVisibility(if (boundCamera.getCameraInfo().hasFlashUnit()) View.VISIBLE else View.GONE)
         val torchState = boundCamera.getCameraInfo().getTorchState()
         torchState.observe(activity, ObserverAdapter(0, TorchObserver(activity, boundCamera)))
         // Both timestamps are reset so blur and focus timing start fresh for the new camera.
         activity.blurStartMs = 0L
         activity.lastFocusMs = 0L
         activity.previewView.post(ActivityTask(activity, 2))
      } catch (e: Exception) {
         // Any exception from unbinding onward reports the camera as unavailable and finishes the
         // activity.
         activity.failAndFinish(BlinkError("BLINK_CAMERA_UNAVAILABLE", "Camera unavailable", 0))
      }
   }

}
