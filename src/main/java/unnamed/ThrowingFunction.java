/*
 * Function from one Object to another, applied through invoke.
 */
package unnamed;

public interface ThrowingFunction {
    Object invoke(Object value);
}
