package com.lanredor.kyc;

public final class CaptureKt {
    public static final String EXTRA_DOC_TYPE = "com.lanredor.kyc.DOC_TYPE";
    public static final String EXTRA_DOC_COUNTRY = "com.lanredor.kyc.DOC_COUNTRY";
    public static final String EXTRA_DOC_SIDE = "com.lanredor.kyc.DOC_SIDE";
    public static final String EXTRA_MRZ_EXPECTED = "";
    public static final String EXTRA_ACTIONS = "com.lanredor.kyc.ACTIONS";
    public static final String EXTRA_NFC_ENABLED = "com.lanredor.kyc.NFC_ENABLED";
    public static final String EXTRA_THEME = "com.lanredor.kyc.THEME";
    public static final String EXTRA_STRINGS = "com.lanredor.kyc.STRINGS";
    public static final String EXTRA_FACE_CONFIG = "com.lanredor.kyc.FACE_CONFIG";
    public static final String EXTRA_SHOW_ONBOARDING = "com.lanredor.kyc.SHOW_ONBOARDING";
    public static final String EXTRA_LOCALE = "com.lanredor.kyc.LOCALE";
    public static final String EXTRA_ANIMATIONS = "com.lanredor.kyc.ANIMATIONS";
    public static final String EXTRA_TRANSITION_MS = "com.lanredor.kyc.TRANSITION_MS";
}
