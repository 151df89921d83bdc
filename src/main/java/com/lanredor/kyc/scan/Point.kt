package com.lanredor.kyc.scan

/** A point in pixels or, where a caller says so, in frame-normalised units. */
data class Point(val x: Float, val y: Float)
