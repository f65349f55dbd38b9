/*
 * There is one process-wide instance, holding a single-thread executor, one OkHttp client and a
 * map of tasks keyed by path name. add() records a task and queues download(), which reads the
 * task's flags and listener on the executor thread. A cancel() from any thread stops the copy
 * between two buffer reads. release() cancels every task and interrupts the executor, and the next
 * getInstance() builds a fresh instance.
 */
package video.ffmpeg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the added tasks one after another on its own thread, each into its file, telling its listener
 * (on that thread) of the start, the progress and the end. init() before use, release() to stop.
 */
public class DownloadManager {
    public interface DownloadListener {
        void onStart(DownloadTask task);

        void onProgress(DownloadTask task, int progress);

        /** done is false when the download failed or was cancelled. */
        void onFinish(DownloadTask task, boolean done);
    }

    private static DownloadManager instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Keyed by pathName. A second task with the same name replaces the first in the map, though
     * both still download. Finished tasks stay here until remove() or release().
     */
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();

    public static synchronized void init() {
        if (instance == null) instance = new DownloadManager();
    }

    public static synchronized void release() {
        if (instance == null) return;
        for (DownloadTask task : instance.tasks.values()) task.cancel();
        instance.tasks.clear();
        instance.executor.shutdownNow();
        instance = null;
    }

    /**
     * Never returns null, because after release() it builds a new instance.
     */
    public static synchronized DownloadManager getInstance() {
        init();
        return instance;
    }

    public static DownloadManager instance() {
        return getInstance();
    }

    public DownloadTask find(String pathName) {
        return tasks.get(pathName);
    }

    public void add(DownloadTask task) {
        tasks.put(task.getPathName(), task);
        executor.execute(() -> download(task));
    }

    public void remove(DownloadTask task) {
        task.cancel();
        // The two-argument remove drops the entry only while it still maps to this task, so
        // removing a replaced task leaves its successor.
        tasks.remove(task.getPathName(), task);
    }

    private void download(DownloadTask task) {
        DownloadListener listener = task.getListener();
        // A task cancelled while still waiting in the executor ends here without any listener
        // call.
        if (task.isCancelled()) return;
        if (listener != null) listener.onStart(task);
        File file = new File(task.getFilePath());
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        // Bytes already on disk count only for a resumable task with an existing file. Otherwise
        // the request has no Range and the file is rewritten.
        long have = task.isResumable() && file.isFile() ? file.length() : 0;
        boolean done = false;
        Request.Builder request = new Request.Builder().url(task.getUrl());
        if (have > 0) request.header("Range", "bytes=" + have + "-");
        try (Response response = client.newCall(request.build()).execute()) {
            // 206 means the server honoured the Range. A 200 sends the whole file, so it is
            // written from the start (append false) and counted from 0.
            boolean partial = response.code() == 206;
            if (response.isSuccessful()) {
                // Example: 1,000 bytes on disk and a 206 carrying 3,000 more give total 4,000 and
                // read 1,000. After 1,000 further bytes, progress is 2000*100/4000 = 50. An
                // unknown length (-1) on a full answer gives total -1, and progress stays 0.
                long total = response.body().contentLength() + (partial ? have : 0);
                long read = partial ? have : 0;
                try (InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(file, partial)) {
                    byte[] buffer = new byte[64 * 1024];
                    for (int n; !task.isCancelled() && (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        read += n;
                        // The listener hears only when the whole percentage changes, so there is
                        // at most one onProgress per step.
                        int progress = total > 0 ? (int) (read * 100 / total) : 0;
                        if (progress != task.getProgress()) {
                            task.setProgress(progress);
                            if (listener != null) listener.onProgress(task, progress);
                        }
                    }
                }
                // A cancel that arrives during the copy leaves done false even if every byte
                // arrived.
                done = !task.isCancelled();
            }
        } catch (Exception e) {
            // Network and file errors end as a failed download. The partial file stays on disk,
            // and a resumable task continues from it next time.
            done = false;
        }
        if (done) task.setProgress(100);
        // Every download that passed the cancel check ends with exactly one onFinish. An error
        // status gives done false without touching the file.
        if (listener != null) listener.onFinish(task, done);
    }
}
