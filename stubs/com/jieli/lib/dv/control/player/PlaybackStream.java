// Stand-in for the JieLi DV SDK (not served): a recorded file played back or downloaded from the dash-cam.
package com.jieli.lib.dv.control.player;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jieli.lib.dv.control.model.MediaInfo;
import com.jieli.lib.dv.control.utils.ClientContext;

import java.nio.charset.StandardCharsets;

/**
 * Connects to the device's playback port, which sends the file named by the last
 * DeviceClient.tryToStartPlayback: first its media info, then its frames. Mode 2 (download) reports
 * to the OnDownloadListener (progress from the frame timestamps and setDownloadDuration); otherwise
 * the stream listeners get state 1 on the media info, then the frames, then state 5.
 */
public class PlaybackStream extends Stream {
    private static final int DOWNLOAD = 2;

    private volatile OnDownloadListener downloadListener;
    private volatile MediaInfo mediaInfo;
    private volatile int downloadDuration;
    private volatile int mode;
    private volatile int mediaDuration;

    public boolean create(int port, String ip) {
        return create(port, ip, 1);
    }

    public boolean create(int port, String ip, int mode) {
        if (isReceiving()) return false;
        this.mode = mode;
        mediaInfo = null;
        return open(port, ip, 0);
    }

    /** Seconds of the file to download, for the progress. */
    public void setDownloadDuration(int seconds) {
        downloadDuration = seconds;
    }

    public void setOnDownloadListener(OnDownloadListener listener) {
        downloadListener = listener;
    }

    /** The media info the device sent for the current file, or null before it came. */
    public MediaInfo getCurrentMediaInfo() {
        return mediaInfo;
    }

    @Override
    void onPacket(int type, long timestamp, byte[] data, long sequence) {
        if (type == INFO) {
            JsonObject info = JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
            mediaInfo = new MediaInfo(info.get("fps").getAsInt(), info.get("sampleRate").getAsInt());
            mediaDuration = info.get("duration").getAsInt();
            if (mode == DOWNLOAD) download(OnDownloadListener::onStart);
            else state(1);
        } else if (mode == DOWNLOAD) {
            int seconds = downloadDuration > 0 ? downloadDuration : mediaDuration;
            float progress = seconds > 0 ? Math.min(1f, timestamp / (seconds * 1000f)) : 0f;
            download(l -> {
                l.onReceived(type, data);
                l.onProgress(progress);
            });
        } else {
            dispatch(type, timestamp, data, sequence);
        }
    }

    @Override
    void onEnd() {
        if (mode == DOWNLOAD) download(OnDownloadListener::onStop);
        else state(5);
    }

    @Override
    void onFailure(int code, String message) {
        if (mode == DOWNLOAD) download(l -> l.onError(code, message));
        else error(code, message);
    }

    private void download(java.util.function.Consumer<OnDownloadListener> call) {
        ClientContext.post(() -> {
            OnDownloadListener l = downloadListener;
            if (l != null) call.accept(l);
        });
    }
}
