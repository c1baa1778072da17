/*
 * Declares no methods; implementing types are only marked by it.
 */
package unnamed;

public interface Options {
}
