/*
 * Holds the detector thresholds in use. install rebuilds them from the defaults merged with the
 * overrides, so an earlier install's overrides do not carry over.
 */
package com.lanredor.kyc.scan;

import java.util.Map;

public final class DetectorCalibration {
  public static final DetectorCalibration INSTANCE = new DetectorCalibration();

  /**
   * Volatile so that other threads see the latest installed thresholds.
   */
  public static volatile DetectorThresholds current = DetectorThresholds.Companion.getDEFAULTS();

  public final void install(Map<String, Double> overrides) {
    current = DetectorThresholds.Companion.merge(DetectorThresholds.Companion.getDEFAULTS(), overrides);
  }

  public final DetectorThresholds thresholds() {
    return current;
  }
}
