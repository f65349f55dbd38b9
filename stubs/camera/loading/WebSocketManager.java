// Stand-in for the camera SDK's query of a stream's audio format before it starts (not served here): the stand-in
// cameras send no audio, so no stream has an audio format to report.
package camera.loading;

import android.content.Context;

import app.media.AudioFormatInfo;

public class WebSocketManager {
    public static AudioFormatInfo queryAudioFormat(Context context, String streamId) {
        return null;
    }
}
