/*
 * Value wrapper whose equality compares the wrapped objects by identity.
 */
package unnamed;

public final class Identifier {
    public final Object value;

    public Identifier(Object value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Identifier) {
            // Two Identifiers match only if they hold the same reference; equal but distinct
            // values do not match.
            return this.value == ((Identifier) obj).value;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null value makes this throw NullPointerException.
        return this.value.hashCode() ^ 1000003;
    }

    @Override
    public String toString() {
        return "Identifier{value=" + this.value + "}";
    }
}
