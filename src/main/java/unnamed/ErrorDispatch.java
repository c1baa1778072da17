/*
 * Pairs the listener holder, which leads back to its owning export controller, with the encoder
 * names in use, so both travel together with an export error.
 */
package unnamed;

/** An export error on its way to the controller behind the listener, with the encoders in use. */
public final class ErrorDispatch {
    public final ListenerHolder listenerHolder;
    public final EncoderNames encoderNames;

    public ErrorDispatch(ListenerHolder listenerHolder, EncoderNames encoderNames) {
        this.listenerHolder = listenerHolder;
        this.encoderNames = encoderNames;
    }
}
