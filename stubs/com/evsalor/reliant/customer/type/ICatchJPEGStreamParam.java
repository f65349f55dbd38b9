// Stand-in for the iCatch camera SDK (not served here): an MJPEG preview stream request.
package com.evsalor.reliant.customer.type;

public class ICatchJPEGStreamParam extends ICatchStreamParam {
    public ICatchJPEGStreamParam(int width, int height, int frameRate, int bitRate) {
        super(149, width, height, frameRate, bitRate);
    }
}
