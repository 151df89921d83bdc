/*
 * Normalises image bytes to JPEG. Input that already starts with the JPEG marker comes back
 * unchanged. Anything else is decoded with BitmapFactory and re-compressed at quality 95. The
 * Result tells the caller which path was taken, and undecodable input is returned as-is so the
 * caller decides what to do.
 */
package com.lanredor.kyc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import kotlin.Pair;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.io.CloseableKt;

public final class ImageEncoding {
    public static final ImageEncoding INSTANCE = new ImageEncoding();

    public enum Result {
        JPEG_AS_IS,
        CONVERTED,
        UNDECODABLE;

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries getEntries() {
            return $ENTRIES;
        }
    }

    public final Pair<byte[], Result> ensureJpeg(byte[] data) throws IOException {
        if (isJpeg(data)) {
            return new Pair(data, Result.JPEG_AS_IS);
        }
        Bitmap decoded = null;
        try {
            // This returns null for unsupported data. Catching Throwable also covers errors such
            // as running out of memory on a very large image.
            decoded = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Throwable ignored) {
            // undecodable input is reported below
        }
        if (decoded == null) {
            return new Pair(data, Result.UNDECODABLE);
        }
        try {
            // The input length is used only as an initial buffer size hint.
            ByteArrayOutputStream output = new ByteArrayOutputStream(data.length);
            byte[] jpeg;
            try {
                decoded.compress(Bitmap.CompressFormat.JPEG, 95, output);
                jpeg = output.toByteArray();
            } catch (Throwable error) {
                try {
                    throw error;
                } finally {
                    // Closes the stream and attaches any close failure as a suppressed exception
                    // to the original error.
                    CloseableKt.closeFinally(output, error);
                }
            }
            output.close();
            return new Pair(jpeg, Result.CONVERTED);
        } finally {
            // Frees the bitmap's pixel memory even when compression throws.
            decoded.recycle();
        }
    }

    /**
     * -1 and -40 are the signed byte values of 0xFF and 0xD8. Arrays shorter than three bytes are
     * not JPEG, so an empty array falls through to decoding and ends as UNDECODABLE.
     */
    public final boolean isJpeg(byte[] bytes) {
        // JPEG data starts with the FF D8 FF marker
        return bytes.length >= 3 && bytes[0] == -1 && bytes[1] == -40 && bytes[2] == -1;
    }
}
