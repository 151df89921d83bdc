/*
 * A luma plane of width x height values. getW and getH return the fields. Nothing checks the array
 * length against width times height.
 */
package com.lanredor.kyc.scan;

public final class Plane {
  public final float[] luma;
  public final int width;
  public final int height;

  public Plane(float[] luma, int width, int height) {
    this.luma = luma;
    this.width = width;
    this.height = height;
  }

  public final int getH() {
    return height;
  }

  public final float[] getLuma() {
    return luma;
  }

  public final int getW() {
    return width;
  }
}
