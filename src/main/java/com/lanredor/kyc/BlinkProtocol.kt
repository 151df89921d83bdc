/*
 * Calls a set of Blink KYC HTTP endpoints with a bearer session token over one shared OkHttp
 * client. Each public method builds a GET or POST request builder and passes it, with a path and a
 * JSON decoder, to execute. execute resolves the URL, adds the Authorization header and awaits the
 * call. It turns network failures and non-2xx statuses into BlinkError and decodes the JSON body.
 * Document uploads always ask for asynchronous processing; by default they then poll the status
 * endpoint once a second through waitForDocument until the outcome code is no longer
 * DOCUMENT_PROCESSING. Only the document upload path gets its own per-call timeout, from
 * documentTimeoutMs.
 */
package com.lanredor.kyc

import android.util.Log
import com.lanredor.kyc.HostedSessionKt.toCaptureExperience
import com.lanredor.kyc.HostedSessionKt.toDocumentCountries
import com.lanredor.kyc.ProtocolKt.`_access$safeJson` as safeJson
import com.lanredor.kyc.ProtocolKt.`_access$toChallenge` as toChallenge
import com.lanredor.kyc.ProtocolKt.`_access$toLivenessChallenge` as toLivenessChallenge
import com.lanredor.kyc.ProtocolKt.`_access$toSessionResult` as toSessionResult
import com.lanredor.kyc.ProtocolKt.`_access$toStatusView` as toStatusView
import com.lanredor.kyc.ProtocolKt.toStepOutcome
import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Call
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.HttpResult
import unnamed.ParsingFunction
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Request/response client that speaks the Blink KYC protocol.
 * Handles Bearer auth and multipart/JSON requests.
 */
