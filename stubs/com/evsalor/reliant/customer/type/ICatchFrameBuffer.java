// Stand-in for the iCatch camera SDK (not served here): a caller's buffer that a stream fills with one frame.
package com.evsalor.reliant.customer.type;

public class ICatchFrameBuffer {
    private final byte[] buffer;
    private int frameSize;
    private double presentationTime;

    public ICatchFrameBuffer(byte[] buffer) {
        this.buffer = buffer;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public int getFrameSize() {
        return frameSize;
    }

    public void setFrameSize(int frameSize) {
        this.frameSize = frameSize;
    }

    public double getPresentationTime() {
        return presentationTime;
    }

    public void setPresentationTime(double presentationTime) {
        this.presentationTime = presentationTime;
    }
}
