/*
 * Downloads a URL to a local file on a new background thread and reports progress, completion and
 * errors to a DownloadListener through a Handler. download streams the HTTP body in reads of up to
 * 1 KB straight to the file. It calls dispatchProgress each time about 150 KB more has arrived,
 * then dispatchComplete, and routes exceptions to dispatchError. Each dispatch method posts a
 * Runnable so listener callbacks run on the handler's thread; all three drop the event when the
 * handler is null.
 */
package net.zendezo;

import android.content.Context;
import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Download File
 */
public class DownloadTask implements Downloader {

    /**
     * No-op listener used as the field's initial value; the constructor always overwrites it with
     * the listener passed in, even when that is null.
     */
    public class EmptyListener implements DownloadListener {

        @Override
        public void onError(Exception e) {
        }

        @Override
        public void onProgress(int progress, int total) {
        }

        @Override
        public void onComplete(String url, String filePath) {
        }
    }

    public Context context;
    public Handler handler;
    public DownloadListener listener = new EmptyListener();

    /**
     * @param context   context
     * @param handler   Handler
     * @param listener  DownloadListener
     */
    public DownloadTask(final Context context, final Handler handler, final DownloadListener listener) {
        this.context = context;
        this.handler = handler;
        this.listener = listener;
    }

    /**
     * Download file from URL
     * @param url       URL to download
     * @param filePath  file
     */
    @Override
    public void download(final String url, final String filePath) {
        // Each call starts its own thread, so several downloads run independently of one another.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int downloadLen = 0;
                    int updateCount = 0;

                    File file = new File(filePath);
                    // The file is created or truncated before the connection is read, so a failure
                    // while connecting still leaves an empty file at filePath.
                    FileOutputStream out = new FileOutputStream(file);
                    HttpURLConnection connection = (HttpURLConnection) (new URL(url)).openConnection();

                    // getContentLength returns -1 when the server sends no length, and that -1 is
                    // passed on unchanged as the total in progress reports.
                    int totalBytes = connection.getContentLength();

                    byte[] buffer = new byte[1024];
                    InputStream in = new BufferedInputStream(connection.getInputStream());
                    int c;
                    // read returns -1 at end of stream, and the > 0 test also ends the loop if a
                    // read returns 0.
                    while ((c = in.read(buffer)) > 0) {
                        out.write(buffer, 0, c);
                        downloadLen += c;
                        updateCount += c;

                        // update progress every 150 KB
                        if (listener != null && updateCount > 150 * 1024) {
                            // updateCount must exceed 153600 bytes. With full 1024-byte reads, the
                            // first report comes after 151 reads at 154624 bytes, and the counter
                            // then resets so the next report needs about another 151 KB.
                            dispatchProgress(downloadLen, totalBytes);
                            updateCount = 0;
                        }
                    }
                    connection.disconnect();
                    out.close();

                    // Completion is posted only after the output stream is closed, so the file is
                    // fully written when onComplete runs.
                    dispatchComplete(url, filePath);
                } catch (MalformedURLException e) {
                    // MalformedURLException is a subclass of IOException, so both branches report
                    // through dispatchError in the same way.
                    dispatchError(e);
                } catch (IOException e) {
                    dispatchError(e);
                }
            }
        }).start();
    }

    public void dispatchError(final Exception e) {
        if (handler == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(e);
            }
        });
    }

    /**
     * c is the number of bytes written so far and t is the Content-Length total, captured as
     * finals for the posted Runnable.
     */
    public final void dispatchProgress(final int c, final int t) {
        if (handler == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(c, t);
            }
        });
    }

    public void dispatchComplete(final String url, final String filePath) {
        if (handler == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(url, filePath);
            }
        });
    }

}
