package com.lanredor.kyc

import android.content.Context
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import unnamed.BlinkErrorRetry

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
    internal val options: BlinkKycOptions,
) {
    /** Underlying protocol session. */
    internal val session: BlinkProtocol = BlinkProtocol(options)

    internal var country: String? = null
    internal var mrzExpected: Boolean? = null
    internal var nfcEnabled: Boolean = false
    internal var documentRequested: Boolean = false
    internal var documentType: DocumentType? = null
    internal var documentSide: DocumentSide? = null
    internal var facialRecognitionEnabled = false
    internal var facialRecognitionDisabled = false
    internal var facialConfiguration = FacialRecognitionConfiguration()
    internal var context: Context? = null
    internal var captureHooks: CaptureHooks? = null
    internal var strings: BlinkStrings = options.strings
    internal var onboarding: BlinkOnboarding? = null
    internal var locale = "en"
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
    suspend fun run(): SessionResult = runSession()

    /** Fetch the current session status. */
    suspend fun status(): StatusView = session.status()

    internal fun notifyProgress(step: String, detail: String? = null) {
        val event = Progress(step = step, detail = detail)
        for (listener in progressListeners) {
            // Each listener is isolated, so one failing listener does not stop later ones from
            // receiving the event.
            try { listener(event) } catch (_: Throwable) { /* swallow listener bugs */ }
        }
    }

    internal fun check(outcome: StepOutcome) {
        if (!outcome.ok) {
            throw BlinkStepError(outcome)
        }
    }

    /** Runs [fetch] but gives up with `null` after 2.5 seconds; a BlinkError other than 401/403 gives `null` too. */
    @Suppress("UNCHECKED_CAST")
    internal suspend fun <T> optionalCatalog(fetch: suspend () -> T): T? = withTimeoutOrNull(2500L) { BlinkErrorRetry(fetch, 0)(this) as T? }

    companion object {
        /**
         * Construct a `BlinkKyc` from a hosted session link, applying the link's locale.
         */
        fun fromHostedLink(url: String): BlinkKyc {
            val link = HostedSessionLink.Companion(null).parse(url)
            // Only base URL, token and locale come from the link; timeout, theme and strings use
            // their defaults.
            return BlinkKyc(link.baseUrl, link.token).setLocale(link.locale)
        }
    }

}
