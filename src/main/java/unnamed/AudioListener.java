/*
 * Has one method with no arguments, so a lambda can implement it.
 */
package unnamed;

/** Told when the spatializer is turned on or off or becomes available or unavailable. */
public interface AudioListener {
    void onSpatializerStateChanged();
}
