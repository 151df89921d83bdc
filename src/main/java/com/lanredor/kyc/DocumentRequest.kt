package com.lanredor.kyc

/**
 * Configuration for a document capture request.
 *
 * @property type Document type to capture.
 * @property side Image side to capture for this document.
 * @property mrzExpected Whether the document is expected to carry a
 *   machine-readable zone, or `null` if unknown.
 * @property nfcEnabled Whether to attempt an NFC chip read on the
 *   presented document. Defaults to `true`.
 * @property country Optional ISO-3 country code.
 */
public data class DocumentRequest(
  val type:          DocumentType?,
  val side:          DocumentSide?,
  val mrzExpected:   Boolean?      = null,
  val nfcEnabled:    Boolean       = true,
  val country:       String?       = null,
)
