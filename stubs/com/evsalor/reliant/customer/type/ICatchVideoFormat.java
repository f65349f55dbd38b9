// Stand-in for the iCatch camera SDK (not served here): the video format of a stream, with its codec config.
package com.evsalor.reliant.customer.type;

public class ICatchVideoFormat {
    private final int codec;
    private final int videoW;
    private final int videoH;
    private final int frameRate;
    private final int bitrate;
    private final String mineType;
    private final int durationUs;
    private final int maxInputSize;
    private final byte[] csd0;
    private final byte[] csd1;

    /** csd0 / csd1 may be null when the stream carries no codec config. */
    public ICatchVideoFormat(int codec, int videoW, int videoH, int frameRate, int bitrate, String mineType,
                             int durationUs, int maxInputSize, byte[] csd0, byte[] csd1) {
        this.codec = codec;
        this.videoW = videoW;
        this.videoH = videoH;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.mineType = mineType;
        this.durationUs = durationUs;
        this.maxInputSize = maxInputSize;
        this.csd0 = csd0;
        this.csd1 = csd1;
    }

    public int getCodec() {
        return codec;
    }

    public int getVideoW() {
        return videoW;
    }

    public int getVideoH() {
        return videoH;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getMineType() {
        return mineType;
    }

    public int getDurationUs() {
        return durationUs;
    }

    public int getMaxInputSize() {
        return maxInputSize;
    }

    public byte[] getCsd_0() {
        return csd0;
    }

    public int getCsd_0_size() {
        return csd0 == null ? 0 : csd0.length;
    }

    public byte[] getCsd_1() {
        return csd1;
    }

    public int getCsd_1_size() {
        return csd1 == null ? 0 : csd1.length;
    }
}
