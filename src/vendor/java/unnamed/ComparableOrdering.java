/*
 * Comparator over Comparable values with two shared instances, natural and reverse; reversed()
 * switches between them without allocating.
 */
package unnamed;

import java.util.Comparator;

public final class ComparableOrdering implements Comparator {
    public static final ComparableOrdering NATURAL_ORDER = new ComparableOrdering(0);
    public static final ComparableOrdering REVERSE_ORDER = new ComparableOrdering(1);
    public final int direction;

    public ComparableOrdering(int direction) {
        this.direction = direction;
    }

    @Override
    public final int compare(Object left, Object right) {
        // Direction 0 compares left to right and any other value swaps the operands, so compare(1,
        // 2) is negative in NATURAL_ORDER and positive in REVERSE_ORDER.
        switch (this.direction) {
            case 0: {
                Comparable first = (Comparable) left;
                Comparable second = (Comparable) right;
                // Calling getClass on each argument throws NullPointerException for a null before
                // compareTo runs.
                first.getClass();
                second.getClass();
                return first.compareTo(second);
            }
            default: {
                Comparable first = (Comparable) left;
                Comparable second = (Comparable) right;
                first.getClass();
                second.getClass();
                return second.compareTo(first);
            }
        }
    }

    @Override
    public final Comparator reversed() {
        // Any direction other than 0 maps to NATURAL_ORDER, so a comparator built with direction 2
        // also reverses to natural order.
        switch (this.direction) {
            case 0:
                return REVERSE_ORDER;
            default:
                return NATURAL_ORDER;
        }
    }
}
