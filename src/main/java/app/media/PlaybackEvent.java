/*
 * Four playback states or events, declared in the order IDEA, PLAY, PAUSE, END.
 */
package app.media;

public enum PlaybackEvent {
    IDEA,
    PLAY,
    PAUSE,
    END
}
