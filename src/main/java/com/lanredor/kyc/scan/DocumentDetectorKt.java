/*
 * Four integer constants for detection, with no behaviour of their own.
 */
package com.lanredor.kyc.scan;

public final class DocumentDetectorKt {
  public static final int DETECT_EDGE = 256;
  public static final int THETA_STEPS = 180;
  public static final int THETA_SPREAD = 2;
  public static final int MAX_TILT_SEARCH_DEGREES = 32;
}
