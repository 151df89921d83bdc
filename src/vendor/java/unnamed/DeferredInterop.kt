/*
 * Bridges coroutine deferreds to other ways of waiting: a ListenableFuture, a timed boolean wait,
 * and passing one deferred's outcome into another.
 */
package unnamed

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.withTimeoutOrNull

internal fun CompletableDeferred<Unit>.asListenableFuture(): ListenableFuture<Unit> =
    CallbackToFutureAdapter.getFuture { completer ->
        invokeOnCompletion { cause ->
            if (cause == null) completer.set(Unit) else completer.setException(cause)
        }
        // The resolver's return value serves as the future's debug tag.
        "Deferred.asListenableFuture"
    }

/**
 * Returns false both on timeout and when the deferred completes with null.
 */
internal suspend fun Deferred<*>.awaitWithTimeout(timeoutMillis: Long): Boolean =
    withTimeoutOrNull(timeoutMillis) { await() } != null

/**
 * A failure or cancellation passes its cause to target, and a success copies the value.
 */
internal fun <T> Deferred<T>.attachCompletion(target: CompletableDeferred<T>) {
    invokeOnCompletion { cause ->
        if (cause != null) target.completeExceptionally(cause) else target.complete(getCompleted())
    }
}
