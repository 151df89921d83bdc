package com.lanredor.kyc.scan

/** A rectangle (left, top, width, height) in fractions of the frame. */
data class NormalisedRect(val x: Float, val y: Float, val w: Float, val h: Float)
