/*
 * Contract for a media source handler: host attachment, configuration, and queries for its
 * descriptor, config and readiness.
 */
package unnamed;

/** A media source: started with the host it reports to, and asked for its descriptor, config and readiness. */
public interface SourceHandler {
    void attach(HostContext host);

    void configure(SourceConfig config);

    SourceDescriptor getDescriptor();

    SourceConfig getConfig();

    boolean isReady();
}
