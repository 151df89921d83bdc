/*
 * Continuation frame for SuspendTask.resume. When resumed, it stores the result, sets the sign bit
 * of label, and re-enters resume with itself as the continuation.
 */
package unnamed;

public final class SuspendingContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public final SuspendTask owner;

    public SuspendingContinuation(SuspendTask owner, ContinuationBase continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR keeps the low bits of label intact. Label 1, for example, becomes Integer.MIN_VALUE |
        // 1.
        this.label |= Integer.MIN_VALUE;
        return SuspendTask.resume(this.owner, null, 0L, this);
    }
}
