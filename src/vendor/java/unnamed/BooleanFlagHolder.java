/*
 * Abstract base holding one boolean flag, fixed at construction and public to read.
 */
package unnamed;

public abstract class BooleanFlagHolder {
    public final boolean enabled;

    public BooleanFlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
