/*
 * Closeable byte source: read fills a SegmentBuffer sink, and timeout exposes its ReadTimeout.
 */
package unnamed;

import java.io.Closeable;

public interface ByteSource extends Closeable {
   long read(long byteCount, SegmentBuffer sink);

   ReadTimeout timeout();
}
