/*
 * Ties a coroutine job to a CompleterState: dispatch and transform go straight to it, and the
 * job's outcomes finish it. Success finishes it with no cause, while cancellation and failure pass
 * their cause along. addListener puts one handler into the completer's handler slot with atomic
 * compare-and-set, or runs the handler at once if the result is already waiting.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class CompleterFuture extends AbstractJobCoroutine implements DispatchableCompletion, TransformableFuture {
    public final CompleterState completer;

    public CompleterFuture(CoroutineContext context, CompleterState completer) {
        super(context, true);
        this.completer = completer;
    }

    @Override
    public final Object dispatch(Continuation continuation, Object result) {
        return completer.dispatch(continuation, result);
    }

    @Override
    public final void cancel(CancellationException cancellation) {
        // An already-cancelled job returns at once, so a second cancel builds no exception and
        // does not finish the completer again.
        if (isCancelled()) return;
        // A null argument becomes a JobCancellationException carrying cancelMessage() and this
        // job, so fail never gets a null cause from here.
        if (cancellation == null) cancellation = new JobCancellationException(cancelMessage(), null, this);
        fail(cancellation);
    }

    @Override
    public final void onCancelled(boolean handled, Throwable cause) {
        // The cause is sent to ExceptionReporter with this job's context only when complete
        // returns false and handled is false.
        boolean completed = completer.complete(false, cause);
        if (!completed && !handled) {
            ExceptionReporter.report(this.context, cause);
        }
    }

    @Override
    public final void onSuccess(Object unusedValue) {
        // The success value is ignored and the completer is finished with false and no cause.
        completer.complete(false, null);
    }

    @Override
    public final Object transform(Object value) {
        return completer.transform(value);
    }

    public final void addListener(CompletionHandler handler) {
        AtomicReferenceFieldUpdater<CompleterState, Object> handlerUpdater = CompleterState.HANDLER_UPDATER;

        // The handler is placed in the slot only if the slot is empty; the loop retries only while
        // the slot still reads null.
        do {
            if (handlerUpdater.compareAndSet(completer, null, handler)) return;
        }
        while (handlerUpdater.get(completer) == null);

        // A pending close is claimed here and the handler is run right away.
        while (true) {
            Object previousValue = handlerUpdater.get(completer);
            // PENDING_HANDLER means a result is waiting with no handler run; the caller whose
            // switch to INVOKED_HANDLER succeeds runs the handler with the result, and otherwise
            // the slot is read again.
            if (previousValue == HandlerSentinels.PENDING_HANDLER) {
                do {
                    if (handlerUpdater.compareAndSet(completer, HandlerSentinels.PENDING_HANDLER, HandlerSentinels.INVOKED_HANDLER)) {
                        handler.invoke(completer.result());
                        return;
                    }
                }
                while (handlerUpdater.get(completer) == HandlerSentinels.PENDING_HANDLER);
                continue;
            }
            // If a handler has already run, this one is dropped with a warning instead of running.
            if (previousValue == HandlerSentinels.INVOKED_HANDLER) {
                Errors.warn("Another handler was already registered and successfully invoked");
                return;
            }
            // Any other value is a handler that is already registered, and it is passed to
            // throwIllegalStateMessage.
            ResultDispatcher.throwIllegalStateMessage("Another handler is already registered: ", previousValue);
            return;
        }
    }

    @Override
    public final void fail(Throwable cause) {
        // The completer is finished first, with true, and then the job is cancelled with the same
        // cause.
        completer.complete(true, (CancellationException) cause);
        cancelInternal((CancellationException) cause);
    }
}
