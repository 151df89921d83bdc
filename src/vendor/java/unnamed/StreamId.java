/*
 * Wraps an int stream id as a value: instances are equal exactly when their ids match, and
 * toString goes through the static format helper.
 */
package unnamed;

public final class StreamId {
    public final int streamId;

    public StreamId(int streamId) {
        this.streamId = streamId;
    }

    public static String format(int streamId) {
        return ProtoRegistry.appendNumber(streamId, "Stream-");
    }

    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof StreamId) && this.streamId == ((StreamId) obj).streamId) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the int itself, so StreamId(7) hashes to 7, the same as any
        // other StreamId(7).
        return Integer.hashCode(this.streamId);
    }

    @Override
    public final String toString() {
        return StreamId.format(this.streamId);
    }
}
