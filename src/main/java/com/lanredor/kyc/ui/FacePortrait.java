/*
 * Holds one captured face portrait as encoded bytes with their MIME type and pixel width and
 * height, all fixed at construction.
 */
package com.lanredor.kyc.ui;

import androidx.annotation.NonNull;

/**
 * A captured face portrait.
 */
public final class FacePortrait {

    public final byte[] bytes;
    public final String mimeType;
    public final int width;
    public final int height;

    /**
     * The byte array is stored as given and returned by getBytes without copying, so the caller
     * and this object share it.
     */
    public FacePortrait(@NonNull byte[] bytes, @NonNull String mimeType, int width, int height) {
        this.bytes = bytes;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
    }

    @NonNull public byte[] getBytes() { return bytes; }
    @NonNull public String getMimeType() { return mimeType; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
