// Stand-in for the JieLi DV SDK (not served): the live stream of the dash-cam.
package com.jieli.lib.dv.control.player;

import java.io.IOException;
import java.net.Socket;

/**
 * Connects to the device's live port; the device sends frames while DeviceClient.tryToOpenRTStream
 * holds (notification OPEN_RT_STREAM). With useDeviceTimestamp(false) the timestamps count from
 * the frame rate (video) and sample rate (16-bit mono audio) set here. No frame for setSoTimeout
 * ms ends the stream with onError.
 */
public class RealtimeStream extends Stream {
    private final int id;
    private int soTimeout;
    private int frameRate = 25;
    private int sampleRate = 8000;
    private boolean deviceTimestamp = true;
    private long audioBytes;

    public RealtimeStream(int id) {
        this.id = id;
    }

    public boolean create(int port, String ip) {
        audioBytes = 0;
        return open(port, ip, soTimeout);
    }

    public void setSoTimeout(int ms) {
        soTimeout = ms;
        Socket s = socket();
        if (s != null) {
            try {
                s.setSoTimeout(ms);
            } catch (IOException ignored) {
            }
        }
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void useDeviceTimestamp(boolean use) {
        deviceTimestamp = use;
    }

    @Override
    void onOpen() {
        state(1);
    }

    @Override
    void onPacket(int type, long timestamp, byte[] data, long sequence) {
        if (!deviceTimestamp && type == VIDEO && frameRate > 0) timestamp = sequence * 1000 / frameRate;
        if (type == AUDIO) {
            if (!deviceTimestamp && sampleRate > 0) timestamp = audioBytes * 1000 / (2L * sampleRate);
            audioBytes += data.length;
        }
        dispatch(type, timestamp, data, sequence);
    }

    @Override
    void onEnd() {
        state(5);
    }

    @Override
    void onFailure(int code, String message) {
        error(code, message);
    }
}
