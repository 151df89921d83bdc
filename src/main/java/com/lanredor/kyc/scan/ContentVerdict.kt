package com.lanredor.kyc.scan

/**
 * Whether the tracked region in a frame looks like a document.
 */
data class ContentVerdict(
    /** True when the region should be presented as a document. */
    val ok: Boolean,
    /** Strength of repeating banding along X. */
    val periodicX: Float,
    /** Strength of repeating banding along Y. */
    val periodicY: Float,
    /** The share of bright pixels. */
    val lightShare: Float,
    /** How paper-like the region looks, or `null` when not judged. */
    val paperScore: Float?,
    /** Why the region was rejected; null when there is no reason. */
    val reason: Reason?
) {
    /**
     * A rejection names one cause: banding along either axis, or a region that does not look like
     * paper.
     */
    enum class Reason {
        REPEATING_PATTERN,
        NOT_PAPER
    }
}
