/*
 * Cancels the job in a coroutine context once a lifecycle is destroyed.
 */
package unnamed;

public final class LifecycleJobCanceller implements LifecycleObserver, CoroutineScope {
    public final LifecycleSource lifecycle;
    public final CoroutineContext coroutineContext;

    public LifecycleJobCanceller(LifecycleSource lifecycle, CoroutineContext coroutineContext) {
        this.lifecycle = lifecycle;
        this.coroutineContext = coroutineContext;
        // A lifecycle already destroyed at construction cancels the job at once.
        if (((LifecycleStateHolder) lifecycle).currentState == LifecycleState.DESTROYED) {
            // The job is looked up under JobKey.JOB; a context without one makes cancellation a
            // no-op.
            FrameProcessor job = (FrameProcessor) coroutineContext.getElement(JobKey.JOB);
            if (job != null) {
                job.cancelJob(null);
            }
        }
    }

    @Override
    public final CoroutineContext getOwner() {
        return this.coroutineContext;
    }

    @Override
    public final void onStateChanged(LifecycleSourceOwner source, LifecycleEvent event) {
        // A state at or before DESTROYED in the enum's order makes this observer unregister
        // itself, then cancel the job.
        if (((LifecycleStateHolder) this.lifecycle).currentState.compareTo(LifecycleState.DESTROYED) <= 0) {
            this.lifecycle.removeObserver(this);
            FrameProcessor job = (FrameProcessor) this.coroutineContext.getElement(JobKey.JOB);
            if (job != null) {
                job.cancelJob(null);
            }
        }

    }
}
