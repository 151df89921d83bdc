package unnamed

import android.content.Intent
import com.lanredor.kyc.flutter.BlinkKycPlugin
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Reads a capture activity's result off the main thread, then answers the waiting Dart call. */
class DeliverResultJob(
    private val pending: MethodChannel.Result,
    private val plugin: BlinkKycPlugin,
    private val resultCode: Int,
    private val data: Intent?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The result is parsed on the IO dispatcher, so reading the Intent's data stays off the
        // calling thread. The reply is sent after returning to the caller's context.
        val outcome = withContext(Dispatchers.IO) {
            BlinkKycPlugin.`_access$parseCaptureResult`(plugin, resultCode, data)
        }
        // Each pending call gets exactly one reply, either success or error, never both.
        when (outcome) {
            is CaptureOutcome.Success -> pending.success(outcome.payload)
            is CaptureOutcome.Failure -> pending.error(outcome.code, outcome.message, null)
        }
    }
}
