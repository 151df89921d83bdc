/*
 * Continuation that stores each resume value and hands itself back to ResultOwner.resumeWith.
 */
package unnamed;

public final class ContinuationWithResult extends ContinuationBase {
  public Object lastValue;
  public int resumeState;
  public final ResultOwner owner;

  public ContinuationWithResult(ResultOwner owner, ContinuationBase completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    lastValue = result;
    // Only the top bit is set, and the lower bits of resumeState stay as they were.
    resumeState |= Integer.MIN_VALUE;
    return owner.resumeWith(this);
  }
}
