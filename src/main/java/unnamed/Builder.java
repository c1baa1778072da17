/*
 * All fields are public and mutable; build passes the builder itself to RtpPacket, and payload
 * starts as EMPTY_PAYLOAD instead of null.
 */
package unnamed;

/** Sets the header fields and payload of an RtpPacket. */
public final class Builder {
    public boolean marker;
    public byte payloadType;
    public int sequenceNumber;
    public long timestamp;
    public int ssrc;
    public byte[] payload = RtpPacket.EMPTY_PAYLOAD;

    public RtpPacket build() {
        return new RtpPacket(this);
    }
}
