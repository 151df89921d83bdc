package unnamed

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Delayed finalization: waits for the given time, then closes the target with 0.
 */
object ResourceFinalizer {
    /**
     * If the coroutine is cancelled during the delay, close is never called.
     */
    fun finalizeAfter(delayMs: Long, closer: Closer): suspend CoroutineScope.() -> Unit = {
		Log.d("CXCP", "Finalizing $this in $delayMs ms")
		delay(delayMs)
		closer.close(0L)
	}
}
