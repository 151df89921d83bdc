package com.lanredor.kyc.scan

/**
 * Where the detector said the document was.
 */
data class DetectedDocument(
    /** The corners of the detected document. */
    val corners: List<Point>,
    val x: Float,
    val y: Float,
    val w: Float,
    val h: Float,
    val fill: Float,
    val tiltDegrees: Float,
    val aspect: Float,
    /** True when the document runs off the edge of the view. */
    val cropped: Boolean,
    /** The detector's confidence in this result. */
    val score: Float,
    /** True when the detector identified an outline. */
    val outline: Boolean
)
