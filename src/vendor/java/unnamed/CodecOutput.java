/*
 * Represents one MediaCodec output buffer with its BufferInfo, presentation time, key-frame flag
 * and size; because it is AutoCloseable, it can be used in try-with-resources.
 */
package unnamed;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

public interface CodecOutput extends AutoCloseable {
    ByteBuffer getBuffer();

    MediaCodec.BufferInfo getBufferInfo();

    long getPresentationTimeUs();

    boolean isKeyFrame();

    long size();
}
