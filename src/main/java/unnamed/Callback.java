/*
 * Single-method consumer that receives Event values.
 */
package unnamed;

public interface Callback {
    public void accept(Event event);
}
