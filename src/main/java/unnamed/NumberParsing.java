/*
 * Parses a decimal long and returns null rather than throwing; null text also gives null, since
 * parseLong throws NumberFormatException for it.
 */
package unnamed;

public final class NumberParsing {
    public static Long parseLongOrNull(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException error) {
            return null;
        }
    }
}
