/*
 * Holds the fixed request of one download plus two fields shared between the download thread and
 * callers. progress is written only by DownloadManager, since setProgress is package-private.
 * cancelled is set by cancel() from any thread. Both are volatile, so each side sees the other's
 * latest write without locking.
 */
package video.ffmpeg;

import java.io.File;

import connect.ConnectPaths;
import dvr.connect.CameraConnectManager;

/**
 * One file to download: pathName names the task (a camera path, or the local file), url is fetched into
 * filePath. progress is 0 to 100.
 */
public class DownloadTask {
    private final String pathName;
    private final DownloadManager.DownloadListener listener;
    private final String url;
    private final String filePath;
    private volatile int progress;
    private volatile boolean cancelled;
    /**
     * Set this before add(). Handing the task to the executor makes earlier writes visible to the
     * download, and later ones may be missed.
     */
    private boolean resumable = true;

    /** A file of the connected M3 camera at path ("/lock/a.mp4"), kept under ConnectPaths.rootPath. */
    public DownloadTask(String path, DownloadManager.DownloadListener listener) {
        // The camera address is read once, here, so the task keeps the address it was made with.
        // The local path keeps the camera's folders under rootPath.
        this(path, listener, "http://" + CameraConnectManager.deviceIp + ":" + CameraConnectManager.httpPort + path,
                ConnectPaths.rootPath + path);
    }

    /** filePath null: the file goes into the app's download folder under the name of pathName. */
    public DownloadTask(String pathName, DownloadManager.DownloadListener listener, String url, String filePath) {
        this.pathName = pathName;
        this.listener = listener;
        this.url = url;
        // Without a filePath only the last name part is kept. Example: pathName "/lock/a.mp4"
        // gives rootPath/a.mp4, dropping the folder.
        this.filePath = filePath != null ? filePath
                : new File(ConnectPaths.rootPath, new File(pathName).getName()).getPath();
    }

    public String getPathName() {
        return pathName;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getSavePath() {
        return filePath;
    }

    public String getFileName() {
        return new File(filePath).getName();
    }

    public int getProgress() {
        return progress;
    }

    void setProgress(int progress) {
        this.progress = progress;
    }

    public DownloadManager.DownloadListener getListener() {
        return listener;
    }

    public boolean isResumable() {
        return resumable;
    }

    /** A resumable task continues a partial file; otherwise it starts from the beginning. */
    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
