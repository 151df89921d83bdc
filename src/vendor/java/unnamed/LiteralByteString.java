/*
 * Byte sequence backed by the given array, which the constructor stores by reference after a null
 * check. equals compares by content. Against another LiteralByteString it compares byte by byte.
 * Against a different ByteSequence of the same size it defers to that object's equals.
 */
package unnamed;

public class LiteralByteString extends ByteSequence {
    public final byte[] bytes;

    public LiteralByteString(byte[] bytes) {
        // Kind 0 is treated by equals as compatible with any other kind.
        this.kind = 0;
        // A null array throws NullPointerException here.
        bytes.getClass();
        this.bytes = bytes;
    }

    @Override
    public byte byteAt(int index) {
        // Reads the array directly, so an index outside 0 to length-1 throws
        // ArrayIndexOutOfBoundsException.
        return this.bytes[index];
    }

    @Override
    public byte internalByteAt(int index) {
        return this.bytes[index];
    }

    @Override
    public final boolean equals(Object obj) {
        int size;
        if (obj == this) {
            return true;
        }
        boolean isSequence = obj instanceof ByteSequence;
        // Sizes must match first. Once they do, two empty sequences are equal whatever their
        // concrete types.
        if (isSequence && size() == ((ByteSequence) obj).size()) {
            if (size() == 0) {
                return true;
            }
            if (obj instanceof LiteralByteString) {
                LiteralByteString other = (LiteralByteString) obj;
                int kind = this.kind;
                int otherKind = other.kind;
                // Kinds block the comparison only when both are nonzero and differ, and the method
                // then returns false.
                if (kind == 0 || otherKind == 0 || kind == otherKind) {
                    size = size();
                    if (size > other.size()) {
                        throw new IllegalArgumentException("Length too large: " + size + size());
                    } else if (size <= other.size()) {
                        byte[] thisBytes = this.bytes;
                        byte[] otherBytes = other.bytes;
                        int otherIndex = 0;
                        int index = 0;
                        // Compares index by index. [1, 2, 3] against [1, 2, 4] returns false at
                        // index 2, and equal arrays run to the end and return true.
                        while (index < size) {
                            if (thisBytes[index] != otherBytes[otherIndex]) {
                                return false;
                            }
                            index++;
                            otherIndex++;
                        }
                        return true;
                    } else {
                        Errors.report(CodecBinder.format(size, other.size(), "Ran off end of other: 0, ", ", "));
                        return false;
                    }
                }
                return false;
            }
            // For another ByteSequence type with the same size, the answer comes from that
            // object's equals.
            return obj.equals(this);
        }
        return false;
    }

    @Override
    public int size() {
        return this.bytes.length;
    }
}
