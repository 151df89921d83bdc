/*
 * Runs a suspend block as a deferred coroutine that is created in the constructor and started by
 * awaitResult.
 */
package unnamed;

public final class CoroutineTask extends Deferred {
    public final Continuation continuation;

    public CoroutineTask(CoroutineContext ctx, Function2 block) {
        super(ctx, false);
        // The task serves as both receiver and completion of the created continuation.
        continuation = ((SuspendBlock) block).create(this, this);
    }

    @Override
    public final void awaitResult() {
        try {
            // Starts the block by resuming its intercepted continuation with Unit.
            CancellableResume.resumeCancellable(Intrinsics.intercepted(this.continuation), Unit.VALUE);
        } catch (Throwable e) {
            Throwable cause = e;
            if (cause instanceof DispatchFailure) {
                // A DispatchFailure is unwrapped, so the task completes with the cause it wraps
                // and rethrows that cause.
                cause = ((DispatchFailure) cause).wrapped;
            }

            this.resumeWith(ResultKt.createFailure(cause));
            throw sneakyThrow(cause);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
