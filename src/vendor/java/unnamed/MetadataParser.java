/*
 * Locates an embedded metadata blob inside a memory-mapped file. It reads a big-endian table
 * directory, finds the 'meta' table and scans its tag maps for either emoji tag. It then treats
 * the data there as a little-endian table and records its root and vtable positions. Every failure
 * reports the same error and returns null.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;

public abstract class MetadataParser {
    public static MetadataTable parseMetadata(MappedByteBuffer buffer) {
        // A duplicate has its own position and byte order, so the caller's buffer is left
        // untouched.
        ByteBuffer buf = buffer.duplicate();
        buf.order(ByteOrder.BIG_ENDIAN);

        buf.position(buf.position() + 4);
        // Masking makes the 16-bit count unsigned, so 0xFFFF reads as 65535 and is rejected below.
        int numTags = buf.getShort() & 0xffff;
        if (numTags > 100) {
            Errors.reportError("Cannot read metadata.");
            return null;
        }
        buf.position(buf.position() + 6);
        long metaPos = -1;
        for (int i = 0; i < numTags; i++) {
            int fourCc = buf.getInt();
            // Each directory record is 16 bytes: the tag, a skipped word, the offset and another
            // skipped word.
            buf.position(buf.position() + 4);
            long pos = (long) buf.getInt() & 0xffffffffL;
            buf.position(buf.position() + 4);
            if (1835365473 == fourCc) {
                // 'meta' table found.
                metaPos = pos;
                break;
            }
        }
        if (metaPos == -1) {
            Errors.reportError("Cannot read metadata.");
            return null;
        }
        // Lands on metaPos counted from the buffer's start; for example, position 44 and metaPos
        // 300 skip 256 bytes.
        int bytesToSkip = (int) (metaPos - buf.position());
        buf.position(buf.position() + bytesToSkip);
        buf.position(buf.position() + 12);
        long numMetaTags = (long) buf.getInt() & 0xffffffffL;
        // Each tag map is 12 bytes, and its final length word is discarded.
        for (int i = 0; i < numMetaTags; i++) {
            int tagUint = buf.getInt();
            long tagPos = (long) buf.getInt() & 0xffffffffL;
            buf.getInt();
            if (1164798569 == tagUint || 1701669481 == tagUint) {
                // 'Emji' or 'emji' tag.
                int metadataPos = (int) (metaPos + tagPos);
                buf.position(metadataPos);
                MetadataTable table = new MetadataTable();
                buf.order(ByteOrder.LITTLE_ENDIAN);
                // The absolute get leaves the position at the blob start. If the blob starts at
                // 1000 and holds 12, the root is at 1012, and a value of 8 stored there puts the
                // vtable at 1004.
                int rootOffset = buf.getInt(buf.position());
                int rootPos = buf.position() + rootOffset;
                table.buffer = buf;
                table.position = rootPos;
                int vtableStart = table.vtableStart = rootPos - buf.getInt(rootPos);
                table.vtableSize = ((ByteBuffer) table.buffer).getShort(vtableStart);
                return table;
            }
        }
        Errors.reportError("Cannot read metadata.");
        return null;
    }
}
