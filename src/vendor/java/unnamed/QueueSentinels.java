/*
 * Two shared Sentinel constants named REMOVED_TASK and CLOSED_EMPTY, each built with 2.
 */
package unnamed;

public abstract class QueueSentinels {
    public static final Sentinel removedTask = new Sentinel("REMOVED_TASK", 2);
    public static final Sentinel closedEmpty = new Sentinel("CLOSED_EMPTY", 2);
}
