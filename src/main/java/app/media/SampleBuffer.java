/*
 * Holds one chunk of sample bytes together with its timestamp and sample count. The constructor
 * allocates a zero-filled array of the given size, which setBuffer later replaces.
 */
package app.media;

import java.nio.ByteBuffer;

public class SampleBuffer {

    public byte[] buffer;
    public double timestamp;
    public int sampleCount;

    public SampleBuffer(int size) {
        buffer = new byte[size];
    }

    public byte[] getBuffer() {
        // ByteBuffer.wrap(...).array() returns the same backing array, so both the getter and
        // setBuffer share the caller's array rather than copy it.
        return ByteBuffer.wrap(buffer).array();
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public double getTimestamp() {
        return timestamp;
    }

    public void setBuffer(byte[] buffer) {
        this.buffer = ByteBuffer.wrap(buffer).array();
    }

    public void setSampleCount(int sampleCount) {
        this.sampleCount = sampleCount;
    }

    public void setTimestamp(double ts) {
        this.timestamp = ts;
    }

}
