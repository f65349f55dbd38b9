package app.media;

/**
 * The video a stream is asked for: codec (41 H.264, 149 MJPEG), size, bit rate and frame rate.
 */
public class VideoFrame {
    private final int codec;
    private final int width;
    private final int height;
    private final int bitrate;
    private final int frameRate;

    public VideoFrame(int codec, int width, int height, int bitrate, int frameRate) {
        this.codec = codec;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.frameRate = frameRate;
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

    public int getBitrate() {
        return bitrate;
    }

    public int getFrameRate() {
        return frameRate;
    }
}
