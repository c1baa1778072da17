package unnamed;

/**
 * Consumes an output value.
 */
public interface ValueConsumer {

 /**
  * Called with each output value together with its startWithContext.
  */
 void consume(Object value, ValueContext startWithContext);
}
