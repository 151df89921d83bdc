package unnamed

import android.nfc.Tag
import android.util.Log
import android.view.View
import com.lanredor.kyc.BlinkPassportChip
import com.lanredor.kyc.BlinkPassportKey
import com.lanredor.kyc.BlinkPassportReadSession
import com.lanredor.kyc.ui.DocumentCaptureActivity
import com.lanredor.kyc.ui.NfcDebugLog
import com.lanredor.kyc.ui.PaceProbeBrokeSession
import com.lanredor.kyc.ui.PassportMrz
import com.lanredor.kyc.ui.readPassportChip
import java.util.ArrayList
import java.util.concurrent.CancellationException
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.withLock

object NfcReadCoroutine {
    /** Reads the chip once and updates the NFC part of the capture screen with the outcome. */
    suspend fun readChipAndUpdate(captureActivity: DocumentCaptureActivity, tag: Tag, mrz: PassportMrz) {
        // runCatching also catches CancellationException, so ensureActive rethrows cancellation
        // here; a cancelled read never updates the screen.
        val chipOutcome = runCatching { captureActivity.readChipOnce(tag, mrz) }
        currentCoroutineContext().ensureActive()
        // If NFC is off or the screen is not resumed, the outcome is dropped: no chip is stored
        // and the rearming flag is cleared.
        if (!captureActivity.nfcEnabled || !captureActivity.resumed) {
            captureActivity.nfcRearming.set(false)
            return
        }
        chipOutcome.fold(
            onSuccess = { chip ->
                captureActivity.chip = chip
                captureActivity.nfcRearming.set(false)
                NfcDebugLog.i("read: complete via ${chip.accessControl}; groups=${chip.dataGroupsRead}")
                captureActivity.nfcRow?.visibility = View.GONE
                captureActivity.nfcStatusView?.text = captureActivity.strings.nfcSuccess
                captureActivity.nfcTitleView?.text = captureActivity.chipText(chip)
                captureActivity.nfcButton?.isEnabled = true
                captureActivity.nfcButton?.alpha = 1f
                captureActivity.disarmNfcDiscovery()
            },
            onFailure = { error ->
                NfcDebugLog.e("read: failed; discovery will re-arm", error)
                captureActivity.nfcRow?.visibility = View.VISIBLE
                captureActivity.nfcStatusView?.text = captureActivity.strings.nfcRetry
                captureActivity.rearmNfcDiscovery()
            },
        )
    }

}
