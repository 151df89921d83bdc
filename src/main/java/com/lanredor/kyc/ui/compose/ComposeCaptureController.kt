package com.lanredor.kyc.ui.compose

import com.lanredor.kyc.BlinkError
import com.lanredor.kyc.CaptureHooks
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Bridges the SDK's [CaptureHooks] and the Compose capture screen: each hook
 * publishes a [BlinkCaptureRequest] on [request] and suspends until the screen
 * submits the capture or [cancel] is called.
 */
public class ComposeCaptureController : CaptureHooks {

    private val requestState = MutableStateFlow<BlinkCaptureRequest?>(null)

    /** The current outstanding request, or `null` when the SDK wants nothing. */
    public val request: StateFlow<BlinkCaptureRequest?> = requestState.asStateFlow()

    /**
     * Only one capture of each kind is tracked; a second call replaces the deferred a previous
     * call is still awaiting.
     */
    override suspend fun liveness(actions: List<String>): List<ByteArray> {
        val capture = CompletableDeferred<List<ByteArray>>()
        livenessCapture = capture
        requestState.value = BlinkCaptureRequest.Liveness(actions)
        try {
            return capture.await()
        } finally {
            livenessCapture = null
            requestState.value = null
        }
    }

    override suspend fun document(): ByteArray {
        val capture = CompletableDeferred<ByteArray>()
        documentCapture = capture
        requestState.value = BlinkCaptureRequest.Document
        try {
            return capture.await()
        } finally {
            documentCapture = null
            requestState.value = null
        }
    }

    /** Completes the pending liveness capture with the recorded clips, in order. */
    public fun submitLiveness(clipsBytes: List<ByteArray>) {
        // Does nothing when no liveness capture is pending; a repeated submit is ignored because a
        // deferred completes once.
        livenessCapture?.complete(clipsBytes)
    }

    /** Completes the pending document capture with the photo's bytes. */
    public fun submitDocument(photoBytes: ByteArray) {
        documentCapture?.complete(photoBytes)
    }

    /**
     * Fails any in-flight capture with a `BLINK_CAPTURE_CANCELLED` error.
     */
    public fun cancel() {
        val cancelled = BlinkError(code = "BLINK_CAPTURE_CANCELLED", message = "Capture cancelled by user")
        // Both pending captures are failed, so whichever hook is suspended resumes by throwing the
        // error.
        documentCapture?.completeExceptionally(cancelled)
        livenessCapture?.completeExceptionally(cancelled)
    }

    private var livenessCapture: CompletableDeferred<List<ByteArray>>? = null
    private var documentCapture: CompletableDeferred<ByteArray>? = null
}
