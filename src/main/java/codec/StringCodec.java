/*
 * Static helpers that turn strings into ASCII or UTF-8 bytes and back. The ASCII methods and
 * encodeUtf8 wrap the checked encoding exception in an unchecked one, while UTF-8 decoding reports
 * bad input as a DecodeException.
 */
package codec;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

import exceptions.DecodeException;

public abstract class StringCodec {

    public static byte[] encodeAscii(String string) {
        try {
            return string.getBytes("ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static String decodeAscii(byte[] array, int offset, int bytesAvailable) {
        try {
            return new String(array, offset, bytesAvailable, "ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Shared by every later decodeUtf8 call; with REPORT, malformed or unmappable bytes raise an
     * error instead of being replaced.
     */
    public static CodingErrorAction errorAction = CodingErrorAction.REPORT;


    public static String decodeUtf8(ByteBuffer buffer) throws DecodeException {
        final CharsetDecoder decoder = Charset.forName("UTF8").newDecoder();
        decoder.onMalformedInput(errorAction);
        decoder.onUnmappableCharacter(errorAction);

        final String value;
        try {
            // Decoding consumes the buffer; mark and reset put its position back on success, so
            // the caller can read the same bytes again.
            buffer.mark();
            value = decoder.decode(buffer).toString();
            buffer.reset();
        } catch (CharacterCodingException e) {
            throw new DecodeException(1007, e);
        }
        return value;
    }


    public static byte[] encodeUtf8(String value) {
        try {
            return value.getBytes("UTF8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
