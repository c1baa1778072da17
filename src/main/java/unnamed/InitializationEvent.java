/*
 * Immutable event value holding duration, width, height and rotationCorrection as longs, with
 * equality, hashing and text form built over all four fields.
 */
package unnamed;

public final class InitializationEvent extends TrackEvent {
    public final long duration;
    public final long height;
    public final long rotationCorrection;
    public final long width;

    /**
     * Parameter order is duration, width, height, rotationCorrection, which differs from the field
     * declaration order, so call sites must follow the constructor.
     */
    public InitializationEvent(long duration, long width, long height, long rotationCorrection) {
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.rotationCorrection = rotationCorrection;
    }

    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        // The exact class must match, and null is rejected first so getClass() is never called on
        // it.
        if (!other.getClass().equals(InitializationEvent.class)) {
            return false;
        }
        if (this == other) {
            return true;
        }
        InitializationEvent initializationEvent = (InitializationEvent) other;
        if (!ObjectUtils.longEquals(this.duration, initializationEvent.duration)) {
            return false;
        }
        if (!ObjectUtils.longEquals(this.width, initializationEvent.width)) {
            return false;
        }
        if (!ObjectUtils.longEquals(this.height, initializationEvent.height)) {
            return false;
        }
        return ObjectUtils.longEquals(this.rotationCorrection, initializationEvent.rotationCorrection);
    }

    public final int hashCode() {
        // Starts from the class hash, then for duration, width, height and rotationCorrection in
        // turn multiplies the running value by 31 and adds that field's hash.
        return ObjectUtils.longHash(this.rotationCorrection) + ((ObjectUtils.longHash(this.height) + ((ObjectUtils.longHash(this.width) + ((ObjectUtils.longHash(this.duration) + InitializationEvent.class.hashCode() * 31) * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "InitializationEvent(duration=" + this.duration + ", width=" + this.width + ", height=" + this.height + ", rotationCorrection=" + this.rotationCorrection + ")";
    }
}
