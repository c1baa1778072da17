package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/** Script arguments from JSON, and values as JSON text; b"text" stands for the bytes of text. */
public final class Json {
    public static Object read(String text) throws JSONException {
        text = text.trim();
        if (text.isEmpty()) return null;
        // After the b, the rest is parsed as one JSON string and its UTF-8 bytes are returned.
        if (text.startsWith("b\"")) return ((String) new JSONTokener(text.substring(1)).nextValue()).getBytes(StandardCharsets.UTF_8);
        return plain(new JSONTokener(text).nextValue());
    }

    private static Object plain(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) value).get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) list.add(plain(((JSONArray) value).get(i)));
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    public static String write(Object value) {
        if (value == null) return "null";
        if (value instanceof String) return quote((String) value);
        if (value instanceof byte[]) return "b" + quote(new String((byte[]) value, StandardCharsets.UTF_8));
        StringBuilder out = new StringBuilder();
        if (value instanceof Map) {
            out.append('{');
            for (Object entry : ((Map) value).entrySet()) {
                if (out.length() > 1) out.append(',');
                out.append(write(String.valueOf(((Map.Entry) entry).getKey()))).append(':').append(write(((Map.Entry) entry).getValue()));
            }
            return out.append('}').toString();
        }
        if (value instanceof List) {
            out.append('[');
            for (Object item : (List) value) {
                if (out.length() > 1) out.append(',');
                out.append(write(item));
            }
            return out.append(']').toString();
        }
        return String.valueOf(value);
    }

    private static String quote(String text) {
        // Only backslash, quote and newline are escaped; other control characters go out
        // unchanged.
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
    }
}
