/*
 * Wraps an int as a value object, and VALUES holds the instances for 0 through 6.
 */
package unnamed;

import java.util.List;

public final class AeMode {
    public static final List VALUES = CollectionUtils.listOf(new AeMode[]{
            new AeMode(0),
            new AeMode(1),
            new AeMode(2),
            new AeMode(3),
            new AeMode(4),
            new AeMode(5),
            new AeMode(6)
    });
    public final int value;


    public AeMode(int value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        // Two AeMode objects are equal only when their value fields match; a non-AeMode or null
        // argument gives false.
        if (other instanceof AeMode) {
            int otherValue = ((AeMode) other).value;
            if (this.value == otherValue) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Returning the int itself keeps equal instances hashing alike.
        return value;
    }

    @Override
    public final String toString() {
        return "AeMode(value=" + this.value + ")";
    }
}
