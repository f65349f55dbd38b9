package progress;

/**
 * Receives bytes sent so far, the total, and a completion flag.
 */
public interface ProgressListener {
    void onProgress(long progress, long total, boolean done);
}
