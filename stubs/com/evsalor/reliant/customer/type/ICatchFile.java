// Stand-in for the iCatch camera SDK (not served here): a file on the camera's card, as the camera lists it.
package com.evsalor.reliant.customer.type;

public class ICatchFile {
    private final int fileHandle;
    private final int fileType;
    private final String filePath;
    private final String fileName;
    private final long fileSize;
    private final String fileDate;
    private final double frameRate;
    private final long fileWidth;
    private final long fileHeight;
    private final int fileProtection;
    private final int fileDuration;

    public ICatchFile(int fileHandle, int fileType, String filePath, String fileName, long fileSize) {
        this(fileHandle, fileType, filePath, fileName, fileSize, "", 0, 0, 0, 0, 0);
    }

    /** fileType: 1 photo, 2 video; fileDate as yyyyMMdd'T'HHmmss; fileDuration in ms. */
    public ICatchFile(int fileHandle, int fileType, String filePath, String fileName, long fileSize, String fileDate,
                      double frameRate, long fileWidth, long fileHeight, int fileProtection, int fileDuration) {
        this.fileHandle = fileHandle;
        this.fileType = fileType;
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileDate = fileDate;
        this.frameRate = frameRate;
        this.fileWidth = fileWidth;
        this.fileHeight = fileHeight;
        this.fileProtection = fileProtection;
        this.fileDuration = fileDuration;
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

    public long getFileWidth() {
        return fileWidth;
    }

    public long getFileHeight() {
        return fileHeight;
    }

    public int getFileProtection() {
        return fileProtection;
    }

    public int getFileDuration() {
        return fileDuration;
    }
}
