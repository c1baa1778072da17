/*
 * Immutable record of a packet's type, key-frame flag and payload bytes; the array reference is
 * stored as given, not copied.
 */
package unnamed;

public final class PacketData {
    public final int type;
    public final byte[] payload;
    public final boolean keyFrame;

    public PacketData(int type, boolean keyFrame, byte[] payload) {
        this.type = type;
        this.payload = payload;
        this.keyFrame = keyFrame;
    }
}
