/*
 * Shutter tuning constants. CaptureShutter reads the motion, frame-count, hold and cooldown
 * values.
 */
package com.lanredor.kyc.scan;

public final class CaptureShutterKt {
  public static final float MAX_MOTION = 0.03f;
  public static final int STABLE_FRAMES = 2;
  public static final long TICK_MS = 220L;
  public static final long AUTO_CAPTURE_HOLD_MS = 600L;
  public static final long AUTO_CAPTURE_COOLDOWN_MS = 2000L;
}
