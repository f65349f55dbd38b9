/*
 * Null in gives null out; otherwise UTF-8, so "é" becomes two bytes.
 */
package app.text;

import java.nio.charset.StandardCharsets;

/**
 * The UTF-8 bytes of a text, for the codecs.
 */
public final class StringBytes {
    private StringBytes() {
    }

    public static byte[] toBytes(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }
}
