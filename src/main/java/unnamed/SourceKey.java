package unnamed;

/** Names one part of a source's media. */
public interface SourceKey {
}
