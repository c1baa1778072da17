/*
 * Holds the consumer fixed at construction; the final field cannot be replaced.
 */
package unnamed;

/** Delivers bitmaps to one consumer. */
public final class BitmapDelivery {
    public final BitmapConsumer target;

    public BitmapDelivery(BitmapConsumer target) {
        this.target = target;
    }
}
