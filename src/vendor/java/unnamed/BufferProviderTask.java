/*
 * Runnable for an encoder buffer provider that settles a completer. Mode 0 settles it with the
 * provider's current state; any other mode settles it with a buffer acquired from the provider's
 * source, but only while the provider is active.
 */
package unnamed;

public final class BufferProviderTask implements Runnable {
    public final int mode;
    public final ResultCompleter callback;
    public final EncoderBufferProvider provider;

    public BufferProviderTask(EncoderBufferProvider provider, ResultCompleter completer, int mode) {
        this.mode = mode;
        this.provider = provider;
        this.callback = completer;
    }

    // Mode 0 reports the current state; any other mode requests a buffer.
    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                callback.set(provider.state);
                return;
            default:
                BufferSource source = provider.bufferSource;
                ProviderState state = provider.state;
                if (state == ProviderState.ACTIVE) {
                    // The acquired future feeds the completer, and a mode-0 BufferRemoval runs if
                    // the completer is cancelled. The future is added to pendingBuffers before its
                    // mode-1 listener is attached on the source executor, so it is already tracked
                    // when that listener fires.
                    BufferFuture buffer = source.acquireBuffer();
                    FutureUtils.propagate(true, buffer, callback, SingletonProviders.getDirectExecutor());
                    callback.addCancellationListener(new BufferRemoval(provider, buffer, 0), SingletonProviders.getDirectExecutor());
                    provider.pendingBuffers.add(buffer);
                    buffer.addListener(new BufferRemoval(provider, buffer, 1), source.executor);
                    return;
                }
                if (state == ProviderState.INACTIVE) {
                    callback.setException(new IllegalStateException("BufferProvider is not active."));
                    return;
                } else {
                    // Any state other than ACTIVE or INACTIVE fails with the state's own text in
                    // the message.
                    callback.setException(new IllegalStateException("Unknown state: " + provider.state));
                    return;
                }
        }
    }
}
