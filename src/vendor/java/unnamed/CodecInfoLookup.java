/*
 * Looks up and caches the MediaCodecInfo for an encoder of a given MIME type. Results go into a
 * shared LRU cache of at most ten entries, keyed by MIME type. On a miss, it creates an encoder,
 * reads its info, caches it and releases the encoder. Creation failures are rethrown as
 * EncoderLookupException.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.util.LruCache;

import java.io.IOException;

public abstract class CodecInfoLookup {
    public static final LruCache encoderCache = new LruCache(10);

    public static final MediaCodecInfo findEncoderInfo(String mimeType) throws EncoderLookupException {
        // A null mimeType throws NullPointerException here, before the cache is touched.
        mimeType.getClass();

        // The cache read and the later put take the lock separately, so two threads that miss at
        // the same time can each create an encoder; the later put wins.
        Object cached;
        synchronized (encoderCache) {
            cached = encoderCache.get(mimeType);
        }

        if (cached != null) {
            return (MediaCodecInfo) cached;
        }

        MediaCodecInfo result;
        MediaCodec codec = null;
        try {
            codec = MediaCodec.createEncoderByType(mimeType);
            codec.getClass();
        } catch (IOException e) {
            throw new EncoderLookupException(e);
        } catch (IllegalArgumentException e) {
            throw new EncoderLookupException(e);
        }

        try {
            result = codec.getCodecInfo();
            synchronized (encoderCache) {
                encoderCache.put(mimeType, result);
            }
        } finally {
            // Releasing in finally frees the encoder even if getCodecInfo throws.
            codec.release();
        }

        return result;
    }
}
