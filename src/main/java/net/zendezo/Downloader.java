/*
 * Contract for downloading a URL to a file path, plus a listener for error, progress and
 * completion callbacks.
 */
package net.zendezo;

/**
 * Download File
 */

public interface Downloader {
    void download(String url, String filePath);
    interface DownloadListener {
        void onError(Exception e);
        void onProgress(int progress, int total);
        void onComplete(String url, String filePath);
    }
}
