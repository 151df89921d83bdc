/*
 * Holds one frame's pass flag, ordered codes, whole-frame metrics and any detected document.
 */
package com.lanredor.kyc.scan

internal data class FrameVerdict(
    val ok: Boolean,
    val code: FrameCode?,
    val codes: List<FrameCode>,
    val sharpness: Float,
    val meanLuminance: Float,
    val clippedRatio: Float,
    val document: DetectedDocument?
)
