/*
 * Turns a FailedResult into a failure built from its cause through ResultKt.createFailure; any
 * other value passes through unchanged.
 */
package unnamed;

public abstract class ResultUnwrapper {
    public static final Object unwrap(Object value) {
        return value instanceof FailedResult ? ResultKt.createFailure(((FailedResult) value).cause) : value;
    }
}
