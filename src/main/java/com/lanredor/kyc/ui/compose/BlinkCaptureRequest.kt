package com.lanredor.kyc.ui.compose

/**
 * Each hook in ComposeCaptureController publishes one of these while it waits.
 */
sealed interface BlinkCaptureRequest {
    /**
     * The SDK asks for liveness clips for [actions]; the screen reports
     * them via [ComposeCaptureController.submitLiveness].
     */
    data class Liveness(val actions: List<String>) : BlinkCaptureRequest

    /**
     * The SDK asks for the ID document; the screen reports the photo's
     * bytes via [ComposeCaptureController.submitDocument].
     */
    data object Document : BlinkCaptureRequest
}
