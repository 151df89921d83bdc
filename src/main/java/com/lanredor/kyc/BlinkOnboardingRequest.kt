/*
 * Carries the step, theme and strings passed to an onboarding handler.
 */
package com.lanredor.kyc

data class BlinkOnboardingRequest(
    val step: BlinkOnboardingStep,
    val theme: BlinkTheme,
    val strings: BlinkStrings,
)
