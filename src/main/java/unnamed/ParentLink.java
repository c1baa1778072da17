package unnamed;

/** A job's link to the job above it. */
public interface ParentLink {
}
