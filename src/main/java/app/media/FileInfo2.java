package app.media;

/**
 * A media file on a camera, as a stream plays it: its handle, type (1 photo, 2 video), path,
 * name, size, date, frame rate, frame size, protection and duration.
 */
public class FileInfo2 {
    private final int fileHandle;
    private final int fileType;
    private final String filePath;
    private final String fileName;
    private final long fileSize;
    private final String fileDate;
    private final double frameRate;
    private final int width;
    private final int height;
    private final int protection;
    private final int duration;

    public FileInfo2(int fileHandle, int fileType, String filePath, String fileName, long fileSize,
                     String fileDate, double frameRate, int width, int height, int protection, int duration) {
        this.fileHandle = fileHandle;
        this.fileType = fileType;
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileDate = fileDate;
        this.frameRate = frameRate;
        this.width = width;
        this.height = height;
        this.protection = protection;
        this.duration = duration;
    }

    public int getFileHandle() {
        return fileHandle;
    }

    public int getFileType() {
        return fileType;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFileDate() {
        return fileDate;
    }

    public double getFrameRate() {
        return frameRate;
    }

    public int getWidth() {
        return width;
    }

    /** The same as getWidth: the width of the video's frames. */
    public int getVideoWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getProtection() {
        return protection;
    }

    public int getDuration() {
        return duration;
    }
}
