/*
 * Continuation frame used by SuspendTask. On resume it stores the result, sets the top bit of
 * labelFlags and re-enters SuspendTask.execute with itself so that the state machine can continue.
 */
package unnamed;

public final class FlaggedContinuation extends ContinuationBase {
    public Object result;

    public int labelFlags;

    public final SuspendTask owner;

    public FlaggedContinuation(SuspendTask owner, ContinuationBase callerFrame) {
        super(callerFrame);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        labelFlags |= 0x80000000;
        return SuspendTask.execute(owner, this);
    }
}
