/*
 * Key material holding the bytes returned by ByteArrays.copy, built on a parent KeyParams.
 */
package unnamed;

public final class ByteArrayPayload extends KeyMaterial {
    public final byte[] bytes;

    public ByteArrayPayload(KeyParams parent, byte[] bytes) {
        super(true, parent);
        this.bytes = ByteArrays.copy(bytes);
    }
}
