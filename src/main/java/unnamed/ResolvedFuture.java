/*
 * Cancellable job whose done flag is computed once in the constructor, by walking up the chain of
 * parent links.
 */
package unnamed;

public class ResolvedFuture extends JobBase {
    public final boolean done;

    public ResolvedFuture() {
        super(true);
        boolean isCompleted = false;
        initParent(null);
        ParentLink state = JobBase.parentHandle.get(this);
        ParentLinkNode completing = state instanceof ParentLinkNode ? (ParentLinkNode) state : null;
        if (completing != null) {
            JobBase job = completing.owner();
            // Moves owner by owner up the ParentLinkNode chain; done becomes true as soon as any
            // ancestor reports isDone, and false when the chain ends first.
            while (true) {
                if (job.isDone()) {
                    isCompleted = true;
                    break;
                }
                ParentLink childState = JobBase.parentHandle.get(job);
                ParentLinkNode childCompleting = childState instanceof ParentLinkNode ? (ParentLinkNode) childState : null;
                if (childCompleting != null) {
                    job = childCompleting.owner();
                } else {
                    break;
                }
            }
        }
        // done is final, so an ancestor completing later is not reflected by isDone().
        this.done = isCompleted;
    }

    @Override
    public final boolean isCancellable() {
        return true;
    }

    @Override
    public final boolean isDone() {
        return this.done;
    }
}
