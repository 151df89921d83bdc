/*
 * Private key in PKCS#8 format that builds its encoding lazily from keyData and parameters through
 * KeyInfoBuilder and caches the bytes in encodedBytes. equals and hashCode both work from
 * getEncoded, so two keys with the same encoding compare equal and hash alike.
 */
package unnamed;

import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

public final class EncodedPrivateKey2 implements PrivateKey, Key {

    /**
     * All four fields are transient, so default Java serialization leaves them out.
     */
    public transient String algorithm;
    public transient byte[] encodedBytes;
    public transient KeyAttributes parameters;
    public transient PrivateKeyData keyData;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof EncodedPrivateKey2) {
            EncodedPrivateKey2 that = (EncodedPrivateKey2) o;
            return Arrays.equals(this.getEncoded(), that.getEncoded());
        }
        return false;
    }

    @Override
    public String getAlgorithm() {
        return algorithm;
    }

    @Override
    public byte[] getEncoded() {
        if (encodedBytes == null) {
            BooleanFlagHolder holder = keyData;
            byte[] encoded = null;
            // If keyData's enabled flag is false, the "public key found" error path is taken and
            // nothing is cached.
            if (!holder.enabled) {
                Errors.throwWithMessage("public key found");
                return null;
            }
            try {
                encoded = KeyInfoBuilder.build(holder, this.parameters).getEncodedBytes();
            } catch (Exception ex) {
            }
            // If build threw, encoded is still null here, so encodedBytes stays null and a later
            // call tries the build again.
            this.encodedBytes = encoded;
            return ByteArrays.cloneArray(this.encodedBytes);
        }
        return ByteArrays.cloneArray(this.encodedBytes);
    }

    @Override
    public String getFormat() {
        return "PKCS#8";
    }

    @Override
    public int hashCode() {
        return ByteArrays.hashOf(getEncoded());
    }
}
