/*
 * Concrete ParentLink that fixes the parent JobBase at construction and hands it back through
 * owner().
 */
package unnamed;

/** The link from a child job to its owner, the parent job. */
public final class ParentLinkNode implements ParentLink {
    private final JobBase owner;

    public ParentLinkNode(JobBase owner) {
        this.owner = owner;
    }

    public JobBase owner() {
        return owner;
    }
}
