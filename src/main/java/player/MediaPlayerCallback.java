package player;

/**
 * Playback events a preview view takes from its player (written from M8CameraPreviewView, its user).
 */
public interface MediaPlayerCallback {
    void onMediaPrepared();

    void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    void onVideoSizeChanged();

    void onBufferingStart();

    void onBufferingEnd();

    void onCompletion();

    void onPlaybackEnd();

    void onInfo(int what, int arg1, int arg2, Object object);
}
