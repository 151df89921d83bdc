package unnamed;

public abstract class ResultUnwrapper {
    public static final Object unwrap(Object obj) {
        // A FailedResult becomes a failure built from its cause; other values pass through.
        return obj instanceof FailedResult ? ResultKt.createFailure(((FailedResult) obj).cause) : obj;
    }
}
