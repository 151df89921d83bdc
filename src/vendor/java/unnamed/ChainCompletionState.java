/*
 * A child job that, when built, attaches to a parent and records whether any ancestor reports
 * completing on cancel. It walks parent handles upward, stopping at the first ancestor that
 * answers true or where no ParentHandleNode links further up. That fixed answer is then returned
 * by onCancelComplete, and handlesException always reports true.
 */
package unnamed;

public class ChainCompletionState extends Job {
    public final boolean completedInChain;

    public ChainCompletionState(FrameProcessor parent) {
        super(true);
        initParentJob(parent);
        boolean completed = false;
        Object handle = PARENT_HANDLE.get(this);
        // A handle that is not a ParentHandleNode, such as when no parent is attached, skips the
        // walk and leaves completedInChain false.
        ParentHandleNode node = handle instanceof ParentHandleNode ? (ParentHandleNode) handle : null;
        if (node != null) {
            Job job = node.parentJob();
            // walk up the parent chain until an ancestor reports completion on cancel
            while (true) {
                if (job.onCancelComplete()) {
                    completed = true;
                    break;
                }
                Object parentHandle = PARENT_HANDLE.get(job);
                ParentHandleNode parentNode = parentHandle instanceof ParentHandleNode ? (ParentHandleNode) parentHandle : null;
                if (parentNode == null) {
                    break;
                }
                job = parentNode.parentJob();
            }
        }
        this.completedInChain = completed;
    }

    @Override // unnamed.Job
    public final boolean onCancelComplete() {
        return this.completedInChain;
    }

    @Override // unnamed.Job
    public final boolean handlesException() {
        return true;
    }
}
