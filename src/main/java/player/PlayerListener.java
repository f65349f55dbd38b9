package player;

/**
 * Events of a GLMediaPlayer, delivered on the player's handler.
 */
public interface PlayerListener {
    /**
     * what is one of GLMediaPlayer's MEDIAPLAYER_INFO_* codes; the other arguments depend on it.
     */
    void onInfo(int what, int arg1, int arg2, Object obj);

    void onPrepared();

    void onFirstFrame();

    /**
     * begin tells the start of buffering from its end.
     */
    void onBufferingUpdate(boolean begin, int percent);

    void onSeekComplete();

    void onPlaybackComplete();

    void onSingleTap();

    void onDoubleTap();
}
