package com.lanredor.kyc.scan

/**
 * Tunable knobs for the real-time detection heuristics, in one place.
 *
 * [merge] overlays a free-form key/value map onto the built-in defaults, so the
 * thresholds can be changed without an app update.
 */
data class DetectorThresholds(
    /** Minimum document quad fill (fraction of frame). */
    val minFill: Float = 0.55f,
    /** Maximum document quad fill (fraction of frame). */
    val maxFill: Float = 0.97f,
    /** Maximum tilt of the quad, in degrees. */
    val maxTiltDegrees: Float = 8f,
    /** Max distance the quad centroid may sit off-centre. */
    val maxCentreOffset: Float = 0.14f,
    /** Minimum detection score to count as a document. */
    val minScore: Float = 0.62f,
    // ---- "Is this a live document?" gate ----
    /**
     * Periodicity ceiling (see [DocumentContentGate.periodicity]). At or above this on
     * **both** axes the quad is refused as a repeating pattern.
     */
    val maxPeriodicity: Float = 0.38f,
    /**
     * Minimum paper-likeness score (see [DocumentContentGate.judge] for the formula).
     */
    val minPaperScore: Float = 0.3f,
    /** Full-frame sharpness floor for document quality. Tune via the `DOCUMENT_BLUR_FLOOR` key. */
    val documentBlurFloor: Float = 70f,
    /** Document glare ceiling. Tune via `DOCUMENT_GLARE_RATIO`. */
    val documentGlareRatio: Float = 0.03f,
    /**
     * Document luma window [MIN, MAX] for document quality.
     * Tune via the `DOCUMENT_MIN_LUMA` / `DOCUMENT_MAX_LUMA` keys.
     */
    val documentMinLuma: Float = 55f,
    val documentMaxLuma: Float = 230f,
) {
    companion object {
        /**
         * Built once from the constructor defaults; merge callers overlay onto this.
         */
        val DEFAULTS = DetectorThresholds()

        /**
         * Overlay [overrides] (all keys optional, unknown keys ignored) onto [base].
         * Missing or non-finite values leave the corresponding base value untouched.
         */
        fun merge(base: DetectorThresholds, overrides: Map<String, Double>?): DetectorThresholds {
            // A null or empty map returns the very same base instance, not a copy.
            if (overrides.isNullOrEmpty()) return base
            fun pick(key: String, fallback: Float): Float {
                // An absent key keeps the base value; a present key replaces it even when the
                // result breaks the defaults' ordering, such as a min fill above the max fill.
                val v = overrides[key] ?: return fallback
                // NaN and infinities fall back; finite values outside Float range still convert,
                // to infinity.
                return if (v.isFinite()) v.toFloat() else fallback
            }
            return DetectorThresholds(
                minFill = pick("MIN_FILL", base.minFill),
                maxFill = pick("MAX_FILL", base.maxFill),
                maxTiltDegrees = pick("MAX_TILT_DEGREES", base.maxTiltDegrees),
                maxCentreOffset = pick("MAX_CENTRE_OFFSET", base.maxCentreOffset),
                minScore = pick("MIN_SCORE", base.minScore),
                maxPeriodicity = pick("MAX_PERIODICITY", base.maxPeriodicity),
                minPaperScore = pick("MIN_PAPER_SCORE", base.minPaperScore),
                documentBlurFloor = pick("DOCUMENT_BLUR_FLOOR", base.documentBlurFloor),
                documentGlareRatio = pick("DOCUMENT_GLARE_RATIO", base.documentGlareRatio),
                documentMinLuma = pick("DOCUMENT_MIN_LUMA", base.documentMinLuma),
                documentMaxLuma = pick("DOCUMENT_MAX_LUMA", base.documentMaxLuma),
            )
        }
    }
}
