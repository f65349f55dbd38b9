// Stand-in for the JieLi DV SDK (not served): what a Stream reports, on the main thread.
package com.jieli.lib.dv.control.player;

public interface IPlayerListener {
    /** 1 playing, 5 ended (the device finished sending). */
    void onStateChanged(int state);

    void onError(int code, String message);

    /** type 2: one video frame (a JPEG from the stand-in device); timestamp in ms; sequence counts frames. */
    void onVideo(int type, int channel, byte[] data, long timestamp, long sequence);

    /** type 1: PCM audio. */
    void onAudio(int type, int channel, byte[] data, long timestamp, long sequence);
}
