package unnamed;

/** Maps times in a stream to positions in its input. */
public interface SeekMap {
}
