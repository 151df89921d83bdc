// Stand-in for the KYC server: an in-process HTTP server on 127.0.0.1 (a port it picks) serving the
// endpoints BlinkProtocol and ProcessingPoller call, with real state per session token.
package com.lanredor.kyc.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayInputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import kotlin.math.sqrt
import okhttp3.MultipartReader
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject

/**
 * Sessions are made with [createSession]; each keeps the nonces it issued (each good once), the steps
 * completed or refused, the uploads, the document jobs it processes in the background and the
 * result that `finalize` computes from all of that.
 */
class KycServer(
    /** How long document processing takes before its outcome is ready. */
    private val processingMs: Long = 300,
    /** The document catalog served to the picker. */
    private val countries: JSONArray = JSONArray(DEFAULT_COUNTRIES),
) : AutoCloseable {
    class Session(
        val purpose: String?,
        val methods: List<String>,
        val allowedDocumentTypes: List<String>,
        val facialPolicy: JSONObject?,
        val defaultCountry: String,
        val captureConfig: JSONObject,
    ) {
        /** "METHOD path" of every request, in arrival order. */
        val requests = ArrayList<String>()
        val completed = LinkedHashSet<String>()
        /** Step name to the code it was refused with; cleared when the step later succeeds. */
        val refused = LinkedHashMap<String, String>()
        internal val nonces = HashMap<String, String>()
        internal val livenessActions = HashMap<String, List<String>>()
        internal val jobs = HashMap<String, CompletableFuture<JSONObject>>()
        val documents = ArrayList<Map<String, List<ByteArray>>>()
        var chip: Map<String, List<ByteArray>>? = null
        var livenessFrames = 0
        var context: JSONObject? = null
        var result: JSONObject? = null
    }

    private val sessions = ConcurrentHashMap<String, Session>()
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}"

    init {
        http.createContext("/") { serve(it) }
        http.executor = Executors.newCachedThreadPool()
        http.start()
    }

    /** A new session; its token is returned. Empty [methods] let [purpose] decide the steps. */
    fun createSession(
        purpose: String? = "FULL_CAPTURE",
        methods: List<String> = emptyList(),
        allowedDocumentTypes: List<String> = emptyList(),
        facialPolicy: JSONObject? = null,
        defaultCountry: String = "GBR",
        captureConfig: JSONObject = JSONObject().put("flipGuidance", true).put("selfieGuidance", true),
    ): String {
        val token = UUID.randomUUID().toString()
        sessions[token] = Session(purpose, methods, allowedDocumentTypes, facialPolicy, defaultCountry, captureConfig)
        return token
    }

    fun session(token: String): Session = sessions.getValue(token)

    override fun close() = http.stop(0)

    private fun serve(exchange: HttpExchange) {
        val (status, json) = try {
            route(exchange)
        } catch (e: Exception) {
            400 to error("BLINK_BAD_REQUEST", e.toString())
        }
        val bytes = json.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(exchange: HttpExchange): Pair<Int, JSONObject> {
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val s = sessions[token ?: ""] ?: return 401 to error("BLINK_UNAUTHORIZED", "Unknown session token")
        val path = exchange.requestURI.path
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').associate {
            it.substringBefore('=') to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
        val parts = if (exchange.requestMethod == "POST") parts(exchange) else emptyMap()
        synchronized(s) {
            s.requests += "${exchange.requestMethod} $path"
            if (s.result != null && path != "/api/sdk/status" && path != "/api/sdk/finalize") {
                return 409 to error("BLINK_SESSION_FINALIZED", "The session is finalized")
            }
            return when ("${exchange.requestMethod} $path") {
                "GET /api/sdk/status" -> 200 to status(s)
                "POST /api/sdk/context" -> {
                    s.context = JSONObject(parts.text("") ?: "{}")
                    200 to JSONObject()
                }
                "GET /api/sdk/capture-config" -> 200 to s.captureConfig
                "GET /api/blink/kyc/countries" -> 200 to JSONObject().put("countries", countries)
                "GET /api/blink/kyc/geo/default-country" -> 200 to JSONObject().put("iso3", s.defaultCountry)
                "POST /api/sdk/document/challenge" -> challenge(s, "DOCUMENT")
                "POST /api/sdk/passport-chip/challenge" -> challenge(s, "PASSPORT_CHIP")
                "POST /api/sdk/liveness/challenge" ->
                    if ("LIVENESS" in s.completed) 409 to error("BLINK_STEP_ALREADY_DONE", "Liveness is already done")
                    else challenge(s, "LIVENESS")
                "POST /api/sdk/document" -> document(s, parts)
                "GET /api/sdk/document/status" -> processed(s, query["id"])
                "GET /api/sdk/document/processing" -> processed(s, query["processingId"])
                "POST /api/sdk/passport-chip" -> passportChip(s, parts)
                "POST /api/sdk/liveness" -> liveness(s, parts)
                "POST /api/sdk/finalize" -> 200 to finalize(s)
                else -> 404 to error("BLINK_NOT_FOUND", "No such step: $path")
            }
        }
    }

    private fun status(s: Session) = JSONObject()
        .put("status", if (s.result == null) "IN_PROGRESS" else "COMPLETED")
        .put("currentStep", required(s).firstOrNull { it !in s.completed } ?: JSONObject.NULL)
        .put("stepsCompleted", JSONArray(s.completed))
        .put("resultStatus", s.result?.get("result") ?: JSONObject.NULL)
        .put("effectiveVerificationMethods", JSONArray(s.methods))
        .put("effectiveFacialPolicy", s.facialPolicy ?: JSONObject.NULL)
        .put("allowedDocumentTypes", JSONArray(s.allowedDocumentTypes))
        .put("purpose", s.purpose ?: JSONObject.NULL)

    /** The steps the session needs, from its methods or else its purpose. */
    private fun required(s: Session): List<String> {
        val methods = s.methods.ifEmpty {
            when (s.purpose) {
                "FULL_CAPTURE", "FACE_MATCH" -> listOf("DOCUMENT", "LIVENESS", "FACE_MATCH")
                "DOCUMENT_VERIFICATION" -> listOf("DOCUMENT")
                "LIVENESS" -> listOf("LIVENESS")
                else -> emptyList()
            }
        }
        return methods.flatMap { if (it == "FACE_MATCH") listOf("DOCUMENT", "LIVENESS") else listOf(it) }.distinct()
    }

    private fun challenge(s: Session, step: String): Pair<Int, JSONObject> {
        val nonce = UUID.randomUUID().toString()
        s.nonces[nonce] = step
        val json = JSONObject().put("nonce", nonce).put("expiresInSeconds", 300)
        if (step == "LIVENESS") {
            val actions = ACTIONS.shuffled().take(2)
            s.livenessActions[nonce] = actions
            json.put("actions", JSONArray(actions))
        }
        return 200 to json
    }

    /** True once for a nonce this session issued for [step]. */
    private fun spend(s: Session, nonce: String?, step: String): Boolean =
        nonce != null && s.nonces[nonce] == step && s.nonces.remove(nonce) != null

    private fun document(s: Session, parts: Map<String, List<ByteArray>>): Pair<Int, JSONObject> {
        if (!spend(s, parts.text("nonce"), "DOCUMENT")) return nonceRefused()
        s.documents += parts
        val type = parts.text("documentType")
        val finalSide = parts.text("finalSide") != "false"
        val image = parts["image"]?.firstOrNull()
        val judge = {
            if (type != null && s.allowedDocumentTypes.isNotEmpty() && type !in s.allowedDocumentTypes) {
                outcome(false, "DOCUMENT", "DOCUMENT_TYPE_NOT_ALLOWED", "$type is not allowed")
            } else {
                judgeDocument(image)
            }
        }
        if (parts.text("asyncProcessing") != "true") return 200 to settle(s, "DOCUMENT", judge(), finalSide)
        val id = UUID.randomUUID().toString()
        s.jobs[id] = CompletableFuture.supplyAsync {
            Thread.sleep(processingMs)
            val outcome = judge()
            synchronized(s) { settle(s, "DOCUMENT", outcome, finalSide) }
        }
        return 202 to outcome(true, "DOCUMENT", "DOCUMENT_PROCESSING", "").put("processingId", id)
    }

    private fun processed(s: Session, id: String?): Pair<Int, JSONObject> {
        val job = s.jobs[id ?: ""] ?: return 404 to error("BLINK_NOT_FOUND", "Unknown processing reference")
        return 200 to (job.getNow(null) ?: outcome(true, "DOCUMENT", "DOCUMENT_PROCESSING", "").put("processingId", id))
    }

    /** A document picture is accepted when it decodes, is large enough and shows something. */
    private fun judgeDocument(image: ByteArray?): JSONObject {
        val picture = image?.let { ImageIO.read(ByteArrayInputStream(it)) }
            ?: return outcome(false, "DOCUMENT", "DOCUMENT_UNREADABLE", "The upload is not a picture")
        if (minOf(picture.width, picture.height) < 200) {
            return outcome(false, "DOCUMENT", "DOCUMENT_TOO_SMALL", "${picture.width}x${picture.height}")
        }
        val luma = (0 until 32 * 32).map { i ->
            val rgb = picture.getRGB((i % 32) * picture.width / 32, (i / 32) * picture.height / 32)
            (rgb shr 16 and 255) * 0.299 + (rgb shr 8 and 255) * 0.587 + (rgb and 255) * 0.114
        }
        val mean = luma.average()
        val spread = sqrt(luma.sumOf { (it - mean) * (it - mean) } / luma.size)
        if (spread < 12) return outcome(false, "DOCUMENT", "DOCUMENT_BLANK", "The picture shows no document")
        return outcome(true, "DOCUMENT", "DOCUMENT_ACCEPTED", "${picture.width}x${picture.height}")
    }

    private fun passportChip(s: Session, parts: Map<String, List<ByteArray>>): Pair<Int, JSONObject> {
        if (!spend(s, parts.text("nonce"), "PASSPORT_CHIP")) return nonceRefused()
        s.chip = parts
        val missing = listOf("sod", "com", "dg1", "parsed", "deviceVerification").filter { parts[it].isNullOrEmpty() }
        val outcome = if (missing.isEmpty()) outcome(true, "PASSPORT_CHIP", "PASSPORT_CHIP_ACCEPTED", "")
        else outcome(false, "PASSPORT_CHIP", "PASSPORT_CHIP_INCOMPLETE", "Missing: ${missing.joinToString()}")
        return 200 to settle(s, "PASSPORT_CHIP", outcome)
    }

    private fun liveness(s: Session, parts: Map<String, List<ByteArray>>): Pair<Int, JSONObject> {
        val nonce = parts.text("nonce")
        if (!spend(s, nonce, "LIVENESS")) return nonceRefused()
        val actions = s.livenessActions.remove(nonce).orEmpty()
        val frames = parts["frames"].orEmpty()
        s.livenessFrames += frames.size
        val windows = JSONArray(parts.text("actionWindows") ?: "[]")
        val badWindow = (0 until windows.length()).map { windows.getJSONObject(it) }.any { w ->
            val indices = w.getJSONArray("frameIndices")
            w.getString("action") !in actions || (0 until indices.length()).any { indices.getInt(it) !in frames.indices }
        }
        val outcome = when {
            frames.size < actions.size ->
                outcome(false, "LIVENESS", "LIVENESS_TOO_FEW_FRAMES", "${frames.size} frames for ${actions.size} actions")
            frames.any { ImageIO.read(ByteArrayInputStream(it)) == null } ->
                outcome(false, "LIVENESS", "LIVENESS_FRAME_UNREADABLE", "A frame is not a picture")
            badWindow -> outcome(false, "LIVENESS", "LIVENESS_WINDOWS_INVALID", "An action window does not fit")
            else -> outcome(true, "LIVENESS", "LIVENESS_PASSED", "${frames.size} frames")
        }
        return 200 to settle(s, "LIVENESS", outcome)
    }

    /** Records what an outcome means for the session and hands it back. */
    private fun settle(s: Session, step: String, outcome: JSONObject, finalSide: Boolean = true): JSONObject {
        if (outcome.getBoolean("ok")) {
            s.refused.remove(step)
            if (finalSide) s.completed += step
        } else {
            s.refused[step] = outcome.getString("code")
        }
        return outcome
    }

    /** REJECTED if a step stands refused, VERIFIED if every needed step is done, REVIEW otherwise. */
    private fun finalize(s: Session): JSONObject = s.result ?: run {
        val missing = required(s).filter { it !in s.completed }
        when {
            s.refused.isNotEmpty() -> JSONObject().put("result", "REJECTED").put("detail", "Refused: ${s.refused}")
            missing.isEmpty() -> JSONObject().put("result", "VERIFIED").put("detail", "Completed: ${s.completed.joinToString()}")
            else -> JSONObject().put("result", "REVIEW").put("detail", "Missing: ${missing.joinToString()}")
        }.also { s.result = it }
    }

    private fun outcome(ok: Boolean, step: String, code: String, detail: String) =
        JSONObject().put("ok", ok).put("step", step).put("code", code).put("detail", detail)

    private fun error(code: String, message: String) = JSONObject().put("code", code).put("message", message)

    private fun nonceRefused() = 409 to error("BLINK_NONCE_INVALID", "The nonce is unknown or used")

    /** Form parts by name (a plain body stands under ""), read with OkHttp's multipart reader. */
    private fun parts(exchange: HttpExchange): Map<String, List<ByteArray>> {
        val body = Buffer().readFrom(exchange.requestBody)
        val type = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
        if (!type.startsWith("multipart/")) return mapOf("" to listOf(body.readByteArray()))
        val out = LinkedHashMap<String, MutableList<ByteArray>>()
        MultipartReader(body, type.substringAfter("boundary=").trim('"')).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val name = Regex("name=\"([^\"]*)\"").find(part.headers["Content-Disposition"].orEmpty())?.groupValues?.get(1)
                if (name != null) out.getOrPut(name) { ArrayList() } += part.body.readByteArray()
            }
        }
        return out
    }

    private fun Map<String, List<ByteArray>>.text(name: String) = this[name]?.firstOrNull()?.toString(Charsets.UTF_8)

    private companion object {
        val ACTIONS = listOf("NOD", "BLINK", "SMILE", "TURN_HEAD_LEFT", "TURN_HEAD_RIGHT", "LOOK_STRAIGHT")
        const val DEFAULT_COUNTRIES = """[
            {"iso3": "GBR", "name": "United Kingdom", "flag": "GB", "documents": [
                {"type": "PASSPORT", "labelEn": "Passport", "machineReadableZoneExpected": true},
                {"type": "DRIVING_LICENCE", "labelEn": "Driving licence", "machineReadableZoneExpected": false}]},
            {"iso3": "ARE", "name": "United Arab Emirates", "flag": "AE", "documents": [
                {"type": "PASSPORT", "labelEn": "Passport", "machineReadableZoneExpected": true},
                {"type": "NATIONAL_ID", "labelEn": "Identity card", "machineReadableZoneExpected": true}]}
        ]"""
    }
}
