/*
 * Continuation frame that records a resumed result and re-enters its suspending operation, passing
 * itself as the continuation.
 */
package unnamed;

public final class SuspendResultContinuation extends ContinuationBase {
    public int label;
    public Object value;
    public final SuspendingOperation operation;

    public SuspendResultContinuation(SuspendingOperation operation, ContinuationBase parent) {
        super(parent);
        this.operation = operation;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        // Sets only the sign bit and leaves the stored step in the low bits, so label 2 becomes
        // 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return operation.resume(null, null, this);
    }
}
