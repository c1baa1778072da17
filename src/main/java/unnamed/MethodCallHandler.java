/*
 * Handles one incoming method call and answers it through the given result callback.
 */
package unnamed;

public interface MethodCallHandler {
    void onMethodCall(ParamMap call, ResultCallback result);
}
