/*
 * Has no instances. queryAudioFormat ignores both arguments and always returns null, so every
 * caller must handle the missing format.
 */
package camera.loading;

import android.content.Context;

import app.media.AudioFormatInfo;

/**
 * What a camera announces over its web socket before a stream starts.
 */
public final class WebSocketManager {
    private WebSocketManager() {
    }

    /**
     * The audio format announced for the stream. The cameras this app streams from announce none
     * (each stream carries its own format), so there is none: the audio player then sizes its
     * buffer from the stream's format.
     */
    public static AudioFormatInfo queryAudioFormat(Context context, String streamId) {
        return null;
    }
}
