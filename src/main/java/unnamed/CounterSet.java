/*
 * Mutable fields with no locking; the totals start at zero and the references at null.
 */
package unnamed;

/** One listener's running counts and the last source and load it saw. */
public final class CounterSet {
    public SourceInfo source;
    public long primaryTotal;
    public long secondaryTotal;
    public Object loadPayload;
}
