package unnamed;

/** The media an export is made from. */
public final class CompositionSpec {
}
