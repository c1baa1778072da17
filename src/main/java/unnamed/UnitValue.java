/*
 * A one-constant enum, so every reference to it is the same object.
 */
package unnamed;

/** The one value a function returns when it has nothing to return. */
public enum UnitValue {
    INSTANCE
}
