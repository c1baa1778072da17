/*
 * Base for jobs that can hang under a parent; the parent link sits in a volatile field that is
 * written atomically through one shared field updater. Subclasses say when a job is done and
 * whether it can be cancelled.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** A job that may sit under a parent job; its link to the parent is read through parentHandle. */
public abstract class JobBase {
    /**
     * newUpdater needs a volatile field named parentLink of type ParentLink; renaming or retyping
     * that field makes class initialization fail.
     */
    public static final AtomicReferenceFieldUpdater<JobBase, ParentLink> parentHandle =
            AtomicReferenceFieldUpdater.newUpdater(JobBase.class, ParentLink.class, "parentLink");

    public final boolean active;
    private volatile ParentLink parentLink;

    public JobBase(boolean active) {
        this.active = active;
    }

    /** Links this job under parent; a job without a parent keeps no link. */
    public void initParent(JobBase parent) {
        // Each call wraps the parent in a new ParentLinkNode and replaces any earlier link.
        parentHandle.set(this, parent == null ? null : new ParentLinkNode(parent));
    }

    public abstract boolean isDone();

    public abstract boolean isCancellable();
}
