package com.lanredor.kyc

/** The slim view of a session. */
data class StatusView(
    val status: String,
    val currentStep: String?,
    val stepsCompleted: List<String>,
    val resultStatus: Verdict?,
    val effectiveVerificationMethods: List<String> = emptyList(),
    val effectiveFacialPolicy: FacialRecognitionConfiguration? = null,
    val allowedDocumentTypes: List<DocumentType> = emptyList(),
    val purpose: String? = null,
)
