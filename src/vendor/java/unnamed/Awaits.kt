package unnamed

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Starts each of the given deferred values and suspends until all of them have completed.
 */
public suspend fun awaitAll(deferreds: Collection<Deferred>): List<Any?> {
    // Empty input returns at once without suspending.
    if (deferreds.isEmpty()) return emptyList()
    // The collection is copied to an array first, so later changes to deferreds do not affect this
    // wait.
    val deferredsArray = deferreds.toTypedArray()
    val context = AwaitAllContext(deferredsArray)
    return suspendCancellableCoroutine<List<Any?>> {
        // Array runs its initializer in index order, so handler i always belongs to
        // deferredsArray[i].
        val handlers = Array(deferredsArray.size) { i ->
            val deferred = deferredsArray[i]
            deferred.start()
            // Every handler receives the same continuation, which can be resumed only once.
            val handler = AwaitChild(context, it)
            handler.apply {
                handle = deferred.invokeOnCompletion(true, handler)
            }
        }
        // The disposer needs every handler, so it is attached only after all are registered.
        val disposer = DisposeHandlersOnCancel(handlers)
        handlers.forEach { handler ->
            handler.handlers = disposer
        }
        // If the continuation finished during registration, handlers are disposed now. Otherwise
        // they are disposed on cancellation.
        if (it.isCompleted) {
            disposer.disposeAll()
        } else it.invokeOnCancellation(disposer)
    }
}

/**
 * Joins each element of the collection in turn.
 */
public suspend fun Collection<FrameProcessor>.forEachSuspend() {
    // Joins one at a time, so this returns after the last element has finished.
    forEach { job ->
        job.join()
    }
}
