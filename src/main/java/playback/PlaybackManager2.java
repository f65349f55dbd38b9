/*
 * One eagerly created instance. The completion notice is only logged at info level, so it appears
 * only while Logger's debug switch is on.
 */
package playback;

import logging.Logger;

/**
 * Where the players report a video played to its end.
 */
public class PlaybackManager2 {
    private static final PlaybackManager2 INSTANCE = new PlaybackManager2();

    public static PlaybackManager2 getInstance() {
        return INSTANCE;
    }

    public void notifyPlaybackCompleted() {
        Logger.info("PlaybackManager2", "playback completed");
    }
}
