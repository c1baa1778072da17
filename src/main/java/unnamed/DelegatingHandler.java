/*
 * Wraps a single SourceHandler and forwards descriptor, config and readiness queries to it, while
 * passing keys, times and indices through unchanged; subclasses receive each result through handle
 * and may rewrite keys by overriding adjust.
 */
package unnamed;

public abstract class DelegatingHandler extends HandlerBase {
  public final SourceHandler delegate;

  public DelegatingHandler(SourceHandler delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void attach(HostContext host) {
    this.host = host;
    // The host and event handler are set before start runs, so any override of start already has
    // both in place.
    eventHandler = MediaUtils.newHandler(null);
    start();
  }

  public void start() {
    attachChild(null, delegate);
  }

  @Override
  public void configure(SourceConfig config) {
    delegate.configure(config);
  }

  @Override
  public final SourceKey process(Object value, SourceKey input) {
    return adjust(input);
  }

  @Override
  public final long mapTime(long time, Object value) {
    return time;
  }

  @Override
  public final SourceDescriptor getDescriptor() {
    return delegate.getDescriptor();
  }

  @Override
  public final void handleResult(Object value, SourceHandler source, SourceDescriptor info) {
    handle(info);
  }

  public abstract void handle(SourceDescriptor info);

  @Override
  public final int mapIndex(int index, Object value) {
    return index;
  }

  public SourceKey adjust(SourceKey input) {
    return input;
  }

  @Override
  public final SourceConfig getConfig() {
    return delegate.getConfig();
  }

  @Override
  public final boolean isReady() {
    return delegate.isReady();
  }
}
