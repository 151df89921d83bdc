package unnamed

import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * scope and listeners are declared before init, so both already exist when the launched task first
 * uses this object. The task starts during construction.
 */
class TaskScope(
    request: ProcessingRequest,
    s: String
) : AutoCloseable {

    /**
     * close() cancels this scope, including the task launched in init.
     */
    val scope = CoroutineScope(request.environment.context + TaskJob(request.job))
    val listeners =
        CopyOnWriteArrayList<DelayAction>()

    init {
        scope.launch { runTask(request, s, this@TaskScope) }
    }

    /**
     * Registers a listener and waits for it for at most [timeMs].
     *
     * @return true if the wait ended before the timeout
     */
    suspend fun awaitDelay(timeMs: Long): Boolean {
        val listener = DelayAction()
        listeners.add(listener)
        // A timeMs of zero or less makes withTimeoutOrNull return null at once, so the call
        // returns false.
        val delayFinished = try {
            withTimeoutOrNull(timeMs) { listener.await() }
        } finally {
            // Removed after every outcome, a cancellation included, so listeners keeps only waits
            // still pending.
            listeners.remove(listener)
        }
        // Null means the timeout elapsed before the listener finished.
        return delayFinished != null
    }

    override fun close() {
        scope.cancel()
    }
}
