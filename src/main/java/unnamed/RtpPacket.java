/*
 * Immutable RTP packet filled from a Builder, holding the header fields and the payload bytes.
 * equals and hashCode use only five header fields: payload type, sequence number, marker,
 * timestamp and SSRC. The payload is left out, so two packets with the same header but different
 * bytes compare equal.
 */
package unnamed;

import java.util.Locale;

public final class RtpPacket {
    public static final byte[] EMPTY_PAYLOAD = new byte[0];

    public final boolean marker;
    public final byte payloadType;
    public final int sequenceNumber;
    public final long timestamp;
    public final int ssrc;
    public final byte[] payload;

    /** Calculates the successor of the passed sequence number. */
    public static int nextSequenceNumber(int sequenceNumber) {
        return Event.wrap(sequenceNumber + 1);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other)
            return true;
        if (other == null || getClass() != other.getClass())
            return false;
        RtpPacket otherPacket = (RtpPacket)other;
        return payloadType == otherPacket.payloadType
                && sequenceNumber == otherPacket.sequenceNumber
                && marker == otherPacket.marker
                && timestamp == otherPacket.timestamp
                && ssrc == otherPacket.ssrc;
    }

    @Override
    public final int hashCode() {
        // Hash seeded with 17 and multiplied by 31 at each step. It mixes the same five fields
        // that equals compares, so equal packets always hash alike.
        int result = 31 * 17 + payloadType;
        result = 31 * result + sequenceNumber;
        result = 31 * result + (marker ? 1 : 0);
        result = 31 * result + Long.hashCode(timestamp);
        return 31 * result + ssrc;
    }

    @Override
    public final String toString() {
        // Locale.US keeps the digits in ASCII on any device locale; the SSRC is printed in hex, so
        // 255 appears as ff.
        return String.format(
                Locale.US,
                "RtpPacket(payloadType=%d, seq=%d, timestamp=%d, ssrc=%x, marker=%b)",
                payloadType,
                sequenceNumber,
                timestamp,
                ssrc,
                marker
        );
    }

    public RtpPacket(Builder builder) {
        this.marker = builder.marker;
        this.payloadType = builder.payloadType;
        this.sequenceNumber = builder.sequenceNumber;
        this.timestamp = builder.timestamp;
        this.ssrc = builder.ssrc;
        this.payload = builder.payload;
    }
}
