// Stand-in for the JieLi DV SDK (not served): a PlaybackStream created for download, on the main thread.
package com.jieli.lib.dv.control.player;

public abstract class OnDownloadListener {
    /** The device began sending the file. */
    public void onStart() {
    }

    /** The device sent the whole file, or stopped sending it. */
    public void onStop() {
    }

    public void onError(int code, String msg) {
    }

    /** Share of the file received, 0 to 1. */
    public void onProgress(float progress) {
    }

    /** One frame: type 1 audio, 2 video. */
    public void onReceived(int type, byte[] data) {
    }
}
