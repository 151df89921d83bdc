package unnamed;

public class LiteralByteString extends ByteSequence {
    public final byte[] bytes;

    public LiteralByteString(byte[] bArr) {
        this.kind = 0;
        bArr.getClass();
        this.bytes = bArr;
    }

    @Override
    public byte byteAt(int index) {
        return this.bytes[index];
    }

    @Override
    public byte internalByteAt(int i) {
        return this.bytes[i];
    }

    /**
     * Any two empty sequences are equal. Two literals with different nonzero kinds are never
     * equal, even when their bytes match.
     */
    @Override
    public final boolean equals(Object obj) {
        int size;
        if (obj == this) {
            return true;
        }
        boolean z = obj instanceof ByteSequence;
        boolean z3 = false;
        if (z && size() == ((ByteSequence) obj).size()) {
            if (size() == 0) {
                return true;
            }
            if (obj instanceof LiteralByteString) {
                LiteralByteString other = (LiteralByteString) obj;
                int i = this.kind;
                int i2 = other.kind;
                if (i == 0 || i2 == 0 || i == i2) {
                    LiteralByteString otherString = (LiteralByteString) obj;
                    size = size();
                    // Both sizes are already known to be equal, so this branch and the final else
                    // are never taken.
                    if (size > otherString.size()) {
                        throw new IllegalArgumentException("Length too large: " + size + size());
                    } else if (size <= otherString.size()) {
                        byte[] bArr = this.bytes;
                        byte[] bArr2 = otherString.bytes;
                        int size2 = 0;
                        int size3 = 0;
                        // Compares byte by byte and returns false at the first mismatch.
                        while (size3 < size) {
                            if (bArr[size3] != bArr2[size2]) {
                                return z3;
                            }
                            size3++;
                            size2++;
                        }
                        return true;
                    } else {
                        Errors.report(CodecBinder.format(size, otherString.size(), "Ran off end of other: 0, ", ", "));
                        return z3;
                    }
                }
                return z3;
            }
            // For other ByteSequence types, the comparison is left to that type's equals.
            return obj.equals(this);
        }
        return z3;
    }

    @Override
    public int size() {
        return this.bytes.length;
    }
}
