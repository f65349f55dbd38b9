/*
 * Single method, so Java and Kotlin callers can supply a lambda.
 */
package frame;

import app.media.VideoFormatInfo;

/**
 * Told the video format of a stream once it is known.
 */
public interface FrameCallback {
    void onFormatChanged(VideoFormatInfo format);
}
