/*
 * Single-method callback run once an audio track has been released.
 */
package unnamed;

public interface ReleaseCallback { void onReleased(); }
