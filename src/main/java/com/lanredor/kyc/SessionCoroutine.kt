/*
 * Runs one verification session for a BlinkKyc. It reads the server status, decides from it
 * whether to run the document and face steps, captures and uploads media through a capture
 * controller, and then finalizes the session. Before capture, the hosted chooser may fill in the
 * document type, country and mrzExpected, and the allowed-type check runs after that choice. A
 * device-context upload runs as a concurrent child coroutine, and the finally block cancels it and
 * disposes the controller. Progress is reported through notifyProgress at each stage.
 */
package com.lanredor.kyc

import android.os.Build
import com.lanredor.kyc.HostedSessionKt.resolveMethods
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import unnamed.chooseHostedDocument

/**
 * coroutineScope makes the device-context job a child, so the scope would wait for it before
 * returning; cancelling it in the finally block removes that wait, and the value of the block (the
 * finalize result) is the return value.
 */
internal suspend fun BlinkKyc.runSession(): SessionResult = coroutineScope {
    // Either capture hooks or a context is required; with neither there is no way to obtain media.
    if (captureHooks == null && context == null) {
        throw BlinkError("BLINK_CONFIG", "Call present(context) or capture(hooks)")
    }
    // Device context is collected concurrently with the session steps.
    val deviceJob = if (options.collectDeviceContext && context != null) {
        launch { collectDeviceContext(this@runSession) }
    } else null

    // Declared outside the try so the finally block can dispose whatever controller was created;
    // it stays null if a step fails before construction.
    var controller: CaptureController? = null
    try {
        notifyProgressFrom(this@runSession, "session:status")
        val status = session.status()
        val purposeLabel = status.purpose ?: "-"
        // These labels exist only for the progress detail, e.g. methods ["DOCUMENT","LIVENESS"]
        // become "DOCUMENT+LIVENESS", and an empty list becomes "-".
        val methodsLabel = status.effectiveVerificationMethods.joinToString("+").ifEmpty { "-" }
        val allowedLabel = status.allowedDocumentTypes.joinToString("+").ifEmpty { "any" }
        val completedLabel = status.stepsCompleted.joinToString("+").ifEmpty { "-" }
        dispatchProgress(
            "session:policy",
            "purpose=$purposeLabel methods=$methodsLabel " +
                "allowedDocumentTypes=$allowedLabel completed=$completedLabel",
        )
        // An empty method list falls back to the locally requested steps.
        val methods = resolveMethods(status.purpose, status.effectiveVerificationMethods)
        val runDocument = if (methods.isNotEmpty()) {
            methods.contains("DOCUMENT")
        } else {
            // Equivalent to documentRequested || !facialRecognitionEnabled, so the document step
            // is skipped only when face recognition is enabled and no document was requested.
            !(!documentRequested && facialRecognitionEnabled)
        }
        // With server methods ["LIVENESS"], runDocument is false and runFace is true.
        val runFace = if (methods.isNotEmpty()) {
            methods.any { it == "LIVENESS" || it == "FACE_MATCH" }
        } else {
            // Branch order matters: enabled is tested before disabled, so enabled wins if both
            // flags are set.
            when {
                facialRecognitionEnabled -> true
                facialRecognitionDisabled -> false
                documentRequested -> false // a requested document alone means document-only
                else -> true
            }
        }
        // The session's facial policy wins over the local configuration.
        val facial = status.effectiveFacialPolicy ?: facialConfiguration
        val allowedDocTypes = status.allowedDocumentTypes

        var experience = CaptureExperience()
        if (context != null && captureHooks == null) {
            // The capture config fetch is capped at 1.5 seconds, and a timeout or null result
            // falls back to a default experience.
            experience = withTimeoutOrNull(1_500) { optionalCatalog { session.captureConfig() } }
                ?: CaptureExperience()

            // The chooser is shown only when no document type is preset; a null selection leaves
            // type, country and mrzExpected unchanged.
            if (runDocument && this@runSession.documentType == null) {
                val catalog = optionalCatalog { session.countries() } ?: emptyList()
                val defaultCountry = optionalCatalog { session.defaultCountry() }
                val selection = chooseHostedDocument(
                    context = context!!,
                    title = options.theme.brandName,
                    countries = catalog,
                    defaultCountryIso3 = defaultCountry,
                    allowedTypes = allowedDocTypes,
                    initialType = this@runSession.documentType,
                    initialCountryIso3 = this@runSession.country,
                    language = this@runSession.locale,
                    legalBaseUrl = options.baseUrl,
                )
                selection?.let {
                    this@runSession.documentType = it.type
                    this@runSession.country = it.country
                    this@runSession.mrzExpected = it.mrzExpected
                }
            }
        }
        // An unset type is checked as NATIONAL_ID, the same default used for capture below; e.g.
        // allowed [PASSPORT] with nothing chosen throws DOCUMENT_SELECTION_MISMATCH.
        if (runDocument && allowedDocTypes.isNotEmpty()) {
            val selected = this@runSession.documentType ?: DocumentType.NATIONAL_ID
            if (!allowedDocTypes.contains(selected)) {
                throw BlinkError("DOCUMENT_SELECTION_MISMATCH", "This document type is not allowed for the session")
            }
        }

        val theme = options.theme
        // Capture hooks replace the built-in capture activity.
        val ctrl = captureHooks?.let { HooksCaptureController(it) }
            ?: if (context != null) {
                ActivityCaptureController(
                    context!!, theme, strings, onboarding, experience, this@runSession.locale,
                )
            } else {
                throw BlinkError("BLINK_CONFIG", "Call present(context) for the built-in UI, or capture(hooks) to supply media yourself")
            }
        // Assigned only after successful construction so that dispose in finally never sees a
        // half-built controller.
        controller = ctrl

        if (runDocument) {
            val documentType = this@runSession.documentType ?: DocumentType.NATIONAL_ID
            // Two-sided documents are captured once per side unless a side
            // was preset; everything else is a single capture.
            val sides: List<DocumentSide?> = if (
                this@runSession.documentSide == null &&
                documentType in listOf(
                    DocumentType.NATIONAL_ID,
                    DocumentType.ID_CARD,
                    DocumentType.DRIVING_LICENCE,
                )
            ) {
                listOf(DocumentSide.FRONT, DocumentSide.BACK)
            } else {
                listOf(this@runSession.documentSide)
            }
            // finalSide is true only for the last entry: FRONT gets false and BACK gets true,
            // while a single-entry list gets true.
            for ((index, side) in sides.withIndex()) {
                dispatchProgress("document:capture", side?.name)
                val captured = ctrl.captureDocument(
                    DocumentRequest(
                        type = documentType,
                        side = side,
                        mrzExpected = this@runSession.mrzExpected,
                        nfcEnabled = this@runSession.nfcEnabled,
                        country = this@runSession.country,
                    ),
                )
                // A fresh challenge is requested before every side upload.
                val encoded = ImageEncoding.INSTANCE.ensureJpeg(captured)
                // ensureJpeg returns the bytes and the encoding used as a pair.
                val image = encoded.first
                val encoding = encoded.second
                notifyProgressFrom(this@runSession, "document:challenge")
                val challenge = session.documentChallenge()
                dispatchProgress(
                    "document:submit",
                    "type=${documentType.name} " +
                        "side=${side?.name ?: "-"} " +
                        "issuingCountry=${this@runSession.country ?: "none"} " +
                        "clientMrz=${if (ctrl.documentMrz != null) "yes" else "no"} " +
                        "crop=not-sent " +
                        "image=${image.size / 1024}KB " +
                        "encoding=${encoding.name}",
                )
                // With awaitProcessing = false the server may answer DOCUMENT_PROCESSING with a
                // receipt instead of a final result, which the branch below handles.
                val submitted = session.submitDocument(
                    image,
                    challenge.nonce,
                    documentType,
                    side,
                    finalSide = index == sides.lastIndex,
                    issuingCountry = this@runSession.country,
                    clientMrz = ctrl.documentMrz,
                    awaitProcessing = false,
                )
                // A document still being processed is polled by its receipt.
                if (submitted.code == "DOCUMENT_PROCESSING") {
                    val receipt = submitted.processingId
                        ?: throw BlinkError("BLINK_RESPONSE", "Processing receipt has no reference")
                    dispatchProgress("document:processing", receipt)
                    // The polled outcome goes through the same check as a direct submission
                    // result.
                    check(session.waitForDocument(receipt))
                } else {
                    check(submitted)
                }
                // This runs inside the side loop, so when the controller holds chip data it is
                // submitted after each side, each time with its own challenge.
                ctrl.passportChip?.let { chip ->
                    notifyProgressFrom(this@runSession, "nfc:submit")
                    val nfcChallenge = session.passportChipChallenge()
                    check(
                        session.submitPassportChip(
                            chip,
                            nfcChallenge.nonce,
                        ),
                    )
                }
            }
        }

        // Skipped entirely when the status fetched at the start already lists LIVENESS.
        if (runFace && !status.stepsCompleted.contains("LIVENESS")) {
            notifyProgressFrom(this@runSession, "liveness:challenge")
            // A null challenge is the signal to skip capture and submission below.
            val challenge: LivenessChallenge? = try {
                session.livenessChallenge()
            } catch (e: BlinkError) {
                // A liveness step the server already recorded is skipped
                // instead of failing.
                if (e.code == "BLINK_STEP_ALREADY_DONE" &&
                    session.status().stepsCompleted.contains("LIVENESS")
                ) {
                    null
                } else {
                    throw e
                }
            }
            if (challenge != null) {
                dispatchProgress("liveness:capture", challenge.actions.joinToString(","))
                val raw = ctrl.captureLiveness(challenge.actions, facial)
                // Only the encoded bytes are kept; the encoding result returned alongside each frame
                // is dropped.
                val frames: List<ByteArray> = raw.map { ImageEncoding.INSTANCE.ensureJpeg(it).first }
                notifyProgressFrom(this@runSession, "liveness:submit")
                val submitted = session.submitLiveness(
                    frames,
                    challenge.nonce,
                    ctrl.livenessActionWindows,
                )
                check(submitted)
            }
        }

        notifyProgressFrom(this@runSession, "finalize")
        // The finalize result becomes the session result, and its result name is reported as the
        // "done" detail.
        session.finalize().also { dispatchProgress("done", it.result.name) }
    } finally {
        // Runs on success, failure and cancellation alike, so a pending context upload never holds
        // up the return and capture resources are released.
        deviceJob?.cancel()
        controller?.dispose()
    }
}

// Progress from the session run goes to the BlinkKyc's listeners.
private fun notifyProgressFrom(kyc: BlinkKyc, step: String) = kyc.notifyProgress(step)

/**
 * Unlike notifyProgressFrom, this forwards a detail string along with the step.
 */
private fun BlinkKyc.dispatchProgress(step: String, detail: String?) = notifyProgress(step, detail)

/** Sends the device and host context to the server; a failure never fails the session. */
private suspend fun collectDeviceContext(kyc: BlinkKyc) {
    try {
        kyc.session.context(mapOf(
            "platform" to "android", "osVersion" to Build.VERSION.RELEASE, "sdkInt" to Build.VERSION.SDK_INT,
            "model" to Build.MODEL, "locale" to kyc.locale, "app" to kyc.context?.packageName,
        ))
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the cancel in runSession's finally ends this coroutine,
        // rather than being swallowed by the catch-all below.
        throw e
    } catch (_: Throwable) {
    }
}
