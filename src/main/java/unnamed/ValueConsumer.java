package unnamed;

/**
 * Consumes an output value.
 */
public interface ValueConsumer {

 /**
  * Called with each output value together with its context.
  */
 void consume(Object value, ValueContext context);
}
