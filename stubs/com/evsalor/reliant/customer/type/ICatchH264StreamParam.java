// Stand-in for the iCatch camera SDK (not served here): an H.264 preview stream request.
package com.evsalor.reliant.customer.type;

public class ICatchH264StreamParam extends ICatchStreamParam {
    /** Without a bit rate the stream gets about 0.1 bit per pixel and frame. */
    public ICatchH264StreamParam(int width, int height, int frameRate) {
        this(width, height, frameRate, width * height * frameRate / 10);
    }

    public ICatchH264StreamParam(int width, int height, int frameRate, int bitRate) {
        super(41, width, height, frameRate, bitRate);
    }
}
