/*
 * Receives a source handler together with the descriptor it reported, once for each report.
 */
package unnamed;

/** What a started source handler reports its results to. */
public interface HostContext {
    void onSourceInfo(SourceHandler source, SourceDescriptor info);
}
