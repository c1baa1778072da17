/*
 * An abstract class with no members; it can only be extended, never instantiated.
 */
package unnamed;

public abstract class Base {
}
