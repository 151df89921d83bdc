/*
 * RecordEntry subclass that adds a mutable long lastUsed field.
 */
package unnamed;

public final class TimedRecord extends RecordEntry {
    public long lastUsed;
}
