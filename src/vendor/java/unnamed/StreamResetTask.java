/*
 * Queued task that discards count bytes from a source, sends a CANCEL reset for one stream, and
 * then drops that stream's entry from the connection's pushRequests.
 */
package unnamed;

import java.io.IOException;

public final class StreamResetTask extends QueueTask
{
    public final StreamConnection connection;
    public final int streamId;
    public final ByteSource source;
    public final int count;

    public StreamResetTask(String name, StreamConnection connection, int streamId, ByteSource source, int count, boolean flag) {
        super(name, true);
        this.connection = connection;
        this.streamId = streamId;
        this.source = source;
        this.count = count;
    }

    @Override
    public final long run()
    {
        // An IOException from skip or resetStream ends the task silently and leaves the
        // pushRequests entry in place.
        try
        {
            // the data is not wanted: discard it and cancel the stream
            this.source.skip(this.count);
            this.connection.writer.resetStream(this.streamId, StreamErrorCode.CANCEL);

            // Removal happens while holding the connection's monitor.
            synchronized (this.connection)
            {
                this.connection.pushRequests.remove(this.streamId);
            }
        } catch(IOException ignored) {
        }

        // Returns -1 in every case, including after an IOException.
        return -1L;
    }
}
