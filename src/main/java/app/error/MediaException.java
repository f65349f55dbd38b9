/*
 * Carries no message or cause; MjpegWorker catches it and skips the frame.
 */
package app.error;

/**
 * A media source could not deliver a frame or format.
 */
public class MediaException extends Exception {
    public MediaException() {
        super();
    }
}
