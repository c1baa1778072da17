package unnamed;

/** What a source handler found out about its media. */
public interface SourceDescriptor {
}
