package unnamed;

/** A sink for the events of one stream. */
public interface ChannelBase {
}
