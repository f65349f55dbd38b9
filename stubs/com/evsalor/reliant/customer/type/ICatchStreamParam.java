// Stand-in for the iCatch camera SDK (not served here): the format a preview stream is asked for.
package com.evsalor.reliant.customer.type;

public abstract class ICatchStreamParam {
    private final int codec;
    private final int width;
    private final int height;
    private final int frameRate;
    private final int bitRate;

    /** codec: 41 H.264, 149 MJPEG (the values the app's player tells apart). */
    protected ICatchStreamParam(int codec, int width, int height, int frameRate, int bitRate) {
        this.codec = codec;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.bitRate = bitRate;
    }

    public int getCodec() {
        return codec;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getBitRate() {
        return bitRate;
    }
}
