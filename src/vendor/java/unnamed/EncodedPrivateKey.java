/*
 * Private key whose PKCS#8 encoding is built on first request from keySpec and params and cached
 * in encoded. Equality and hashing both go through that encoding, so two keys match when their
 * encoded bytes match.
 */
package unnamed;

import java.security.Key;
import java.security.PrivateKey;
import java.util.Arrays;

public final class EncodedPrivateKey implements PrivateKey, Key {
    public transient KeySpecData keySpec;
    public transient String algorithm;
    public transient byte[] encoded;
    public transient KeyParams params;
    
    @Override
    public boolean equals(final Object o) {
        return o == this || (o instanceof EncodedPrivateKey && Arrays.equals(this.getEncoded(), ((EncodedPrivateKey)o).getEncoded()));
    }
    
    @Override
    public String getAlgorithm() {
        return this.algorithm;
    }
    
    @Override
    public byte[] getEncoded() {
        if (this.encoded == null) {
            final BooleanFlagHolder keySpecData = this.keySpec;
            byte[] encoding = null;
            // A key spec whose enabled flag is false is reported through Errors.fail, and null is
            // returned without caching.
            if (!keySpecData.enabled) {
                Errors.fail("public key found");
                return null;
            }
            try {
                encoding = PrivateKeyInfoBuilder.create(keySpecData, this.params).encode();
            } catch (Exception e) {
                // an encoding failure leaves the cached encoding null
            }
            // A failed encoding leaves encoded null, so the next call tries to build it again.
            this.encoded = encoding;
        }
        return ByteArrayUtil.copy(this.encoded);
    }
    
    @Override
    public String getFormat() {
        return "PKCS#8";
    }
    
    @Override
    public int hashCode() {
        return ByteArrayUtil.hash(this.getEncoded());
    }
}
