/*
 * Wraps an int identifier with value-based equality and hashing, printed through
 * CodecBinder.prefixed with "Output-".
 */
package unnamed;

public final class OutputId {
    public final int value;

    public OutputId(final int value) {
        this.value = value;
    }

    @Override
    public boolean equals(final Object o) {
        // A null or non-OutputId argument fails the instanceof test and yields false.
        return o instanceof OutputId && this.value == ((OutputId) o).value;
    }
    
    @Override
    public int hashCode() {
        return Integer.hashCode(this.value);
    }
    
    @Override
    public String toString() {
        return CodecBinder.prefixed(this.value, "Output-");
    }
}
