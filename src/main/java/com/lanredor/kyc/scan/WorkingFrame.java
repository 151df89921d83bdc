/*
 * Holds a float luma array together with its width and height; getLuma hands out the same array
 * the frame stores, not a copy.
 */
package com.lanredor.kyc.scan;

public final class WorkingFrame {
    public final float[] luma;
    public final int width;
    public final int height;

    public WorkingFrame(float[] luma, int width, int height) {
        super();
        this.luma = luma;
        this.width = width;
        this.height = height;
    }

    public final float[] getLuma() {
        return this.luma;
    }

    public final int getW() {
        return this.width;
    }

    public final int getH() {
        return this.height;
    }
}
