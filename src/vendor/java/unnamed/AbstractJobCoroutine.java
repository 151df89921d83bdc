/*
 * Ties a job to a continuation: the coroutine is its own job, continuation and scope, and its
 * context is the creating context plus itself. startCoroutine runs a two-argument block in one of
 * four modes chosen by the start ordinal. Every result or thrown failure comes back through
 * resumeWith, which drives the job to completion once. Job completion then reaches
 * onCompletionInternal, which calls the onCancelled or onSuccess hook that subclasses override.
 */
package unnamed;

public abstract class AbstractJobCoroutine extends Job implements Continuation, CoroutineScope {
    public final CoroutineContext context;

    public AbstractJobCoroutine(CoroutineContext context, boolean active) {
        super(active);
        // The parent is read from the incoming context and attached first; plus(this) then makes
        // the stored context's job entry this coroutine, not the parent.
        initParentJob((FrameProcessor) context.get(ContextKeys.JOB));
        this.context = context.plus(this);
    }

    @Override // unnamed.Job
    public final void handleOnCompletionException(HandlerException exception) {
        ExceptionHandling.handleCoroutineException(context, exception);
    }

    @Override // unnamed.Job
    public final void onCompletionInternal(Object state) {
        if (state instanceof FailedResult) {
            FailedResult failed = (FailedResult) state;
            Throwable cause = failed.cause;
            // A failed state goes to onCancelled, with a HANDLED value of 1 read as true; any
            // other final state, null included, goes to onSuccess.
            onCancelled(FailedResult.HANDLED.get(failed) == 1, cause);
            return;
        }
        onSuccess(state);
    }

    @Override // unnamed.CoroutineScope
    public final CoroutineContext getCoroutineContext() {
        return this.context;
    }

    @Override // unnamed.Continuation
    public final CoroutineContext getContext() {
        return this.context;
    }

    public void onCancelled(boolean handled, Throwable cause) {
    }

    public void onSuccess(Object value) {
    }

    @Override // unnamed.Continuation
    public final void resumeWith(Object result) {
        Throwable e = ResultUtilsKt.exceptionOrNull(result);
        // An exception is wrapped as an unhandled FailedResult. WAITING_CHILDREN means completion
        // waits on children, so afterCompletion runs only once a final state comes back.
        Object state = makeCompletingOnce(e != null ? new FailedResult(false, e) : result);
        if (state == JobSymbols.WAITING_CHILDREN) {
            return;
        }
        afterCompletion(state);
    }

    public final void startCoroutine(CoroutineStart start, AbstractJobCoroutine receiver, Function2 block) {
        try {
            // getClass throws NullPointerException before any work when start is null.
            start.getClass();
            int ordinal = start.ordinal();
            Unit unit = Unit.INSTANCE;
            switch (ordinal) {
                case 0:
                    try {
                        // Ordinal 0 creates, intercepts and resumes the continuation with Unit; if
                        // that throws, the unwrapped cause fails this job and is also rethrown.
                        DispatchedResume.resumeCancellable(Intrinsics.intercepted(((SuspendLambdaBase) block).create(this, receiver)), unit);
                        return;
                    } catch (Throwable e) {
                        Throwable cause = e;
                        if (cause instanceof WrappedDispatchException) {
                            cause = ((WrappedDispatchException) cause).cause;
                        }
                        resumeWith(ResultKt.createFailure(cause));
                        throw cause;
                    }
                // Ordinal 1 starts nothing here; ordinal 2 resumes the intercepted continuation
                // directly.
                case 1:
                    break;
                case 2:
                    Intrinsics.intercepted(((SuspendLambdaBase) block).create(this, receiver)).resumeWith(unit);
                    return;
                case 3:
                    Object result;
                    try {
                        // Ordinal 3 runs the block on the calling thread with this context's
                        // thread state installed, restoring it even on throw; a thrown cause fails
                        // the job without being rethrown, and any return other than
                        // COROUTINE_SUSPENDED completes the job at once.
                        Object oldState = ThreadContexts.updateThreadContext(this.context, null);
                        try {
                            FunctionArity.check(2, block);
                            result = block.invoke(receiver, this);
                        } finally {
                            ThreadContexts.restoreThreadContext(this.context, oldState);
                        }
                    } catch (Throwable e) {
                        Throwable cause = e;
                        if (cause instanceof WrappedDispatchException) {
                            cause = ((WrappedDispatchException) cause).cause;
                        }
                        resumeWith(ResultKt.createFailure(cause));
                        return;
                    }
                    if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                        resumeWith(result);
                    }
                    break;
                default:
                    BranchErrors.noWhenBranchMatched();
                    return;
            }
        } catch (Throwable th) {
            // rethrow lets any Throwable, checked or not, leave unchanged without being declared.
            throw rethrow(th);
        }
    }

    @Override // unnamed.Job
    public final String cancellationExceptionMessage() {
        // A subclass named MyCoroutine yields "MyCoroutine was cancelled".
        return getClass().getSimpleName().concat(" was cancelled");
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
