/*
 * Decides when a preview may auto-capture. stable counts frames, steady compares the four corners
 * of two successive detections, and autoTick turns a stable-since time into hold progress. The
 * methods share no state: the caller keeps the frame count, timestamps and capturing flag, and
 * passes stable's result into autoTick.
 */
package com.lanredor.kyc.scan;

import static com.lanredor.kyc.scan.CaptureShutterKt.AUTO_CAPTURE_COOLDOWN_MS;
import static com.lanredor.kyc.scan.CaptureShutterKt.AUTO_CAPTURE_HOLD_MS;
import static com.lanredor.kyc.scan.CaptureShutterKt.MAX_MOTION;
import static com.lanredor.kyc.scan.CaptureShutterKt.STABLE_FRAMES;

import java.util.List;

/**
 * Pure shutter policy: frame stability, corner motion and auto-capture
 * timing.
 */
public final class CaptureShutter {
  public static final CaptureShutter INSTANCE = new CaptureShutter();

  public final boolean stable(int stableFrames) {
    return stableFrames >= STABLE_FRAMES;
  }

  public final boolean canShoot(boolean allowed) {
    return allowed;
  }

  public final boolean steady(List<Point> prev, List<Point> next) {
    // A missing or non-quad corner list counts as steady, so motion only blocks when both frames
    // have four corners.
    if (prev == null || next == null || prev.size() != 4 || next.size() != 4) {
      return true;
    }
    for (int i = 0; i < 4; i++) {
      float moved = (float) Math.hypot(
          next.get(i).getX() - prev.get(i).getX(),
          next.get(i).getY() - prev.get(i).getY());
      // One corner moving past MAX_MOTION fails the check. A shift of 0.03 in x and 0.02 in y
      // gives about 0.036, which fails.
      if (moved > MAX_MOTION) {
        return false;
      }
    }
    return true;
  }

  public final AutoCaptureTick autoTick(
      boolean stable,
      boolean canShoot,
      long stableSinceMillis,
      long nowMillis,
      long lastAutoMillis,
      boolean capturing) {
    if (!stable || !canShoot || capturing || stableSinceMillis <= 0L) {
      return new AutoCaptureTick(0f, false);
    }
    // Enforce min delay between auto shots
    long readyAt = stableSinceMillis;
    if (lastAutoMillis > 0L) {
      readyAt = Math.max(readyAt, lastAutoMillis + AUTO_CAPTURE_COOLDOWN_MS);
    }
    // Too early: before the stability start or the end of the cooldown.
    if (nowMillis < readyAt) {
      return new AutoCaptureTick(0f, false);
    }
    // With the 600 ms hold and readyAt 1000, now 1300 gives progress 0.5 and no shot. From 1600
    // on, progress caps at 1 and shoot is true.
    float progress = Math.min(1f, (nowMillis - readyAt) / (float) AUTO_CAPTURE_HOLD_MS);
    return new AutoCaptureTick(progress, progress >= 1f);
  }
}
