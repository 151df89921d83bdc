/*
 * Cancellation handler that disposes the registration of each given await handler, in array order,
 * when cancellation is signalled.
 */
package unnamed;

public final class DisposeHandlersOnCancel implements CancelHandler {
    public final AwaitHandler[] handlers;

    public DisposeHandlersOnCancel(AwaitHandler[] handlers) {
        this.handlers = handlers;
    }

    public final void disposeAll() {
        for (AwaitHandler handler : this.handlers) {
            HandlerRegistration handle = handler.handle;
            // A handler without a registration ends the loop by throwing, so handlers after it in
            // the array are not disposed.
            if (handle != null) {
                handle.dispose();
            } else {
                zy0.e("handle");
                throw null;
            }
        }
    }

    @Override
    public final void onCancel(Throwable cause) {
        disposeAll();
    }

    @Override
    public final String toString() {
        return "DisposeHandlersOnCancel[" + this.handlers + ']';
    }
}
