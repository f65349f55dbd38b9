package camera.stream;

import app.media.PlaybackEvent;

/**
 * Told what a stream does while it plays: buffering started (1) and finished (2), buffering
 * progress, the play position in seconds, and events such as its end.
 */
public interface MediaStreamListener {
    void onBufferingStateChanged(int bufferingType);

    void onStreamEvent(PlaybackEvent event);

    void onPositionChanged(double position);

    void onBufferingUpdate(int percent, int secondary);
}
