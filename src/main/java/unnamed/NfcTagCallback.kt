/*
 * Starts an e-passport chip read when an NFC tag is tapped. The read starts only if the activity
 * is resumed, NFC is ready, no chip result exists yet and an MRZ key is available. An atomic flag
 * on the activity admits one read at a time. Each accepted tap gives a short vibration, shows the
 * reading status on the UI thread and launches the read coroutine in the activity's lifecycle
 * scope.
 */
package unnamed

import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import androidx.lifecycle.lifecycleScope
import com.lanredor.kyc.ui.DocumentCaptureActivity
import com.lanredor.kyc.ui.NfcDebugLog
import kotlinx.coroutines.launch

internal class NfcTagCallback(val activity: DocumentCaptureActivity) : NfcAdapter.ReaderCallback {
    override fun onTagDiscovered(tag: Tag) {
        NfcDebugLog.i("tag: discovered; technologies=" + tag.techList.joinToString())
        // If the activity fails the guard, the tap is dropped silently. The warning below is
        // logged only when the guard passes but no MRZ candidate exists.
        val mrz = activity.takeIf { it.resumed && it.nfcReady && it.chip == null }
            ?.mrzCandidate ?: run {
                if (activity.takeIf { it.resumed && it.nfcReady && it.chip == null } == null) return
                NfcDebugLog.w("tag: ignored, no MRZ key for this session")
                return
            }
        // Only the first tap to flip the flag from false to true proceeds. This callback never
        // clears the flag.
        if (!activity.nfcRearming.compareAndSet(false, true)) {
            NfcDebugLog.w("tag: ignored, a read is already in progress")
            return
        }
        // API 31 and later reach the vibrator through VibratorManager. Older versions use the
        // Vibrator service directly.
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            activity.getSystemService(VibratorManager::class.java)?.defaultVibrator
        } else {
            activity.getSystemService(Vibrator::class.java)
        }
        if (vibrator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(android.os.VibrationEffect.createOneShot(80L, android.os.VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(80L)
            }
        }
        // This callback can run off the main thread, so the view update is posted to the UI
        // thread.
        activity.runOnUiThread { activity.nfcStatusView?.text = activity.strings.nfcReading }
        // The job is kept on the activity. Because it runs in lifecycleScope, it is cancelled when
        // the activity is destroyed.
        activity.chipJob = activity.lifecycleScope.launch { NfcReadCoroutine.readChipAndUpdate(activity, tag, mrz) }
    }
}
