/*
 * Limit-tracking record with a fixed capacity, an optional limit, a counter and an exceeded flag.
 * clone copies every field into a new instance, and effectiveLimit reports the bound currently in
 * force.
 */
package unnamed;

import java.io.Serializable;

public final class LimitState implements Cloneable, Serializable {
    public final int capacity;
    public LimitTarget target;
    public int limit;
    public int counter;
    public boolean hasLimit;
    public boolean exceeded;

    public LimitState(int capacity) {
        this.capacity = capacity;
        this.hasLimit = false;
        this.exceeded = false;
    }

    @Override
    public final LimitState clone() {
        LimitState c = new LimitState(this.capacity);
        // target is shared by reference between the clone and the original.
        c.target = this.target;
        c.limit = this.limit;
        c.counter = this.counter;
        c.hasLimit = this.hasLimit;
        c.exceeded = this.exceeded;
        return c;
    }

    public final int effectiveLimit() {
        // With hasLimit true and limit 10 this returns 10; with no limit, or once exceeded is set,
        // it returns Integer.MAX_VALUE.
        return (!this.hasLimit || this.exceeded) ? Integer.MAX_VALUE : this.limit;
    }
}
