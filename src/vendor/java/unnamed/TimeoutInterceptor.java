package unnamed;

public final class TimeoutInterceptor implements ResultInterceptor {

    public final ResultInterceptor delegate;
    public final long timeoutMillis;

    public TimeoutInterceptor(long timeoutMillis, ResultInterceptor delegate) {
        ArgumentChecks.check("Timeout must be non-negative.", timeoutMillis >= 0);
        this.timeoutMillis = timeoutMillis;
        this.delegate = delegate;
    }

    @Override
    public final InterceptDecision intercept(ExecutionInfo chain) {
        InterceptDecision delegateResponse = delegate.intercept(chain);
        if (timeoutMillis > 0 && chain.elapsedMillis >= (timeoutMillis - delegateResponse.delayMillis)) {
            return InterceptDecision.GIVE_UP;
        }

        return delegateResponse;
    }

    @Override
    public final long getTimeoutMillis() {
        return timeoutMillis;
    }
}
