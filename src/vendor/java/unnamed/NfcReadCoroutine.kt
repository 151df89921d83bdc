package unnamed

import android.nfc.Tag
import android.util.Log
import android.view.View
import com.lanredor.kyc.BlinkPassportChip
import com.lanredor.kyc.BlinkPassportKey
import com.lanredor.kyc.BlinkPassportReadSession
import com.lanredor.kyc.ui.DocumentCaptureActivity
import com.lanredor.kyc.ui.NfcDebugLog
import com.lanredor.kyc.ui.PaceProbeBrokeSession
import com.lanredor.kyc.ui.PassportMrz
import com.lanredor.kyc.ui.readPassportChip
import java.util.ArrayList
import java.util.concurrent.CancellationException
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.withLock

/**
 * Suspend helpers for submitting camera requests, opening a camera, and running a block under a
 * mutex.
 */
object NfcReadCoroutine {
    /**
     * Submits [requests] through a freshly acquired graph session. If the session cannot be
     * acquired, every pending result is completed exceptionally.
     */
    suspend fun submitRequests(
        pipeline: CameraRequestPipeline,
        results: ArrayList<CompletableDeferred<*>>,
        requests: ArrayList<*>,
    ) {
        if (CameraLog.isDebugEnabled(TAG)) {
            Log.d(TAG, "CapturePipeline#submitRequestInternal: Acquiring session for submitting requests")
        }
        // Declared outside the use block so the wait below knows whether sync was prepared.
        var syncRequired = false
        try {
            // use closes the session when the block ends, including when submit throws.
            pipeline.sessionSource.acquire().open().use { session ->
                val graphSession = session as GraphSession
                // This is evaluated only after the session is acquired, so syncRequired stays
                // false if acquisition throws.
                syncRequired = CaptureRequests.needsSync(requests)
                if (syncRequired) {
                    graphSession.prepareSync()
                }
                if (CameraLog.isDebugEnabled(TAG)) {
                    Log.d(TAG, "CapturePipeline#submitRequestInternal: Submitting $requests")
                }
                graphSession.submit(requests)
            }
        } catch (e: CancellationException) {
            if (CameraLog.isInfoEnabled()) {
                Log.i(TAG, "CapturePipeline#submitRequestInternal: CameraGraph.Session could not be acquired, requests may need re-submission")
            }
            // Failing every result keeps callers awaiting them from hanging when no session
            // exists.
            for (result in results) {
                result.completeExceptionally(
                    RequestCancelledException("Capture request is cancelled because camera is closed")
                )
            }
            return
        }
        // Only submissions that need sync wait for all results and then the barrier. awaitAll
        // throws as soon as any result fails, and the barrier is then not awaited.
        if (!syncRequired) {
            return
        }
        results.awaitAll()
        pipeline.syncBarrier.awaitReady()
    }

    private const val TAG = "CXCP"

    /** Submits the three request lists to the owner's session and waits for the result. */
    suspend fun submitToSession(owner: SessionOwner, first: List<*>, second: List<*>, third: List<*>): Any? =
        owner.session.submit(first, second, third).await()

    /** Opens the camera and waits until its state settles; both result parts are null on failure. */
    suspend fun openSession(opener: CameraOpener, cameraId: String, config: OpenConfig): OpenResult {
        val controller = opener.open(cameraId, config, { true }).controller
        if (controller == null) {
            Log.e(TAG, "Failed to open ${CameraIdFormat.describe(cameraId)}!")
            return OpenResult(null, null)
        }
        // Intermediate states are skipped. If the flow ends without an opened or closed state,
        // firstMatching throws NoSuchElementException.
        val state = with(FlowUtils) {
            controller.state.firstMatching { it is DeviceOpened || it is DeviceClosed }
        }
        if (state is DeviceOpened) {
            Log.i(TAG, "${CameraIdFormat.describe(cameraId)} opened successfully.")
            return OpenResult(state.device, controller)
        }
        Log.e(TAG, "Failed to open ${CameraIdFormat.describe(cameraId)}!")
        return OpenResult(null, null)
    }

    /** Runs [block] in its own scope while holding the holder's mutex. */
    suspend fun CoroutineScope.runExclusive(holder: MutexHolder, block: suspend CoroutineScope.() -> Unit) {
        // Fails fast if already cancelled, before waiting on the mutex.
        ensureActive()
        val mutex = holder.mutex
        // Acquire the lock and always resume through the dispatcher afterwards.
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            if (LockActions.LOCK.startCoroutineUninterceptedOrReturn(mutex, continuation) !== COROUTINE_SUSPENDED) {
                continuation.intercepted().resume(Unit)
            }
            COROUTINE_SUSPENDED
        }
        try {
            // coroutineScope waits for every child launched by block, so the lock is held until
            // all of them finish.
            coroutineScope(block)
        } finally {
            // Unlocking in finally releases the mutex on failure or cancellation of block too.
            mutex.unlock()
        }
    }

    /** Starts the dispatch and waits for it to finish. */
    suspend fun dispatchAndAwait(
        dispatcher: RequestDispatcher,
        target: RequestTarget,
        parameters: Map<*, *>,
        listener: RequestListener,
    ) {
        // This suspends until the returned job finishes, so the caller sees the dispatch as one
        // step.
        dispatcher.dispatch(target, parameters, listener).await()
    }
}
