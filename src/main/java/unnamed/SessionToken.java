/*
 * Marker type for a session token; it declares no members.
 */
package unnamed;

public interface SessionToken {
}
