package com.lanredor.kyc;

public final class BlinkStepError extends Exception {
    public static final int $stable = 0;
    public final String code;
    public final StepName step;

    public BlinkStepError(StepOutcome outcome) {
        super(outcome.getDetail().length() == 0 ? outcome.getCode() : outcome.getDetail());
        this.code = outcome.getCode();
        this.step = outcome.getStep();
    }

    public final String getCode() {
        return code;
    }

    public final StepName getStep() {
        return step;
    }
}
