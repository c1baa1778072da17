/*
 * Three ways to finish one call: a result, an error, or not implemented.
 */
package unnamed;

/** The reply to one method call. */
public interface ResultCallback {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
