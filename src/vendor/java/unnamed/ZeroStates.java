/*
 * Two separate ValueHolder constants, each created from 0 by ValueHolders.of.
 */
package unnamed;

public abstract class ZeroStates {
    public static final ValueHolder primaryZero = ValueHolders.of(0);
    public static final ValueHolder secondaryZero = ValueHolders.of(0);
}
