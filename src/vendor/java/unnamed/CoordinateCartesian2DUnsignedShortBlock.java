/*
 * Holds a pair of integer coordinates and turns them into a map value keyed 0 for x and 1 for y.
 * Equality, hashing and text form all use both fields.
 */
package unnamed;

import java.util.HashMap;
import java.util.Objects;

public final class CoordinateCartesian2DUnsignedShortBlock extends AbstractBlock implements BlockMapper {

    public int x;
    public int y;

    @Override
    public DecodedObject toMap() {
        HashMap map = new HashMap<>();
        map.put(0, ValueFactory.ofInt(x));
        map.put(1, ValueFactory.ofInt(y));
        return ValueFactory.ofMap(map);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        Class otherClass = o.getClass();
        // Requires the exact class, so a subclass instance never equals this one and equals stays
        // symmetric.
        if (CoordinateCartesian2DUnsignedShortBlock.class != otherClass) {
            return false;
        }
        CoordinateCartesian2DUnsignedShortBlock other = (CoordinateCartesian2DUnsignedShortBlock) o;
        if (this.x != other.x) {
            return false;
        }
        return this.y == other.y;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal blocks hash alike.
        return Objects.hash(this.x, this.y);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("CoordinateCartesian2DUnsignedShortBlock [");
        builder.append("x: ");
        builder.append(this.x);
        builder.append(", ");
        builder.append("y: ");
        builder.append(this.y);
        builder.append("]");
        return builder.toString();
    }
}
