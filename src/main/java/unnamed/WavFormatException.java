/*
 * A checked IOException for unreadable WAV headers; create takes the cause first and the message
 * second, the reverse of the constructor.
 */
package unnamed;

import java.io.IOException;

/** A WAV header that can't be read as written. */
public final class WavFormatException extends IOException {
    public WavFormatException(String message, Throwable cause) {
        super(message, cause);
    }

    public static WavFormatException create(Throwable cause, String message) {
        return new WavFormatException(message, cause);
    }
}
