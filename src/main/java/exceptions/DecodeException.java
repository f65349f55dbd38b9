/*
 * Checked, so callers must catch or declare it; code is a public final field set once at
 * construction.
 */
package exceptions;

/**
 * A text that could not be decoded, with the code the caller gives it and the cause.
 */
public class DecodeException extends Exception {
    public final int code;

    public DecodeException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }
}
