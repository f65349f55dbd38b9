/*
 * StreamEngine.setEventListener installs it. bufferingType, percent and secondary are passed on as
 * the engine gives them; their meaning is not fixed here.
 */
package camera.stream;

import app.media.PlaybackEvent;

/**
 * Told of a stream's buffering, events and play position.
 */
public interface MediaStreamListener {
    void onBufferingStateChanged(int bufferingType);

    void onStreamEvent(PlaybackEvent event);

    /** Position in seconds. */
    void onPositionChanged(double position);

    void onBufferingUpdate(int percent, int secondary);
}
