package com.lanredor.kyc

/**
 * A chosen document type with its country.
 *
 * @property type Selected [DocumentType].
 * @property country Selected ISO-3 country code.
 * @property mrzExpected Whether the document is expected to carry a
 *   machine-readable zone, or `null` if unknown.
 */
public data class DocumentSelection(
  val type:        DocumentType,
  val country:     String?,
  val mrzExpected: Boolean?,
)
