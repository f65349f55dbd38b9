/*
 * Implementers write four callbacks of their own. PlayerListener's completion event reaches them
 * as onCompletion through the default below.
 */
package player;

/**
 * Playback events a preview view takes from its player (written from M8CameraPreviewView, its user).
 * It registers itself with a GLMediaPlayer, so the player's events are passed on in these terms.
 */
public interface MediaPlayerCallback extends PlayerListener {
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    void onVideoSizeChanged();

    void onCompletion();

    void onPlaybackEnd();

    /**
     * onPlaybackEnd is a separate callback, so completion reaches only onCompletion.
     */
    @Override
    default void onPlaybackComplete() {
        onCompletion();
    }
}
