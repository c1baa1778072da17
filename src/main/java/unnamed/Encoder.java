/*
 * Turns values into bytes and back through DataOutputStream and DataInputStream, so every length
 * and number is big-endian. encode always returns a new buffer with its position at zero. A method
 * call is sent as a two-item list of name and arguments. A reply puts a one-byte kind in front of
 * an encoded body. AudioOutput chains decodeMethodCall, encodeSuccess, encodeEvent and
 * decodeEnvelope: a decoded call goes to the handler, and the handler's answer comes back as an
 * envelope.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The channels' codec: null, booleans, ints, longs, doubles, strings, byte arrays, lists and maps,
 * each written as a type byte and its value. Replies are envelopes: 0 then the result, or 1 then
 * code, message and details.
 */
public final class Encoder {
    /**
     * The type tags start at 10 and each fits in one byte; a tag byte that matches none of them
     * fails to decode as corrupted.
     */
    public static final int NULL = 10, TRUE = 11, FALSE = 12, INT = 13, LONG = 14, DOUBLE = 15,
            STRING = 16, BYTES = 17, LIST = 18, MAP = 19;

    public final ByteBuffer encode(Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The value is written completely into memory before it is wrapped, so the buffer's
            // position is 0 and its limit is the encoded length.
            write(new DataOutputStream(bytes), value);
            return ByteBuffer.wrap(bytes.toByteArray());
        } catch (IOException error) {
            throw new IllegalStateException(error);
        }
    }

    public final Object decode(ByteBuffer message) {
        try {
            // A null message decodes to null; read works on a copy, so the caller's buffer
            // position does not change.
            return message == null ? null : read(input(message));
        } catch (IOException error) {
            // Truncated data ends in EOFException, which is an IOException, and becomes
            // IllegalArgumentException here.
            throw new IllegalArgumentException("Message corrupted", error);
        }
    }

    public final ByteBuffer encodeMethodCall(String method, Object arguments) {
        // The call is a list of exactly two items, method then arguments, which decodeMethodCall
        // reads back by index.
        List call = new ArrayList();
        call.add(method);
        call.add(arguments);
        return encode(call);
    }

    public final ParamMap decodeMethodCall(ByteBuffer message) {
        List call = (List) decode(message);
        // The message must decode to a list of at least two items; anything else throws
        // ClassCastException or IndexOutOfBoundsException, and a null message throws
        // NullPointerException.
        return new ParamMap(call.get(0), call.get(1));
    }

    public final ByteBuffer encodeSuccess(Object result) {
        return envelope(0, result);
    }

    /** The error envelope; event channels send it as an error event. */
    public final ByteBuffer encodeEvent(String code, String message, Object details) {
        List error = new ArrayList();
        error.add(code);
        error.add(message);
        error.add(details);
        return envelope(1, error);
    }

    /** Hands an envelope to result: its value, its error, or notImplemented for no answer. */
    public final void decodeEnvelope(ByteBuffer envelope, ResultCallback result) {
        // A null or empty envelope means "no answer", which is what AudioOutput sends for
        // notImplemented.
        if (envelope == null || !envelope.hasRemaining()) {
            result.notImplemented();
            return;
        }
        // Reads from a duplicate, so taking the kind byte does not move the caller's buffer.
        ByteBuffer copy = envelope.duplicate();
        // A kind byte of 0 means success; any other value, not only 1, is handled as an error.
        int kind = copy.get();
        // slice starts just after the kind byte, so the body decodes from its own position zero.
        Object value = decode(copy.slice());
        if (kind == 0) {
            result.success(value);
        } else {
            List error = (List) value;
            // An error body must be a list of code, message and details; e.g. byte 1 followed by
            // the list ["error", "boom", null] calls error("error", "boom", null).
            result.error((String) error.get(0), (String) error.get(1), error.get(2));
        }
    }

    private ByteBuffer envelope(int kind, Object value) {
        ByteBuffer body = encode(value);
        // One extra byte holds the kind; e.g. success with null has the body [10], so the envelope
        // is the two bytes [0, 10].
        ByteBuffer envelope = ByteBuffer.allocate(body.remaining() + 1);
        // flip sets the limit to the bytes written and the position to 0, so the envelope is ready
        // to be read.
        envelope.put((byte) kind).put(body).flip();
        return envelope;
    }

    private static DataInputStream input(ByteBuffer message) {
        // The duplicate keeps the caller's position while every remaining byte is copied into the
        // array the stream reads.
        ByteBuffer source = message.duplicate();
        byte[] bytes = new byte[source.remaining()];
        source.get(bytes);
        return new DataInputStream(new ByteArrayInputStream(bytes));
    }

    private static void write(DataOutputStream out, Object value) throws IOException {
        if (value == null) {
            out.writeByte(NULL);
        } else if (value instanceof Boolean) {
            out.writeByte((Boolean) value ? TRUE : FALSE);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            out.writeByte(INT);
            out.writeInt(((Number) value).intValue());
        } else if (value instanceof Long) {
            out.writeByte(LONG);
            out.writeLong((Long) value);
        } else if (value instanceof Double || value instanceof Float) {
            out.writeByte(DOUBLE);
            out.writeDouble(((Number) value).doubleValue());
        } else if (value instanceof String) {
            out.writeByte(STRING);
            // A string is its UTF-8 bytes after an int length; e.g. "hi" is tag 16, then 0, 0, 0,
            // 2, then the bytes 'h' and 'i'.
            writeBytes(out, ((String) value).getBytes(StandardCharsets.UTF_8));
        } else if (value instanceof byte[]) {
            out.writeByte(BYTES);
            writeBytes(out, (byte[]) value);
        } else if (value instanceof List) {
            out.writeByte(LIST);
            // The size comes first so read knows how many items follow; each item is written with
            // its own tag.
            out.writeInt(((List) value).size());
            for (Object item : (List) value) {
                write(out, item);
            }
        } else if (value instanceof Map) {
            out.writeByte(MAP);
            out.writeInt(((Map) value).size());
            // Entries are written in the map's iteration order as key, value, key, value, and read
            // rebuilds them into a LinkedHashMap in that order.
            for (Object entry : ((Map) value).entrySet()) {
                write(out, ((Map.Entry) entry).getKey());
                write(out, ((Map.Entry) entry).getValue());
            }
        } else {
            // Any other type, such as a Set or a custom object, is rejected; value cannot be null
            // here because null was handled first.
            throw new IllegalArgumentException("Unsupported value: " + value + " of type " + value.getClass());
        }
    }

    private static void writeBytes(DataOutputStream out, byte[] bytes) throws IOException {
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        // The length is read first and sizes the array; readFully then reads exactly that many
        // bytes or throws EOFException.
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return bytes;
    }

    private static Object read(DataInputStream in) throws IOException {
        // The tag is read unsigned, as a value from 0 to 255.
        int type = in.readUnsignedByte();
        switch (type) {
            case NULL: return null;
            case TRUE: return Boolean.TRUE;
            case FALSE: return Boolean.FALSE;
            case INT: return in.readInt();
            case LONG: return in.readLong();
            case DOUBLE: return in.readDouble();
            case STRING: return new String(readBytes(in), StandardCharsets.UTF_8);
            case BYTES: return readBytes(in);
            case LIST:
                int size = in.readInt();
                // Lists and maps are read recursively, so nesting of any depth decodes back into
                // ArrayList and LinkedHashMap.
                List list = new ArrayList(size);
                for (int i = 0; i < size; i++) {
                    list.add(read(in));
                }
                return list;
            case MAP:
                int count = in.readInt();
                // An initial capacity of count*2 leaves room for count entries at the default load
                // factor without resizing.
                Map map = new LinkedHashMap(count * 2);
                for (int i = 0; i < count; i++) {
                    // Java evaluates arguments left to right, so the key is read before its value,
                    // in the same order write used.
                    map.put(read(in), read(in));
                }
                return map;
            default:
                // An unknown tag stops decoding; decode turns this error into
                // IllegalArgumentException.
                throw new IOException("Message corrupted: type " + type);
        }
    }
}
