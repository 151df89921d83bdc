/*
 * Key material that holds a byte payload taken through ByteArrays.cloneArray, passing true and the
 * domain to its superclass.
 */
package unnamed;

public final class BytesPayload extends KeyMaterial {
    public final byte[] payload;

    public BytesPayload(KeyDomain domain, byte[] bytes) {
        super(true, domain);
        this.payload = ByteArrays.cloneArray(bytes);
    }
}
