package com.lanredor.kyc

import android.content.Context

/** Shows the integrator's onboarding for a step; `false` cancels the capture. */
interface BlinkOnboarding {
    /**
     * Suspends until the integrator's screen is done; true lets the capture go on.
     */
    suspend fun show(context: Context, request: BlinkOnboardingRequest): Boolean
}
