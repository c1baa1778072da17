/*
 * Declares no methods, so it serves only as a marker type.
 */
package unnamed;

public interface FieldValue {
}
