package com.lanredor.kyc

import android.content.Context
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Top-level entry point with a fluent configuration API.
 *
 * Typical selfie-only flow:
 *
 * ```
 * val blink = BlinkKyc("https://kyc.example.com", session.sessionToken)
 *  .face()
 *  .onProgress { progress -> Log.d("KYC", "progress $progress") }
 *
 * lifecycleScope.launch {
 *     val result = blink.run()
 * }
 * ```
 *
 * Supply [CaptureHooks] with [capture] for integrator-hosted UI or a [Context]
 * with [present] for the Blink-owned Activity flow.
 */
class BlinkKyc(
    private val options: BlinkKycOptions,
) {
    /** Underlying protocol session. */
    val session: BlinkProtocol = BlinkProtocol(options)

    private var country: String? = null
    private var mrzExpected: Boolean? = null
    private var nfcEnabled: Boolean = false
    private var documentRequested: Boolean = false
    private var documentType: DocumentType? = null
    private var documentSide: DocumentSide? = null
    private var facialRecognitionEnabled = false
    private var facialRecognitionDisabled = false
    private var facialConfiguration = FacialRecognitionConfiguration()
    private var context: Context? = null
    private var captureHooks: CaptureHooks? = null
    private var strings: BlinkStrings = options.strings
    private var onboarding: BlinkOnboarding? = null
    private var locale = "en"
    private val progressListeners = ArrayList<(Progress) -> Unit>()

    /**
     * Convenience constructor — equivalent to
     * `BlinkKyc(BlinkKycOptions(baseUrl, sessionToken, timeoutMs, theme, strings))`.
     */
    constructor(
        baseUrl: String,
        sessionToken: String,
        timeoutMs: Long = 30_000L,
        theme: BlinkTheme = BlinkTheme(),
        strings: BlinkStrings = BlinkStrings(),
    ) : this(BlinkKycOptions(baseUrl, sessionToken, timeoutMs, theme, strings))

    // --- Configuration (all return this for fluent chaining). ---

    fun nfc(enabled: Boolean = true): BlinkKyc {
        nfcEnabled = enabled
        return this
    }

    /**
     * Each call replaces all four document settings, and omitted arguments reset them to null.
     */
    fun document(
        type: DocumentType? = null,
        side: DocumentSide? = null,
        country: String? = null,
        mrzExpected: Boolean? = null,
    ): BlinkKyc {
        // Set even when every argument is left null, so calling document() with no arguments still
        // requests a document step.
        documentRequested = true
        documentType = type
        documentSide = side
        // Country is upper-cased and then must be exactly three letters, so "deu" becomes "DEU".
        // "DE" or "DEUX" throws IllegalArgumentException.
        this.country = country?.let {
            val normalized = it.uppercase()
            require(normalized.matches(Regex("[A-Z]{3}"))) { "country must be ISO3" }
            normalized
        }
        this.mrzExpected = mrzExpected
        return this
    }

    fun enableFacialRecognition(configuration: FacialRecognitionConfiguration = FacialRecognitionConfiguration()): BlinkKyc {
        // The two flags distinguish explicitly enabled, explicitly disabled, and never configured
        // (both false).
        facialRecognitionEnabled = true
        facialRecognitionDisabled = false
        facialConfiguration = configuration
        return this
    }

    fun disableFacialRecognition(): BlinkKyc {
        // The previous facial configuration is kept, so a later enable without arguments replaces
        // it with the default.
        facialRecognitionEnabled = false
        facialRecognitionDisabled = true
        return this
    }

    fun face(): BlinkKyc = enableFacialRecognition()

    fun setLocale(value: String): BlinkKyc {
        locale = value
        // Replaces strings wholesale, discarding any strings passed in the options, so call order
        // matters.
        strings = BlinkStrings.forLocale(value)
        return this
    }

    /**
     * Optional onboarding/flip-guidance hook. Returning `false` from
     * [BlinkOnboarding.show] cancels the capture.
     */
    fun onboarding(handler: BlinkOnboarding): BlinkKyc {
        onboarding = handler
        return this
    }

    /**
     * Attach a progress listener. Errors thrown by the callback are swallowed.
     */
    fun onProgress(listener: (Progress) -> Unit): BlinkKyc {
        // Listeners accumulate and are invoked in the order they were added; adding one twice
        // calls it twice.
        progressListeners.add(listener)
        return this
    }

    /** Supply integrator-owned capture hooks for headless or custom-UI use. */
    fun capture(hooks: CaptureHooks): BlinkKyc {
        // Replaces any previously supplied hooks.
        captureHooks = hooks
        return this
    }

    /** Supply a [Context] for Blink-owned Activity capture UI. */
    fun present(context: Context): BlinkKyc {
        this.context = context
        return this
    }

    // --- Execution. ---

    /**
     * Run the configured flow to completion and return the finalized result.
     */
    suspend fun run(): BlinkSessionResult = coroutineScope(SessionCoroutine(this))

    /** Fetch the current session status. */
    suspend fun status(): BlinkStatusResult = session.status()

    private fun notifyProgress(step: String, providerState: String? = null) {
        val event = Progress(step = step, providerState = providerState)
        for (listener in progressListeners) {
            // Each listener is isolated, so one failing listener does not stop later ones from
            // receiving the event.
            try { listener(event) } catch (_: Throwable) { /* swallow listener bugs */ }
        }
    }

    private fun check(outcome: StepOutcome) {
        if (!outcome.ok) {
            throw BlinkStepError(outcome)
        }
    }

    /** Runs [fetch] but gives up with `null` after 2.5 seconds. */
    private suspend fun <T> optionalCatalog(fetch: suspend () -> T): T? = withTimeoutOrNull(2500L) { fetch() }

    companion object {
        /**
         * Construct a `BlinkKyc` from a hosted session link, applying the link's locale.
         */
        fun fromHostedLink(url: String): BlinkKyc {
            val link = HostedSessionLink.parse(url)
            // Only base URL, token and locale come from the link; timeout, theme and strings use
            // their defaults.
            return BlinkKyc(link.baseUrl, link.token).setLocale(link.locale)
        }
    }

}
