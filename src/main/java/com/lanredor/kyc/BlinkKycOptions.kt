package com.lanredor.kyc

/**
 * Caller-supplied configuration for a Blink KYC session.
 *
 * @property baseUrl Blink base URL (e.g. `https://kyc.example.com`).
 * @property sessionToken Session token.
 * @property timeoutMs Per-request timeout in milliseconds. Defaults to 30s.
 * @property theme UI theme overrides applied by the Blink-owned capture activities.
 * @property strings Localized user-facing strings (Blink-owned capture UI).
 * @property documentTimeoutMs Ceiling for the document capture flow. Defaults to 90s.
 * @property collectDeviceContext Whether device context is collected. Defaults to `true`.
 */
data class BlinkKycOptions(
    val baseUrl: String,
    val sessionToken: String,
    val timeoutMs: Long = 30_000L,
    val theme: BlinkTheme = BlinkTheme(),
    val strings: BlinkStrings = BlinkStrings(),
    val documentTimeoutMs: Long = 90_000L,
    val collectDeviceContext: Boolean = true,
)
