/*
 * Models how a capture ends: either the captured media with optional chip data, MRZ text, action
 * windows and crop, or a BlinkError.
 */
package com.lanredor.kyc

internal sealed interface CaptureActivityResult {
    data class Success(
        val media: List<ByteArray>,
        val chip: BlinkPassportChip? = null,
        val mrz: String? = null,
        val actionWindows: List<LivenessActionWindow> = emptyList(),
        val crop: ByteArray? = null,
    ) : CaptureActivityResult
    data class Failure(val error: BlinkError) : CaptureActivityResult
}
