/*
 * Marker type for source information; it declares no members.
 */
package unnamed;

public interface SourceInfo {
}
