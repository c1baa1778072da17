/*
 * Holds one helper that maps any int onto the 16-bit sequence range 0 to 65535.
 */
package unnamed;

/** An event of a packet stream; RTP sequence numbers count modulo 2^16. */
public final class Event {
    /** The value as a 16-bit sequence number: 65536 wraps to 0, -1 to 65535. */
    public static int wrap(int value) {
        // Unlike %, floorMod keeps negatives in range: -1 % 65536 is -1, while floorMod gives
        // 65535.
        return Math.floorMod(value, 0x10000);
    }
}
