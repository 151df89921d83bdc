/*
 * Describes the expected aspect ratio and tolerance of a document together with the guide style to
 * draw. One preset covers passports and one covers cards.
 */
package com.lanredor.kyc.scan

import java.util.Locale

internal data class DocumentShape(
    val aspect: Float,
    val tolerance: Float,
    val guide: Guide
) {
    enum class Guide {
        CARD,
        PASSPORT
    }

    companion object {

        /**
         * Matching is case-insensitive. A null type, or any type other than the two passport
         * names, falls back to CARD.
         */
        fun forType(documentType: String?): DocumentShape {
            return when (
                documentType?.uppercase(Locale.ROOT)
            ) {
                "PASSPORT",
                "SUDAN_PASSPORT" ->
                    PASSPORT

                else ->
                    CARD
            }
        }

        val CARD =
            DocumentShape(
                aspect = 1.5851852f,
                tolerance = 0.35f,
                guide = Guide.CARD
            )

        val PASSPORT =
            DocumentShape(
                aspect = 1.4204545f,
                tolerance = 0.35f,
                guide = Guide.PASSPORT
            )
    }
}
