package player;

/**
 * Playback events a preview view takes from its player (written from M8CameraPreviewView, its user).
 * It registers itself with a GLMediaPlayer, so the player's events are passed on in these terms.
 */
public interface MediaPlayerCallback extends PlayerListener {
    void onMediaPrepared();

    void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    void onVideoSizeChanged();

    void onBufferingStart();

    void onBufferingEnd();

    void onCompletion();

    void onPlaybackEnd();

    void onInfo(int what, int arg1, int arg2, Object object);

    @Override
    default void onPrepared() {
        onMediaPrepared();
    }

    @Override
    default void onFirstFrame() {
    }

    @Override
    default void onBufferingUpdate(boolean begin, int percent) {
        if (begin) {
            onBufferingStart();
        } else {
            onBufferingEnd();
        }
    }

    @Override
    default void onSeekComplete() {
    }

    @Override
    default void onPlaybackComplete() {
        onCompletion();
    }

    @Override
    default void onSingleTap() {
    }

    @Override
    default void onDoubleTap() {
    }
}
