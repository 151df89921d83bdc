/*
 * Continuation that records each resume value and re-enters CallOwner.handleCall, passing itself
 * as the last argument.
 */
package unnamed;

import java.util.List;

public final class ContinuationWithCall extends ContinuationBase {
    public List items;
    public CoroutineScope result;
    public String methodName;
    public Object lastValue;
    public int resumeState;
    public final CallOwner owner;

    public ContinuationWithCall(CallOwner owner, ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        lastValue = result;
        // OR with Integer.MIN_VALUE sets only the top bit and leaves the lower bits of resumeState
        // unchanged; the other four arguments are null.
        resumeState |= Integer.MIN_VALUE;
        return owner.handleCall(null, null, null, null, this);
    }
}
