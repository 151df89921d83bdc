package com.lanredor.kyc

/** A progress update: a step and an optional detail. */
data class Progress(val step: String, val detail: String? = null)
