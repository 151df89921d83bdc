/*
 * Helpers for collecting flows. wrapOnce keeps from stacking wrapper layers.
 * collectCatchingUpstream records whatever the downstream collector throws, so it can tell an
 * upstream failure, which it returns, from a downstream failure or job cancellation, which it
 * rethrows. firstMatching stops collection early by throwing an abort exception tagged with its
 * own collector.
 */
package unnamed

import java.util.NoSuchElementException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

object FlowUtils {

    /** Returns this flow if it is already wrapped, otherwise wraps it. */
    fun <T> Flow<T>.wrapOnce(): Flow<T> {
        // A flow that is already a StableFlow or WrapperFlow comes back unchanged, so calling
        // wrapOnce again never adds a second WrapperFlow layer.
        if (this is StableFlow<*>) return this
        if (this is WrapperFlow<*>) return this
        return WrapperFlow(this)
    }

    /**
     * Collects this flow into [collector]. An upstream failure is returned instead of thrown;
     * failures of [collector] itself and cancellation of the current job are rethrown.
     */
    @OptIn(InternalCoroutinesApi::class)
    suspend fun <T> Flow<T>.collectCatchingUpstream(collector: FlowCollector<T>): Throwable? {
        var downstreamError: Throwable? = null
        try {
            collect(object : FlowCollector<T> {
                override suspend fun emit(value: T) {
                    try {
                        collector.emit(value)
                    } catch (e: Throwable) {
                        // Records the collector's own exception before rethrowing it, so the outer
                        // catch can tell whether the same instance came back out of the flow.
                        downstreamError = e
                        throw e
                    }
                }
            })
        } catch (e: Throwable) {
            val fromDownstream = downstreamError
            if (fromDownstream == null || fromDownstream != e) {
                val job = currentCoroutineContext()[Job]
                // A caught exception that is the job's own cancellation exception is rethrown at
                // the end unchanged.
                if (job == null || !job.isCancelled || job.getCancellationException() != e) {
                    if (fromDownstream == null) {
                        // The collector threw nothing, so the exception came from upstream and is
                        // returned as a value.
                        return e
                    }
                    // The collector failed but a different exception surfaced. If that exception
                    // is a cancellation, the collector's error is thrown with the cancellation
                    // suppressed; otherwise the surfaced exception is thrown with the collector's
                    // error suppressed.
                    if (e is CancellationException) {
                        fromDownstream.addSuppressed(e)
                        throw fromDownstream
                    }
                    e.addSuppressed(fromDownstream)
                    throw e
                }
            }
            throw e
        }
        return null
    }

    /** Returns the first element matching [predicate], aborting the collection once it is found. */
    suspend fun <T> Flow<T>.firstMatching(predicate: suspend (T) -> Boolean): T {
        // The marker tells "no match" apart from a match on a null element.
        var result: Any? = NoValue.MARKER
        val collector = object : FlowCollector<T> {
            override suspend fun emit(value: T) {
                if (predicate(value)) {
                    result = value
                    // The exception carries this collector as its owner, so the catch below
                    // handles only this call's abort and not one from a nested firstMatching.
                    throw FlowAbortedException(this)
                }
            }
        }
        try {
            collect(collector)
        } catch (e: FlowAbortedException) {
            if (e.owner !== collector) {
                throw e
            }
            // Even after its own abort, the coroutine rethrows if it was cancelled in the
            // meantime.
            currentCoroutineContext().ensureActive()
        }
        // The flow completed, possibly empty, with no matching element.
        if (result === NoValue.MARKER) {
            throw NoSuchElementException("Expected at least one element matching the predicate")
        }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }
}