internal class BlinkProtocol(
    baseUrl: String,
    private val sessionToken: String,
    timeoutMs: Long = 30_000L
) {
    private val baseUrl: String
    /**
     * Built once in init with a call timeout covering the whole call; every request shares it, and
     * only the document upload overrides the timeout per call.
     */
    private val client: OkHttpClient

    /**
     * Delegates to the primary constructor first, so init has already validated the options before
     * documentTimeoutMs is set; callers of the primary constructor keep the 90000 ms default.
     */
    constructor(options: BlinkKycOptions) : this(
        baseUrl = options.baseUrl,
        sessionToken = options.sessionToken,
        timeoutMs = options.timeoutMs
    ) {
        documentTimeoutMs = options.documentTimeoutMs
    }

    init {
        // Blank settings fail at construction with httpStatus 0, before any request can be sent.
        if (baseUrl.isBlank()) throw BlinkError(code = "BLINK_CONFIG", message = "baseUrl is required", httpStatus = 0)
        if (sessionToken.isBlank()) throw BlinkError(code = "BLINK_CONFIG", message = "sessionToken is required", httpStatus = 0)
        this.baseUrl = baseUrl.trimEnd('/')
        // timeoutMs must lie in 0..Int.MAX_VALUE; a violation throws IllegalArgumentException
        // rather than BlinkError, and 0 means no call timeout in OkHttp.
        require(timeoutMs >= 0L) { "timeout < 0" }
        require(timeoutMs <= Int.MAX_VALUE.toLong()) { "timeout too large." }
        client = OkHttpClient().newBuilder()
            .callTimeout(timeoutMs, TimeUnit.MILLISECONDS)
            .build()
    }

    /** Timeout for the document POST. */
    internal var documentTimeoutMs: Long = 90_000L

    /** Public API */

    /** GET /api/sdk/capture-config */
    suspend fun captureConfig(): CaptureExperience {
        val request = Request.Builder().method("GET", null)
        // The builder has no URL yet; execute fills in the URL and the auth header.
        return execute("/api/sdk/capture-config", request) { toCaptureExperience(it) }
    }

    /** POST /api/sdk/context — host partner context. */
    suspend fun context(context: Map<String, Any?>) {
        // The map is serialized with JSONObject; the empty decoder discards the response, so only
        // a non-2xx status or a network error is reported.
        val body = JSONObject(context).toString()
        val jsonType = "application/json"
        execute(
            "/api/sdk/context",
            postRequest(body.toRequestBody(jsonType.toMediaTypeOrNull()))
        ) { }
    }

    /** GET /api/blink/kyc/countries — enabled document countries. */
    suspend fun countries(): List<DocumentCountry> {
        val request = Request.Builder().method("GET", null)
        return execute(
            "/api/blink/kyc/countries",
            request
        ) { toDocumentCountries(it) }
    }

    /** GET /api/blink/kyc/geo/default-country — default country. */
    suspend fun defaultCountry(): String? {
        val request = Request.Builder().method("GET", null)
        return execute(
            "/api/blink/kyc/geo/default-country",
            request
        ) { ParsingFunction.iso3Parser(it) as String? }
    }

    /** POST /api/sdk/document/challenge */
    suspend fun documentChallenge(): Challenge {
        // EMPTY is a shared zero-length body with no media type, used by every body-less POST.
        return execute(
            "/api/sdk/document/challenge", postRequest(EMPTY)
        ) { toChallenge(it) }
    }

    /** POST /api/sdk/finalize */
    suspend fun finalize(): SessionResult {
        return execute(
            "/api/sdk/finalize", postRequest(EMPTY)
        ) { toSessionResult(it) }
    }

    /** POST /api/sdk/liveness/challenge */
    suspend fun livenessChallenge(): LivenessChallenge {
        return execute(
            "/api/sdk/liveness/challenge", postRequest(EMPTY)
        ) { toLivenessChallenge(it) }
    }

    /** POST /api/sdk/passport-chip/challenge */
    suspend fun passportChipChallenge(): Challenge {
        return execute(
            "/api/sdk/passport-chip/challenge", postRequest(EMPTY)
        ) { toChallenge(it) }
    }

    /** GET /api/sdk/status */
    suspend fun status(): StatusView {
        val request = Request.Builder().method("GET", null)
        return execute("/api/sdk/status", request) { toStatusView(it) }
    }

    /**
     * POST /api/sdk/document — one multipart request with the original capture
     * JPEG. Set [awaitProcessing] false to get the processing receipt back
     * instead of waiting, and resume it later with [waitForDocument].
     */
    @Suppress("LongParameterList")
    @Throws(BlinkError::class)
    suspend fun submitDocument(
        image: ByteArray,
        nonce: String,
        type: DocumentType? = null,
        side: DocumentSide? = null,
        finalSide: Boolean = true,
        issuingCountry: String? = null,
        clientMrz: String? = null,
        crop: ByteArray? = null,
        clientBarcode: String? = null,
        clientDocPad: String? = null,
        awaitProcessing: Boolean = true
    ): StepOutcome {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)

        builder.addFormDataPart("image", "document", image.toRequestBody(JPEG))
        builder.addFormDataPart("nonce", nonce)
        // Always sent, so the server may answer with a DOCUMENT_PROCESSING receipt instead of a
        // final outcome.
        builder.addFormDataPart("asyncProcessing", "true")
        // finalSide is sent only when false; omitting it stands for true.
        if (!finalSide) builder.addFormDataPart("finalSide", "false")
        issuingCountry?.let {
            // Requires exactly three uppercase ASCII letters: "GBR" passes, while "gbr" or "GB"
            // throws IllegalArgumentException before any request.
            require(Pattern.compile("[A-Z]{3}").matcher(it).matches()) { "issuingCountry must be ISO3" }
            builder.addFormDataPart("issuingCountry", it)
        }
        clientMrz?.let { builder.addFormDataPart("clientMrz", it) }
        crop?.let {
            builder.addFormDataPart("croppedFile", "document-crop.jpg", it.toRequestBody(JPEG))
        }
        clientBarcode?.let { builder.addFormDataPart("clientBarcode", it) }
        clientDocPad?.let { builder.addFormDataPart("clientDocPad", it) }
        type?.let { builder.addFormDataPart("documentType", it.name) }
        side?.let { builder.addFormDataPart("side", it.name) }

        val request = postRequest(builder.build())
        // The shape is logged before the processing check, so receipts are logged too.
        val outcome = execute("/api/sdk/document", request) { json ->
            toStepOutcome(json).also { logDocumentShape("upload", json, it) }
        }
        // Returns straight away when the caller opted out of waiting or the server already
        // finished the step.
        if (!awaitProcessing || outcome.code != "DOCUMENT_PROCESSING") return outcome

        // A processing receipt without processingId cannot be polled, so it fails with httpStatus
        // 0.
        val reference = outcome.processingId ?: throw BlinkError(
            "BLINK_RESPONSE", "Processing receipt has no reference", 0
        )
        // Uses waitForDocument's default budget of 720000 ms.
        return waitForDocument(reference)
    }

    /** POST /api/sdk/liveness — one multipart request with the probe frames. */
    suspend fun submitLiveness(
        frames: List<ByteArray>,
        nonce: String,
        actionWindows: List<LivenessActionWindow> = emptyList()
    ): StepOutcome {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // The actionWindows part is omitted entirely when the list is empty.
        if (actionWindows.isNotEmpty()) {
            builder.addFormDataPart(
                "actionWindows",
                JSONArray(actionWindows.map { it.toJson() }).toString()
            )
        }
        // Every frame uses the same part name "frames", in list order, with file names frame-0,
        // frame-1 and so on.
        for ((index, frame) in frames.withIndex()) {
            builder.addFormDataPart("frames", "frame-$index", frame.toRequestBody(JPEG))
        }
        builder.addFormDataPart("nonce", nonce)

        val request = postRequest(builder.build())
        return execute("/api/sdk/liveness", request) { toStepOutcome(it) }
    }

    /** POST /api/sdk/passport-chip — submit the NFC chip read. */
    @Throws(JSONException::class)
    suspend fun submitPassportChip(chip: BlinkPassportChip, nonce: String): StepOutcome {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        builder.addFormDataPart("nonce", nonce)
        chip.rawSod?.let {
            builder.addFormDataPart("sod", "EF_SOD.bin", it.toRequestBody(BINARY))
        }
        chip.rawCom?.let {
            builder.addFormDataPart("com", "EF_COM.bin", it.toRequestBody(BINARY))
        }
        // Each group gets its own part, e.g. group 1 becomes part "dg1" with file "EF_DG1.bin".
        for ((groupNumber, bytes) in chip.rawDataGroups) {
            builder.addFormDataPart("dg$groupNumber", "EF_DG$groupNumber.bin", bytes.toRequestBody(BINARY))
        }
        chip.portraitJpeg?.let {
            builder.addFormDataPart("portrait", "portrait.jpg", it.toRequestBody(JPEG))
        }
        // The parsed and verification data travel as JSON strings in plain form fields.
        builder.addFormDataPart("parsed", chip.toJson().toString())
        builder.addFormDataPart(
            "deviceVerification", chip.toVerificationJson().toString()
        )
        return execute("/api/sdk/passport-chip", postRequest(builder.build())) { toStepOutcome(it) }
    }

    /**
     * Waits until the document behind an upload reference has been processed.
     *
     * @param reference The UUID returned in the `DOCUMENT_PROCESSING` receipt.
     * @param timeoutMs Caps total wall time, clamped to 1..720000 ms.
     * @return The final outcome of the document step.
     * @throws BlinkError When [reference] is not a valid upload reference, or
     *         when the document is still processing after [timeoutMs].
     */
    @Throws(BlinkError::class)
    suspend fun waitForDocument(
        reference: String,
        timeoutMs: Long = 720_000L
    ): StepOutcome {
        val uuid = Pattern.compile(
            "[0-9a-fA-F]{8}-(?:[0-9a-fA-F]{4}-){3}[0-9a-fA-F]{12}"
        )
        // The whole reference must be in 8-4-4-4-12 hex form, in either case, before it is placed
        // into the query string; otherwise the call fails without network traffic.
        if (!uuid.matcher(reference).matches()) {
            throw BlinkError(code = "BLINK_CONFIG", message = "Invalid upload reference", httpStatus = 0)
        }
        // Clamps the budget: 0 or negative becomes 1 ms and 900000 becomes 720000.
        val budget = timeoutMs.coerceIn(1L, 720_000L)
        // When the budget runs out, the pending request or delay is cancelled and null comes back,
        // which turns into the 202 BlinkError below. A BlinkError from execute ends polling at
        // once.
        return withTimeoutOrNull(budget) {
            var outcome: StepOutcome
            do {
                outcome = execute(
                    "/api/sdk/document/status?id=$reference",
                    Request.Builder().method("GET", null)
                ) { json ->
                    toStepOutcome(json).also { logDocumentShape("status", json, it) }
                }
                // Sleeps only when another poll follows, so a finished outcome returns without
                // delay.
                if (outcome.code == "DOCUMENT_PROCESSING") delay(1_000L)
            } while (outcome.code == "DOCUMENT_PROCESSING")
            outcome
        }
            ?: throw BlinkError(
                code = "DOCUMENT_PROCESSING",
                message = "Document is still processing. Resume with the upload reference.",
                httpStatus = 202
            )
    }

    /** Internal */

    /** Build a POST request with the given body. */
    private fun postRequest(body: okhttp3.RequestBody): Request.Builder {
        return Request.Builder().method("POST", body)
    }

    /** Logs the outcome and the top-level keys of a document response; never throws. */
    private fun logDocumentShape(label: String, json: JSONObject, outcome: StepOutcome) {
        // Only the sorted top-level key names are logged, never their values.
        val keys = json.keys().asSequence().sorted().joinToString(",")
        try {
            Log.i(
                "BlinkKyc",
                "document $label: ok=${outcome.ok} code=${outcome.code} step=${outcome.step} keys=[$keys]"
            )
        } catch (_: Throwable) {
        }
    }

    /** Send the request and decode the response. */
    internal suspend fun <T> execute(
        path: String, request: Request.Builder, decode: (JSONObject) -> T
    ): T {
        // The path is appended as is, so the status query string stays part of it.
        var urlString = baseUrl + path
        // Map WebSocket schemes to their HTTP equivalents
        when {
            urlString.startsWith("ws:", ignoreCase = true) -> {
                urlString = "http" + urlString.substring(2)
            }

            urlString.startsWith("wss:", ignoreCase = true) -> {
                urlString = "https" + urlString.substring(3)
            }
        }
        // toHttpUrl throws IllegalArgumentException for a malformed URL; this is not wrapped into
        // BlinkError.
        val url: HttpUrl = urlString.toHttpUrl()
        request.url(url)
        // header replaces any Authorization value already on the builder.
        request.header("Authorization", "Bearer $sessionToken")

        val response = try {
            val call: Call = client.newCall(request.build())
            // Only the exact upload path matches; status polls use the client-wide timeout.
            if (path == "/api/sdk/document") {
                call.timeout().timeout(documentTimeoutMs, TimeUnit.MILLISECONDS)
            }
            call.await()
        } catch (error: CancellationException) {
            throw error
        } catch (error: IOException) {
            // SocketTimeoutException is itself an InterruptedIOException, so both read and call
            // timeouts map to BLINK_TIMEOUT.
            val timeout = error is SocketTimeoutException || error is InterruptedIOException
            throw BlinkError(
                code = if (timeout) "BLINK_TIMEOUT" else "BLINK_NETWORK",
                message = if (timeout) "The request timed out"
                else "Network error reaching Blink",
                httpStatus = 0
            )
        }

        val data = response.body
        // An empty body becomes an empty JSONObject, so error mapping and decoders always get an
        // object.
        val json = if (data.length > 0) safeJson(data) else JSONObject()
        val status = response.code

        if (status !in 200..299) {
            // Fallback chain: a 404 with an empty body and an empty reason phrase yields code
            // "BLINK_ERROR" and message "HTTP 404".
            val serverCode = json.optString("code").ifEmpty { "BLINK_ERROR" }
            val serverMessage = json.optString("message")
                .ifEmpty {
                    response.message.ifEmpty { "HTTP $status" }
                }
            throw BlinkError(
                code = serverCode,
                message = serverMessage,
                httpStatus = status
            )
        }

        // Decoding runs only for 2xx responses; any exception from decode reaches the caller
        // unchanged.
        return decode(json)
    }

    companion object {
        /**
         * Media types shared by every multipart file part: raw chip files use BINARY, images use
         * JPEG.
         */
        private val BINARY = "application/octet-stream".toMediaTypeOrNull()
        private val JPEG = "image/jpeg".toMediaTypeOrNull()
        private val EMPTY: okhttp3.RequestBody = ByteArray(0).toRequestBody(null)
    }
}

/** Suspends until the call's response (or failure) arrives; see ProtocolKt. */
private suspend fun Call.await(): HttpResult = suspendCoroutineUninterceptedOrReturn { ProtocolKt.`_access$await`(this, it) }
