package com.lanredor.kyc;

public final class BlinkError extends Exception {
    public static final int $stable = 0;
    public final String code;
    public final int httpStatus;

    public BlinkError(String code, String message, int httpStatus) {
        super(message);
        this.code = code;
        this.httpStatus = httpStatus;
    }

    public final String getCode() {
        return code;
    }

    public final int getHttpStatus() {
        return httpStatus;
    }
}
