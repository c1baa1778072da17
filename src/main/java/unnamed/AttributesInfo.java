/*
 * Declares no methods, so any class may implement it as a shared type.
 */
package unnamed;

public interface AttributesInfo {
}
