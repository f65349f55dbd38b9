// Stand-in for the JieLi DV SDK (not served): what the device tells of the media it plays back.
package com.jieli.lib.dv.control.model;

public class MediaInfo {
    private final int frameRate;
    private final int sampleRate;

    public MediaInfo(int frameRate, int sampleRate) {
        this.frameRate = frameRate;
        this.sampleRate = sampleRate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getSampleRate() {
        return sampleRate;
    }
}
