package camera.stream;

import android.view.Surface;

/**
 * The engine behind a CameraStreamer: starts and stops one stream and either draws it itself
 * (enableRender, enableGLRender) or hands its frames to the app (disableRender). The int results
 * are 0 on success.
 */
public interface StreamEngine {
    GlRenderer enableGLRender();

    void enableRender(Surface surface);

    void setViewPort(int width, int height);

    MediaSource disableRender();

    int start(StreamConfig config);

    void stop();

    int play();

    int pause();

    int resume();

    /** Position in seconds. */
    int seek(double position);

    /** Length in seconds; 0 for a live stream. */
    double getDuration();

    void setEventListener(MediaStreamListener listener);
}
