package unnamed

import android.nfc.NfcAdapter
import android.nfc.Tag
import com.lanredor.kyc.BlinkError
import com.lanredor.kyc.BlinkPassportKey
import com.lanredor.kyc.flutter.BlinkKycPlugin
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The plug-in's NFC reader-mode callback: reads the chip on a discovered tag with the key Dart gave,
 * sends each stage to Dart as `passportStage`, and answers the pending call with the chip map or the
 * error.
 */
class PassportReaderCallback(
    private val plugin: BlinkKycPlugin,
    private val key: BlinkPassportKey,
) : NfcAdapter.ReaderCallback {
    @Suppress("UNCHECKED_CAST")
    override fun onTagDiscovered(tag: Tag) {
        // One read at a time: a tag found while a read runs is ignored.
        if (!plugin.chipReadBusy.compareAndSet(false, true)) return
        // The busy flag is already set here. The finally below clears it after success, error and
        // cancellation alike.
        plugin.scope.launch {
            try {
                // Each stage is sent from its own coroutine, so the chip read never waits for
                // Dart.
                val chip = plugin.passportReadSession.read(tag, key) { stage ->
                    plugin.scope.launch(block = KycFlowCoroutine(plugin, stage, null, 2) as suspend CoroutineScope.() -> Unit)
                }
                val map = withContext(
                    Dispatchers.Default,
                    KycFlowCoroutine(plugin, chip, null, 3) as suspend CoroutineScope.() -> Map<String, Any?>,
                )
                BlinkKycPlugin.`_access$finishChip`(plugin) { it.success(map) }
            } catch (e: CancellationException) {
                // Cancellation is rethrown rather than reported to Dart as a capture error.
                throw e
            } catch (e: Throwable) {
                // Errors that carry no BlinkError code are reported as BLINK_CAPTURE.
                val code = (e as? BlinkError)?.code ?: "BLINK_CAPTURE"
                // Joins the error and each cause the extractor returns, outermost first, with ":
                // ", stopping at the first null.
                val message = generateSequence(e) { ParsingFunction.causeExtractor.invoke(it) as Throwable? }
                    .joinToString(": ") { ParsingFunction.exceptionMessageFormatter.invoke(it) as String }
                BlinkKycPlugin.`_access$finishChip`(plugin) { it.error(code, message, null) }
            } finally {
                plugin.chipReadBusy.set(false)
            }
        }
    }
}
