package com.lanredor.kyc

/**
 * The outcome of running one step.
 */
data class StepOutcome(
    val ok: Boolean,
    val step: StepName,
    val code: String,
    val detail: String,
    val processingId: String? = null,
)
