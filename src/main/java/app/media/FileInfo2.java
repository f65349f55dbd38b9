/*
 * Immutable record of one camera file, filled once through the constructor and read through public
 * final fields or the size getters.
 */
package app.media;

/**
 * A camera file a stream plays: its handle and type on the camera, path, name, size, date, frame
 * rate, frame size, protection flag and duration.
 */
public class FileInfo2 {
    public final int handle;
    public final int type;
    public final String path;
    public final String name;
    public final long size;
    public final String date;
    public final double frameRate;
    public final int width;
    public final int height;
    public final int protection;
    public final int duration;

    /**
     * Takes the values in field order and stores them unchanged, with no checks.
     */
    public FileInfo2(int handle, int type, String path, String name, long size, String date,
                     double frameRate, int width, int height, int protection, int duration) {
        this.handle = handle;
        this.type = type;
        this.path = path;
        this.name = name;
        this.size = size;
        this.date = date;
        this.frameRate = frameRate;
        this.width = width;
        this.height = height;
        this.protection = protection;
        this.duration = duration;
    }

    /**
     * getWidth and getVideoWidth both return width, so callers written against either name see the
     * same value; the height has only getHeight.
     */
    public int getWidth() {
        return width;
    }

    public int getVideoWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
