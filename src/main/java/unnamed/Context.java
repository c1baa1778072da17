package unnamed;

/** The context a dispatched block runs in. */
public interface Context {
}
