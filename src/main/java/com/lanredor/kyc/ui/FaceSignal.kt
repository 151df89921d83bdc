package com.lanredor.kyc.ui

/**
 * What one camera frame says about the face in it: [fit] when a single face sits steady in the
 * oval guide, the other flags for the hints.
 */
data class FaceSignal(
    val fit: Boolean,
    val faceFound: Boolean,
    val tooClose: Boolean,
    val tilted: Boolean,
    val eyesClosed: Boolean,
) {
    /**
     * One shared all-false value, returned whenever a frame gives nothing to judge, so a missing
     * face never reads as fit.
     */
    companion object {
        /** No face, or no answer from the detector. */
        val NONE = FaceSignal(fit = false, faceFound = false, tooClose = false, tilted = false, eyesClosed = false)
    }
}
