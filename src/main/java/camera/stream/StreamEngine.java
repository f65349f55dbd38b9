/*
 * A contract only. One of the three render methods decides where frames go, events leave through
 * the MediaStreamListener, and the int calls drive playback, counting positions and length in
 * seconds.
 */
package camera.stream;

import android.view.Surface;

/**
 * A camera's stream as CameraStreamer drives it: either the engine renders to a surface (plain or
 * through a GlRenderer), or it hands the stream out as a MediaSource for the app's own decoder.
 * Methods returning int give 0 on success.
 */
public interface StreamEngine {
    /** The engine renders through a GL renderer, which the caller sets up and releases. */
    GlRenderer enableGLRender();

    /** The engine renders to the surface itself. */
    void enableRender(Surface surface);

    /** The engine renders nothing; the frames are read from the returned source. */
    MediaSource disableRender();

    /**
     * Sets the size the engine draws into; a GlRenderer has its own setViewPort.
     */
    void setViewPort(int width, int height);

    void setEventListener(MediaStreamListener listener);

    int start(StreamConfig config);

    int play();

    int pause();

    int resume();

    /** Position in seconds. */
    int seek(double position);

    /** Length in seconds; 0 for a live stream. */
    double getDuration();

    int stop();
}
