package unnamed;

import java.util.Arrays;

public final class OptionKey {
    public final ProtoKey key;
    public final Integer version;

    public OptionKey(OptionBuilderSource presence) {
        this.key = (ProtoKey) presence.key;
        this.version = (Integer) presence.version;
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
        boolean allFieldsMatch = ObjectsUtil.equal(this.key, other.key)
                && ObjectsUtil.equal(this.version, other.version)
                && ObjectsUtil.equal(null, null)
                && ObjectsUtil.equal(null, null);
        return allFieldsMatch;
    }

    @Override
    public int hashCode() {
        Object[] nulls = new Object[4];
        nulls[0] = this.key;
        nulls[1] = this.version;
        nulls[2] = null;
        nulls[3] = null;
        return Arrays.hashCode(nulls);
    }
}
