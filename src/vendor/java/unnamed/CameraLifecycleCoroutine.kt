package unnamed

import android.util.Log
import com.lanredor.kyc.BlinkError
import com.lanredor.kyc.ui.LivenessActivity
import com.lanredor.kyc.ui.awaitCameraProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

/**
 * Camera lifecycle coroutine bodies; [kind] selects which body runs against [target].
 */
class CameraLifecycleOwner(private val target: Any?, private val kind: Int) {

    /**
     * A session-only instance always runs the closeSession body.
     */
    constructor(session: UseCaseSession) : this(session, 13)

    /**
     * The scope argument is never read; each body works only on target, cast to the type its kind
     * expects, so a mismatched target fails with ClassCastException.
     */
    suspend operator fun invoke(scope: CoroutineScope): Any? = when (kind) {
        // Kinds 0 to 14 each select one body. Any other value, including negatives, runs
        // releaseWhenIdle.
        0 -> awaitStateAndNotify()
        1 -> forwardEvents()
        2 -> shutdownBackends()
        3 -> awaitShutdownAndSettle()
        4 -> awaitOpenOutcome()
        5 -> awaitRequest()
        6 -> executeOperation()
        7 -> sendCloseToken()
        8 -> releaseResources()
        9 -> bindCamera()
        10 -> runPendingWork()
        11 -> runInScope()
        12 -> awaitPendingResult()
        13 -> closeSession()
        14 -> awaitSurfaces()
        else -> releaseWhenIdle()
    }

    private suspend fun awaitStateAndNotify(): Any? {
        val watcher = target as StateWatcher
        // The listener is notified only after the first state matching StatePredicate 2 arrives.
        watcher.source.state.first(StatePredicate(2, null, 0))
        watcher.listener.onStateReached()
        return Unit
    }

    private suspend fun forwardEvents(): Any? {
        val relay = target as CameraEventRelay
        relay.events.collect(EventForwarder(relay, 1))
        return Unit
    }

    private suspend fun shutdownBackends(): Any? {
        val backends = target as CameraBackends
        Log.d("CXCP", "CameraBackends#shutdown")
        // Holds one deferred per active backend, so awaitAll covers every one.
        val shutdowns = ArrayList<Deferred<Any?>>(backends.activeBackends.size)
        for ((_, backend) in backends.activeBackends) {
            Log.d("CXCP", "Camera2Backend#shutdownAsync")
            // Each backend scope is cancelled before its shutdown task is queued on the global
            // scope, so the task cannot be started inside the scope being torn down.
            backend.cameraThreads.backendScope.cancel(null)
            shutdowns.add(backend.threads.globalScope.async(block = CameraTask(backend, null, 1)))
        }
        // Returns only after every backend has finished; a failure in any shutdown is rethrown
        // here.
        shutdowns.awaitAll()
        return Unit
    }

    private suspend fun awaitShutdownAndSettle(): Any? {
        (target as ShutdownSequence).pendingShutdown.await()
        // Waits a fixed two seconds after the pending shutdown completes before reporting done.
        delay(2000L)
        return Unit
    }

    private suspend fun awaitOpenOutcome(): Any? {
        val opener = target as CameraOpener
        // Closing and closed states both release the opener and carry the state's error; an
        // unopened state is treated as unexpected and yields null.
        return when (val state = opener.state.first(StatePredicate(2, null, 2))) {
            is OpenedState -> OpenOutcome(opener, null, 2)
            is ClosingState -> {
                // In every non-opened state the opener is released before the outcome is built,
                // and it is never returned.
                opener.release()
                OpenOutcome(null, state.error, 1)
            }
            is ClosedState -> {
                opener.release()
                OpenOutcome(null, state.error, 1)
            }
            is UnopenedState -> {
                opener.release()
                Failures.unexpected("Unexpected CameraState: ", state)
                null
            }
        }
    }

    private suspend fun awaitRequest(): Any? {
        return (target as CameraRequestHandle).completion.await()
    }

    private suspend fun executeOperation(): Any? {
        return (target as CameraOperation).execute()
    }

    private suspend fun sendCloseToken(): Any? {
        (target as EventSink).send(SignalTokens.closeToken)
        return Unit
    }

    private suspend fun releaseResources(): Any? {
        val resources = target as ClosableResources
        // Either resource may be null. primary is always released before secondary.
        resources.primary?.release()
        resources.secondary?.release()
        return Unit
    }

    private suspend fun runPendingWork(): Any? {
        PendingWork.run(target as PendingWork)
        return Unit
    }

    private suspend fun runInScope(): Any? {
        // Returns only after the CameraTask 11 block and every child it launches have finished.
        coroutineScope(CameraTask(target as SessionController, null, 11))
        return Unit
    }

    private suspend fun awaitPendingResult(): Any? {
        return (target as PendingResult).await()
    }

    private suspend fun closeSession(): Any? {
        val session = target as UseCaseSession
        if (LogChecks.isDebugLoggable("CXCP")) {
            Log.d("CXCP", "Closing $session")
        }
        val threads = session.threads
        // tryMark lets only one caller close the executor even if close runs more than once.
        if (threads.closeFlag.tryMark()) {
            threads.executor().close()
        }

        val manager = session.surfaceManager
        // Reuse the stop signal of a stop already in progress, otherwise start stopping.
        val stopSignal = synchronized(manager.lock) {
            val current = manager.stopSignal
            if (current != null) {
                if (LogChecks.isWarnEnabled()) {
                    Log.w("CXCP", "UseCaseSurfaceManager is already stopping!")
                }
                current
            } else {
                // A fresh stop cancels setup, releases surfaces and drops the session, all before
                // its signal is published under the lock.
                manager.setupJob?.cancel(null)
                manager.surfaceTracker.release()
                manager.currentSession = null
                val signal = CompletionSignal()
                manager.stopSignal = signal
                // updateState runs with stopSignal already set, so it sees the stopping state.
                manager.updateState()
                signal
            }
        }
        // Suspends until the stop finishes, whether this call started it or an earlier one did.
        stopSignal.await()
        return Unit
    }

    private suspend fun awaitSurfaces(): Any? {
        // Each surface future is detached before being gathered, and the list is awaited on a
        // direct executor.
        val futures = (target as List<SurfaceHandle>).map { FutureWrappers.detach(it.surfaceFuture()) }
        return FutureAwaits.await(FutureList(ArrayList(futures), false, DirectExecutors.get()))
    }

    private suspend fun releaseWhenIdle(): Any? {
        // The one-second delay gives new activity a chance to raise activeCount before release is
        // checked.
        delay(1000L)
        val closer = target as IdleCloser
        // Release only if nothing is active and it has not been released yet.
        synchronized(closer.lock) {
            // Checking released and activeCount under the lock lets at most one caller go on to
            // release.
            if (closer.released || closer.activeCount != 0) {
                return Unit
            }
            closer.pendingRequest = null
            closer.released = true
        }
        (closer.callback as ReleaseCallback).onRelease()
        return Unit
    }
}
