package unnamed

import com.lanredor.kyc.BlinkError
import com.lanredor.kyc.BlinkProtocol
import com.lanredor.kyc.ProtocolKt.toStepOutcome
import com.lanredor.kyc.StepOutcome
import okhttp3.Request
import kotlinx.coroutines.delay

/**
 * Poll loop for document processing.
 *
 * Requests the processing status for the given processingId until the service returns
 * a code other than DOCUMENT_PROCESSING, and returns that outcome.
 *
 * Strategy:
 *   - Backoff starting at 500 ms, growing by 1.5x after each wait, capped at 3 s.
 *   - Errors without an HTTP status (0), 429 and 5xx are retried after the wait;
 *     any other status is rethrown.
 */
internal object ProcessingPoller {
	suspend fun poll(session: BlinkProtocol, processingId: String): StepOutcome {
		var delayMs = 500L
		while (true) {
			val outcome = try {
				session.execute(
					"/api/sdk/document/processing?processingId=$processingId",
					Request.Builder().apply { method("GET", null) }
				) { toStepOutcome(it) }
			} catch (e: BlinkError) {
				// Statuses of 500 and above fall through to the retry path along with 0 and 429.
				when (e.httpStatus) {
					0, 429 -> { /* transient; retried after the wait */ }
					else -> if (e.httpStatus < 500) throw e  // other statuses below 500 surface immediately
				}
				// Treat as transient; go to the wait-and-retry path
				null
			}
			// A null response means a retryable error was caught, so it takes the same wait path
			// as a still-processing result.
			if (outcome == null || outcome.code == "DOCUMENT_PROCESSING") {
				delay(delayMs)
				// Integer math gives waits of 500, 750, 1125, 1687, 2530, then 3000 ms for every
				// later attempt.
				delayMs = (delayMs * 3 / 2).coerceAtMost(3000)
				continue
			}
			return outcome
		}
	}
}
