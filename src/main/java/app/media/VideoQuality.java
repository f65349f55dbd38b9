/*
 * Three quality levels, each carrying a fixed int from 0 to 2 that value() returns, in declaration
 * order.
 */
package app.media;

public enum VideoQuality {
    VIDEO_QUALITY_SMOOTH(0),
    VIDEO_QUALITY_HD(1),
    VIDEO_QUALITY_FHD(2);

    private int value;
    VideoQuality(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
