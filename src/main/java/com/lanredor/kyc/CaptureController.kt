package com.lanredor.kyc

/** Captures the document and liveness media of a session; what a capture also read is kept in the properties. */
interface CaptureController {
    suspend fun captureDocument(request: DocumentRequest): ByteArray

    suspend fun captureLiveness(actions: List<String>, configuration: FacialRecognitionConfiguration): List<ByteArray>

    fun dispose()

    /**
     * These defaults report nothing extra; an implementation overrides only what its capture
     * actually kept.
     */
    val documentCrop: ByteArray? get() = null

    val documentMrz: String? get() = null

    val livenessActionWindows: List<LivenessActionWindow> get() = emptyList()

    val passportChip: BlinkPassportChip? get() = null
}
