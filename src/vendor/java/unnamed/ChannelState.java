/*
 * Holds a channel's fixed config plus a pending result slot and a pending request, both volatile
 * so that writes are seen by other threads.
 */
package unnamed;

public final class ChannelState {

    public final ChannelConfig config;
    public volatile ResultSlot pendingResult;
    public volatile EngineHolder pendingRequest;

    public ChannelState(ChannelConfig config) {
        this.config = config;
    }
}
