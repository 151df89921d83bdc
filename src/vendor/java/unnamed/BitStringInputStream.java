/*
 * Presents the contents of nested bit-string segments from the parser's source as one continuous
 * byte stream. Both read methods open the first segment lazily and drain its stream. When that
 * stream ends, they record the segment's unused-bit count and ask nextSegment for the following
 * segment, so a padded segment must be the last one. Once the segments run out, segmentStream
 * stays null and later reads return -1 without touching the parser again.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class BitStringInputStream extends InputStream {

    public final TaggedHolder parser;

    public BitStringSegment currentSegment;
    public InputStream segmentStream;

    /**
     * True until the first segment is opened; together with a null segmentStream it tells a fresh
     * stream from an exhausted one.
     */
    public boolean notStarted = true;
    /**
     * Unused-bit count of the segment just drained, which nextSegment checks before accepting
     * another segment.
     */
    public int unusedBits = 0;

    public BitStringInputStream(TaggedHolder parser) {
        this.parser = parser;
    }

    // Reads the next nested bit string; only the last one may carry pad bits
    public BitStringSegment nextSegment() throws IOException {
        // A negative tag means the source has ended, which also ends the segment sequence.
        int tag = ((LimitedInputStream) parser.source).read();
        DecodedObject decoded;
        if (tag < 0) {
            decoded = null;
        } else {
            decoded = parser.readObject(tag);
        }
        if (decoded == null) {
            return null;
        }

        if (decoded instanceof BitStringSegment) {
            BitStringSegment segment = (BitStringSegment) decoded;
            // Nonzero here means the previous segment had pad bits, so no further segment may
            // follow it.
            if (unusedBits != 0) {
                Errors.fail("only the last nested bitstring can have padding");
                return null;
            }
            return segment;
        } else {
            Log2.fail("unknown object encountered: ", decoded.getClass());
            return null;
        }
    }

    @Override
    public int read(byte[] buf, int offset, int len) throws IOException {
        if (segmentStream == null) {
            if (!notStarted) {
                return -1;
            }

            if ((currentSegment = nextSegment()) == null) {
                return -1;
            }

            notStarted = false;
            segmentStream = currentSegment.openStream();
        }

        // Fills buf across segment boundaries: with segments of 3 and 5 bytes and len 6, three
        // bytes come from the first, its end switches streams, and three more come from the
        // second, returning 6.
        int readCount = 0;
        while (true) {
            int read = segmentStream.read(buf, offset + readCount, len - readCount);
            if (read < 0) {
                unusedBits = currentSegment.getUnusedBits();

                if ((currentSegment = nextSegment()) == null) {
                    segmentStream = null;
                    // Bytes already copied are returned before end of stream is reported; -1
                    // appears only when this call read nothing.
                    return readCount > 0 ? readCount : -1;
                }

                segmentStream = currentSegment.openStream();
            } else {
                readCount += read;
                if (readCount == len) {
                    return readCount;
                }
            }
        }
    }

    @Override
    public int read() throws IOException {
        if (segmentStream == null) {
            if (!notStarted) {
                return -1;
            }

            if ((currentSegment = nextSegment()) == null) {
                return -1;
            }

            notStarted = false;
            segmentStream = currentSegment.openStream();
        }

        while (true) {
            int read = segmentStream.read();
            if (read < 0) {
                unusedBits = currentSegment.getUnusedBits();

                if ((currentSegment = nextSegment()) == null) {
                    segmentStream = null;
                    return -1;
                }

                segmentStream = currentSegment.openStream();
            } else {
                return read;
            }
        }
    }
}
