package com.lanredor.kyc;

import android.content.Context;

import unnamed.Continuation;

public interface BlinkOnboarding {
    Object show(Context context, BlinkOnboardingRequest blinkOnboardingRequest, Continuation continuation);
}
