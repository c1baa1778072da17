/*
 * Adds nothing to Base; it only gives Base a separate concrete subtype.
 */
package unnamed;

public final class Placeholder extends Base {
}
