/*
 * A holder for per-pixel gradient arrays and two thresholds, exposed as public final fields and as
 * getters. The constructor stores everything as given. Nothing here checks that the arrays match
 * in size, or that magnitude agrees with gx and gy.
 */
package com.lanredor.kyc.scan;

public final class Gradients {
  public final float[] gx;
  public final float[] gy;
  public final float[] magnitude;
  public final float voteThreshold;
  public final float supportThreshold;

  public Gradients(
      float[] gx,
      float[] gy,
      float[] magnitude,
      float voteThreshold,
      float supportThreshold) {
    this.gx = gx;
    this.gy = gy;
    this.magnitude = magnitude;
    this.voteThreshold = voteThreshold;
    this.supportThreshold = supportThreshold;
  }

  public final float[] getGx() {
    return gx;
  }

  public final float[] getGy() {
    return gy;
  }

  public final float[] getMagnitude() {
    return magnitude;
  }

  public final float getSupportThreshold() {
    return supportThreshold;
  }

  public final float getVoteThreshold() {
    return voteThreshold;
  }
}
