/*
 * Reads single luma bytes from a Y-plane ByteBuffer using the coordinates the image has after a 0,
 * 90, 180 or 270 degree rotation. The constructor records the buffer's current position as the
 * plane's base. get maps each upright (x, y) to a buffer column and row, bounds-checks them, and
 * reads at an absolute index, so the buffer's position is never moved.
 */
package com.lanredor.kyc.scan;

import java.nio.ByteBuffer;

import kotlin.Pair;
import kotlin.collections.SetsKt;

/** Read-only view of an on-screen-upright H×W luma slice of a Y plane. */
public final class UprightLuma {
    public final int offset;
    public final ByteBuffer buffer;
    public final int rotation;
    public final int height;
    public final int pixelStride;
    public final int rowStride;
    public final int width;

    public UprightLuma(ByteBuffer buffer, int width, int height, int rowStride, int pixelStride, int rotation) {
        super();
        this.buffer = buffer;
        this.width = width;
        this.height = height;
        this.rowStride = rowStride;
        this.pixelStride = pixelStride;
        this.rotation = rotation;
        this.offset = buffer.position();
        // Any other angle, such as 45, throws here, after the fields have already been assigned.
        if (!SetsKt.setOf(new Integer[]{0, 90, 180, 270}).contains(rotation)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }

    public final int get(int x, int y) {
        int bufferH = this.height;
        int bufferW = this.width;
        // Map the upright coordinates back to buffer coordinates for the rotation
        Pair coords;
        // For 90 the upright image is height wide and width tall: with width 4 and height 3,
        // upright (0, 0) maps to buffer column 0, row 2, the bottom-left pixel.
        if (this.rotation != 90) {
            if (this.rotation != 180) {
                if (this.rotation != 270) {
                    coords = new Pair(x, y);
                } else {
                    coords = new Pair(bufferW - 1 - y, x);
                }
            } else {
                coords = new Pair(bufferW - 1 - x, bufferH - 1 - y);
            }
        } else {
            coords = new Pair(y, bufferH - 1 - x);
        }

        int bx = ((Number) coords.getFirst()).intValue();
        int by = ((Number) coords.getSecond()).intValue();
        // The check runs on buffer coordinates, so an upright x or y outside the rotated size
        // throws instead of reading a neighbouring row.
        if (bx >= 0 && bx < bufferW && by >= 0 && by < bufferH) {
            int index = this.offset + by * this.rowStride + bx * this.pixelStride;
            // Masking with 255 turns the signed Java byte into a brightness from 0 to 255.
            return this.buffer.get(index) & 255;
        } else {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }
}
