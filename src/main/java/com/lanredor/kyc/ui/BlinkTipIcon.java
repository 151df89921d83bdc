package com.lanredor.kyc.ui;

/** Simple vector icon drawn by {@link BlinkTipIconView}. */
public enum BlinkTipIcon {
    LIGHTING,
    FLAT_SURFACE,
    NO_GLARE,
    INFO,
    BACK
}
