/*
 * Starts focus and metering on an acquired camera graph session, logging under the CXCP tag when
 * it is enabled. The session is closed by use once the call returns. The single timeout value is
 * passed for both timeout parameters.
 */
package unnamed

import android.util.Log
import java.util.concurrent.CancellationException

class FocusMeteringJob(
   val sessionProvider: CameraRequestControl,
   val useCases: List<*>,
   val meteringInputs: List<*>,
   val sessionList: List<*>,
   val trigger: FocusTrigger,
   val options: MeteringOptions,
   val timeout: Long
): suspend () -> PendingResult {

   override suspend operator fun invoke(): PendingResult {
      if (Logging.isEnabled("CXCP")) {
         Log.d("CXCP", "UseCaseCameraRequestControlImpl#startFocusAndMeteringAsync")
      }
      // A cancellation while acquiring, using or closing the session falls back to the failed result.
      return try {
         sessionProvider.graphSource.graph().acquireSession().use {
            it.startFocusAndMetering(useCases, meteringInputs, sessionList, null, trigger, null, options, null, timeout, timeout)
         }
      } catch (e: CancellationException) {
         if (Logging.isEnabled("CXCP")) {
            Log.d("CXCP", "Cannot acquire the CameraGraph.Session", e)
         }
         // Only cancellation maps to the failed result; other exceptions propagate to the caller.
         CameraRequestControl.FAILED_RESULT
      }
   }

}
