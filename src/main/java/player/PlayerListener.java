/*
 * Only onMediaPrepared must be implemented; every other callback either does nothing by default or
 * forwards. There are two forwards: onInfo passes its four arguments to onPlayerEvent, and
 * onBufferingUpdate goes to onBufferingStart or onBufferingEnd. Overriding a forwarding default
 * replaces the forward, so its target hears nothing unless the override calls it.
 */
package player;

/**
 * Events of a GLMediaPlayer, delivered on the player's handler. Its users name some events their
 * own way, so the events the player sends pass on to those names where they have one, and every
 * name has a default.
 */
public interface PlayerListener {
    /**
     * what is one of GLMediaPlayer's MEDIAPLAYER_INFO_* codes; the other arguments depend on it.
     */
    default void onInfo(int what, int arg1, int arg2, Object obj) {
        onPlayerEvent(what, arg1, arg2, obj);
    }

    /**
     * This is the one callback without a default, so every implementer must write it.
     */
    void onMediaPrepared();

    default void onFirstFrame() {
    }

    /**
     * begin tells the start of buffering from its end.
     */
    default void onBufferingUpdate(boolean begin, int percent) {
        // percent is not passed on: onBufferingUpdate(true, 40) ends in onBufferingStart() alone.
        if (begin) {
            onBufferingStart();
        } else {
            onBufferingEnd();
        }
    }

    default void onSeekComplete() {
    }

    default void onPlaybackComplete() {
    }

    default void onSingleTap() {
    }

    default void onDoubleTap() {
    }

    // The names below are the users' own; the player sends none of them but through the defaults above.

    default void onPlayerEvent(int what, int arg1, int arg2, Object obj) {
    }

    default void onPlayerError(int what, int arg1, int arg2, Object obj) {
    }

    default void onBufferingStart() {
    }

    default void onBufferingEnd() {
    }

    default void onPlayStateChanged(boolean playing, int state) {
    }

    default void onPlaybackState(boolean playing, int state) {
    }

    default void onPlayStopped() {
    }

    default void onPlaybackStopped() {
    }

    default void onPlayerIdle() {
    }

    default void onStart() {
    }

    default void onViewReady() {
    }

    default void onPause() {
    }

    default void onStopped() {
    }

    default void onReleased() {
    }
}
