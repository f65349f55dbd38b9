/*
 * Holds the shared fields of one cast as a plain state object that callers read and write
 * directly. The volatile fields and recordIdle are the ones used across threads.
 */
package app.screencast;

import android.graphics.Rect;
import android.hardware.display.VirtualDisplay;
import android.view.Surface;

import java.util.concurrent.atomic.AtomicBoolean;

import codec.VideoEncoder;
import screencast.RecordThread;
import transport.Transport;

/**
 * State of the screen cast to one display sink: the sink's size, the encoder and the record
 * thread while recording, and the transport (muxer) the frames go out on.
 */
public class ScreenRecorder {
    /**
     * Makes the display the encoder records (and what is shown on it).
     */
    public interface Sink2 {
        /**
         * Gets the encoder's input surface; what the returned display shows becomes the recorded
         * video.
         */
        VirtualDisplay createDisplay(ScreenRecorder recorder, Surface surface);
    }

    public Sink2 sink;
    public Transport muxer;
    public int frameRate;
    /**
     * Starts false until the sink is marked available.
     */
    public volatile boolean sinkAvailable;
    public volatile int sourceWidth, sourceHeight, sourceDensityDpi, sourceFlags;
    public int videoWidth, videoHeight;
    public final Rect visibleRect = new Rect();
    public volatile VideoEncoder videoEncoder;
    /**
     * Starts true: no recording is under way.
     */
    public final AtomicBoolean recordIdle = new AtomicBoolean(true);
    public RecordThread recordThread;

    /**
     * The sink is gone: the record thread stops at its next frame.
     */
    public void onSinkUnavailable() {
        sinkAvailable = false;
    }
}
