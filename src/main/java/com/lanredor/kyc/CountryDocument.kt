package com.lanredor.kyc

/**
 * A document offered under a given country.
 *
 * @property type [DocumentType] of the document.
 * @property labelEn English label of the document.
 * @property labelAr Arabic label of the document.
 * @property machineReadableZoneExpected Whether the document is
 *   expected to carry a machine-readable zone, or `null` if unknown.
 */
public data class CountryDocument(
  val type:                        DocumentType,
  val labelEn:                     String,
  val labelAr:                     String,
  val machineReadableZoneExpected: Boolean?,
)
