/*
 * Combines several classifier score vectors for one character by a majority vote over the
 * alphabet.
 */
package com.lanredor.kyc.scan

object GlyphEnsemble {

    const val ALPHABET: String =
        "<ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"

    const val UNKNOWN: Char = '?'

    const val MINIMUM_AGREEMENT: Int = 2

    /**
     * Each sample votes for its highest-scoring index, with ties going to the lowest index. Null
     * means there were too few samples, a sample of the wrong length or a non-finite score.
     * UNKNOWN means no class reached minAgreement, for example when three samples vote for A, B
     * and C.
     */
    fun vote(
        samples: List<FloatArray>,
        minAgreement: Int = MINIMUM_AGREEMENT
    ): Char? {
        if (samples.size < minAgreement) {
            return null
        }

        val tally = IntArray(ALPHABET.length)

        for (sample in samples) {
            if (sample.size != ALPHABET.length) {
                return null
            }

            for (value in sample) {
                if (value.isInfinite() || value.isNaN()) {
                    return null
                }
            }

            var top = 0

            for (index in sample.indices) {
                if (sample[index] > sample[top]) {
                    top = index
                }
            }

            tally[top]++
        }

        var bestClass = 0

        for (index in tally.indices) {
            if (tally[index] > tally[bestClass]) {
                bestClass = index
            }
        }

        return if (tally[bestClass] >= minAgreement) {
            ALPHABET[bestClass]
        } else {
            UNKNOWN
        }
    }
}
