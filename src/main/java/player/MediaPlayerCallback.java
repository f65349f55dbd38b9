package player;

/**
 * A GLMediaPlayer listener told in a preview's terms: prepared, buffering start and end, and the
 * end of playback. Player events with no such term (first frame, seek, taps) are ignored.
 */
public interface MediaPlayerCallback extends PlayerListener {
    void onMediaPrepared();

    void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    void onVideoSizeChanged();

    void onBufferingStart();

    void onBufferingEnd();

    void onCompletion();

    void onPlaybackEnd();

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
        onPlaybackEnd();
    }

    @Override
    default void onSingleTap() {
    }

    @Override
    default void onDoubleTap() {
    }
}
