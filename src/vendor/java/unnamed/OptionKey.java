/*
 * Key made from an OptionBuilderSource's ProtoKey and Integer version; equality and hashing depend
 * on these two values only.
 */
package unnamed;

import java.util.Arrays;

public final class OptionKey {
    public final ProtoKey key;
    public final Integer version;

    public OptionKey(OptionBuilderSource source) {
        // The casts throw ClassCastException if the source fields hold other types.
        this.key = (ProtoKey) source.key;
        this.version = (Integer) source.version;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof OptionKey)) {
            return false;
        }
        OptionKey other = (OptionKey) obj;
        // The two comparisons of null with null always hold, so only key and version decide
        // equality.
        return ObjectsUtil.equal(this.key, other.key)
                && ObjectsUtil.equal(this.version, other.version)
                && ObjectsUtil.equal(null, null)
                && ObjectsUtil.equal(null, null);
    }

    @Override
    public int hashCode() {
        // Hashing a four-slot array whose last two slots are null keeps equal key and version
        // pairs at equal hash codes, which matches equals.
        Object[] fields = new Object[4];
        fields[0] = this.key;
        fields[1] = this.version;
        fields[2] = null;
        fields[3] = null;
        return Arrays.hashCode(fields);
    }
}
