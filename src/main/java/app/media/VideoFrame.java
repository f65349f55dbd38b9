/*
 * Immutable request parameters, set once through the constructor and read through public fields or
 * the width and height getters; nothing is validated.
 */
package app.media;

/**
 * The video a stream is asked for: codec (41 H.264, 149 MJPEG), frame size, bit rate and frame
 * rate.
 */
public class VideoFrame {
    public final int codec;
    public final int width;
    public final int height;
    public final int bitrate;
    public final int frameRate;

    /**
     * Arguments run in field order: codec, width, height, bitrate, frameRate.
     */
    public VideoFrame(int codec, int width, int height, int bitrate, int frameRate) {
        this.codec = codec;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.frameRate = frameRate;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
