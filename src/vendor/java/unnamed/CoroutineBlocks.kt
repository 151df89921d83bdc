package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeout

/**
 * Starts [block] in the runner's scope and context, then waits at most [timeoutMs] for its result.
 */
fun ScopedRunner.timedBlock(block: suspend () -> Any?, timeoutMs: Long): suspend CoroutineScope.() -> Any? = {
	val deferred = scope.async(context) { block() }
	withTimeout(timeoutMs) { deferred.await() }
}

/**
 * Block that runs [SuspendingTask.execute].
 */
fun SuspendingTask.executeBlock(): suspend CoroutineScope.() -> Unit = {
	execute()
}
