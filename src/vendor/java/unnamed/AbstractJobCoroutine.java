package unnamed;

public abstract class AbstractJobCoroutine extends Job implements Continuation, CoroutineScope {
    public final CoroutineContext context;

    public AbstractJobCoroutine(CoroutineContext context, boolean z) {
        super(z);
        initParentJob((FrameProcessor) context.get(ContextKeys.JOB));
        this.context = context.plus(this);
    }

    @Override // unnamed.Job
    public final void handleOnCompletionException(HandlerException exception) {
        ExceptionHandling.handleCoroutineException(context, exception);
    }

    @Override // unnamed.Job
    public final void onCompletionInternal(Object obj) {
        if (obj instanceof FailedResult) {
            FailedResult failed = (FailedResult) obj;
            Throwable cause = failed.cause;
            onCancelled(FailedResult.HANDLED.get(failed) == 1, cause);
            return;
        }
        onSuccess(obj);
    }

    @Override // unnamed.CoroutineScope
    public final CoroutineContext getCoroutineContext() {
        return this.context;
    }

    @Override // unnamed.Continuation
    public final CoroutineContext getContext() {
        return this.context;
    }

    public void onCancelled(boolean z, Throwable e) {
    }

    public void onSuccess(Object obj) {
    }

    @Override // unnamed.Continuation
    public final void resumeWith(Object obj) {
        Throwable e = ResultUtilsKt.exceptionOrNull(obj);
        Object state = makeCompletingOnce(e != null ? new FailedResult(false, e) : obj);
        if (state == JobSymbols.WAITING_CHILDREN) {
            return;
        }
        afterCompletion(state);
    }

    public final void startCoroutine(CoroutineStart z, AbstractJobCoroutine w, Function2 gp) {
        try {
            z.getClass();
            int ordinal = z.ordinal();
            Unit unit = Unit.INSTANCE;
            switch (ordinal) {
                case 0:
                    try {
                        DispatchedResume.resumeCancellable(Intrinsics.intercepted(((SuspendLambdaBase) gp).create(this, w)), unit);
                        return;
                    } catch (Throwable e) {
                        Throwable e1 = e;
                        if (e1 instanceof WrappedDispatchException) {
                            e1 = ((WrappedDispatchException) e1).cause;
                        }
                        resumeWith(ResultKt.createFailure(e1));
                        throw e1;
                    }
                case 1:
                    break;
                case 2:
                    Intrinsics.intercepted(((SuspendLambdaBase) gp).create(this, w)).resumeWith(unit);
                    return;
                case 3:
                    Object obj;
                    try {
                        CoroutineContext m = this.context;
                        Object o = ThreadContexts.updateThreadContext(m, null);
                        try {
                            FunctionArity.check(2, gp);
                            obj = gp.invoke(w, this);
                        } finally {
                            ThreadContexts.restoreThreadContext(m, o);
                        }
                    } catch (Throwable e) {
                        Throwable e1 = e;
                        if (e1 instanceof WrappedDispatchException) {
                            e1 = ((WrappedDispatchException) e1).cause;
                        }
                        resumeWith(ResultKt.createFailure(e1));
                        return;
                    }
                    if (obj != CoroutineSingletons.COROUTINE_SUSPENDED) {
                        resumeWith(obj);
                    }
                    break;
                default:
                    BranchErrors.noWhenBranchMatched();
                    return;
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override // unnamed.Job
    public final String cancellationExceptionMessage() {
        return getClass().getSimpleName().concat(" was cancelled");
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
