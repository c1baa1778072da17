package unnamed;

/** The settings that a source handler is configured with. */
public interface SourceConfig {
}
