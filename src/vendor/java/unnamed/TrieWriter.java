package unnamed;

import java.util.ArrayList;

public abstract class TrieWriter {
    public static void writeNode(long nodeOffset, ByteSink sink, int depth, ArrayList keys, int start, int end, ArrayList values) {
        if (start < end) {
            for (int index = start; index < end; index++) {
                if (((ByteSequence) keys.get(index)).size() < depth) {
                    Failures.illegalArgument("Failed requirement.");
                    return;
                }
            }
            ByteSequence from = (ByteSequence) keys.get(start);
            ByteSequence to = (ByteSequence) keys.get(end - 1);
            int prefixIndex;
            if (depth == from.size()) {
                prefixIndex = ((Number) values.get(start)).intValue();
                start++;
                from = (ByteSequence) keys.get(start);
            } else {
                prefixIndex = -1;
            }
            if (from.getByte(depth) != to.getByte(depth)) {
                // Keys differ at this depth: write a select node with one range per distinct byte.
                int rangeCount = 1;
                for (int index = start + 1; index < end; index++) {
                    if (((ByteSequence) keys.get(index - 1)).getByte(depth) != ((ByteSequence) keys.get(index)).getByte(depth)) {
                        rangeCount++;
                    }
                }
                long childNodesOffset = sink.size / 4L + nodeOffset + 2L + rangeCount * 2;
                sink.writeInt(rangeCount);
                sink.writeInt(prefixIndex);
                for (int index = start; index < end; index++) {
                    byte rangeByte = ((ByteSequence) keys.get(index)).getByte(depth);
                    if (index == start || rangeByte != ((ByteSequence) keys.get(index - 1)).getByte(depth)) {
                        sink.writeInt(rangeByte & 0xff);
                    }
                }
                ByteSink childNodes = new ByteSink();
                int rangeEnd;
                for (; start < end; start = rangeEnd) {
                    byte rangeByte = ((ByteSequence) keys.get(start)).getByte(depth);
                    rangeEnd = start + 1;
                    while (rangeEnd < end && rangeByte == ((ByteSequence) keys.get(rangeEnd)).getByte(depth)) {
                        rangeEnd++;
                    }
                    if (start + 1 == rangeEnd && depth + 1 == ((ByteSequence) keys.get(start)).size()) {
                        sink.writeInt(((Number) values.get(start)).intValue());
                    } else {
                        sink.writeInt((int) (childNodes.size / 4L + childNodesOffset) * -1);
                        writeNode(childNodesOffset, childNodes, depth + 1, keys, start, rangeEnd, values);
                    }
                }
                sink.writeAll(childNodes);
                return;
            }
            // All keys share the next bytes: write a scan node with the common prefix.
            int min = Math.min(from.size(), to.size());
            int scanByteCount = 0;
            for (int index = depth; index < min && from.getByte(index) == to.getByte(index); index++) {
                scanByteCount++;
            }
            long childNodesOffset = sink.size / 4L + nodeOffset + 2L + scanByteCount + 1L;
            sink.writeInt(-scanByteCount);
            sink.writeInt(prefixIndex);
            int scanEnd = depth + scanByteCount;
            for (; depth < scanEnd; depth++) {
                sink.writeInt(from.getByte(depth) & 0xff);
            }
            if (start + 1 == end) {
                if (scanEnd == ((ByteSequence) keys.get(start)).size()) {
                    sink.writeInt(((Number) values.get(start)).intValue());
                    return;
                }
                Failures.illegalState("Check failed.");
                return;
            }
            ByteSink childNodes = new ByteSink();
            sink.writeInt((int) (childNodes.size / 4L + childNodesOffset) * -1);
            writeNode(childNodesOffset, childNodes, scanEnd, keys, start, end, values);
            sink.writeAll(childNodes);
            return;
        }
        Failures.illegalArgument("Failed requirement.");
    }
}
