package com.lanredor.kyc

/**
 * A country together with the documents available for it.
 *
 * @property iso3 ISO-3166 alpha-3 country code.
 * @property name Display name of the country.
 * @property flag Flag string for the country.
 * @property documents Documents available for this country.
 */
public data class DocumentCountry(
  val iso3:      String,
  val name:      String,
  val flag:      String,
  val documents: List<CountryDocument>,
)
