/*
 * Mutable holder tied to a key; equals and hashCode use the key alone, so active, released and
 * handlers never affect set or map lookups.
 */
package unnamed;

public final class KeyedHolder {
    public final Object key;
    public boolean active;
    public CallbackList handlers = new CallbackList();
    public boolean released;

    public KeyedHolder(Object key) {
        this.key = key;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (KeyedHolder.class != o.getClass()) {
            return false;
        }
        // key must be non-null, or equals and hashCode throw NullPointerException.
        return this.key.equals(((KeyedHolder) o).key);
    }

    public final int hashCode() {
        return this.key.hashCode();
    }
}
