/*
 * Byte string backed by an array that exposes only its first length bytes: byteAt checks each
 * index against that length, while internalByteAt reads the array directly.
 */
package unnamed;

public final class BoundedByteArray extends LiteralByteString {
    public final int length;

    public BoundedByteArray(int length, byte[] bytes) {
        super(bytes);
        ByteString.checkRange(0, length, bytes.length);
        this.length = length;
    }

    @Override
    public final byte byteAt(int index) {
        int len = this.length;
        // The OR is negative when index or len - (index + 1) is negative, so one test covers 0 <=
        // index < len; with len 4, index 4 gives -1 and fails.
        if (((len - (index + 1)) | index) >= 0) {
            return this.bytes[index];
        }
        if (index < 0) {
            throw new ArrayIndexOutOfBoundsException(CodecBinder.appendInt(index, "Index < 0: "));
        }
        throw new ArrayIndexOutOfBoundsException(CodecBinder.joinPair(index, len, "Index > length: ", ", "));
    }

    @Override
    public final byte internalByteAt(int index) {
        // Only the array's own bounds apply here, so indices from length up to bytes.length are
        // still readable.
        return this.bytes[index];
    }

    @Override
    public final int size() {
        return this.length;
    }
}
