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

}
