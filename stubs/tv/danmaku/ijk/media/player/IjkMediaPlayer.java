// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media:ijkplayer-java, not served): decodes nothing.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Prepared once the source answers: an http(s) or local file is read, its duration taken from an
 * MP4 "mvhd" box (0 when it has none), a content:// one through the resolver of the context it came with; an rtsp stream is asked DESCRIBE and is live (duration 0), as is a tcp
 * source that sends a session description.
 * A source that can't be had reports an error. Playing moves the position with the clock and
 * reports completion at the end of the duration. Callbacks come on the main thread.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    /**
     * Callbacks always go to the main looper in this stub. ijkplayer's IjkMediaPlayer instead
     * hands them to the looper of the thread that created the player when that thread has one, and
     * to the main looper only otherwise.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable completion = this::complete;
    private String source;
    private Context context;
    private int generation;
    private boolean prepared;
    private boolean playing;
    private boolean rendered;
    private long duration;
    private long position;
    private long startedAt;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private OnSeekCompleteListener onSeekComplete;
    private OnInfoListener onInfo;

    /** No native libraries: nothing to load. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    /**
     * The body is empty in this stub, so no profiling happens. In ijkplayer, this method and
     * native_profileEnd are native methods of the player library.
     */
    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    @Override
    public void setDataSource(String path) {
        source = path;
    }

    public void setDataSource(Context context, Uri uri) {
        this.context = context;
        source = uri.toString();
    }

    @Override
    public void prepareAsync() {
        int current = ++generation;
        String path = source;
        Thread probe = new Thread(() -> {
            try {
                long length = probe(path);
                main.post(() -> {
                    if (current != generation) return;
                    duration = length;
                    prepared = true;
                    if (onPrepared != null) onPrepared.onPrepared(this);
                });
            } catch (IOException | RuntimeException e) {
                main.post(() -> {
                    if (current == generation && onError != null) onError.onError(this, MEDIA_ERROR_UNKNOWN, 0);
                });
            }
        }, "ijk-probe");
        probe.setDaemon(true);
        probe.start();
    }

    @Override
    public void start() {
        if (!prepared || playing) return;
        if (duration > 0 && position >= duration) position = 0;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        if (duration > 0) main.postDelayed(completion, duration - position);
        // In this stub, the rendering-start info is called back synchronously on the caller's
        // thread, inside the first start() after a prepare, with no frame drawn. ijkplayer instead
        // posts it through its event handler once its first video frame has been rendered.
        if (!rendered) {
            rendered = true;
            if (onInfo != null) onInfo.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    @Override
    public void pause() {
        if (!playing) return;
        position = getCurrentPosition();
        playing = false;
        main.removeCallbacks(completion);
    }

    @Override
    public void stop() {
        pause();
        position = 0;
    }

    @Override
    public void reset() {
        stop();
        generation++;
        prepared = false;
        rendered = false;
        duration = 0;
        source = null;
    }

    @Override
    public void release() {
        reset();
        onPrepared = null;
        onCompletion = null;
        onError = null;
        onSeekComplete = null;
        onInfo = null;
    }

    @Override
    public void seekTo(long msec) {
        position = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        if (playing) {
            startedAt = SystemClock.uptimeMillis();
            main.removeCallbacks(completion);
            if (duration > 0) main.postDelayed(completion, duration - position);
        }
        main.post(() -> {
            if (onSeekComplete != null) onSeekComplete.onSeekComplete(this);
        });
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getCurrentPosition() {
        if (!playing) return position;
        long now = position + SystemClock.uptimeMillis() - startedAt;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    private void complete() {
        position = duration;
        playing = false;
        if (onCompletion != null) onCompletion.onCompletion(this);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekComplete = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }

    private long probe(String path) throws IOException {
        if (path == null) throw new IOException("no source");
        if (path.startsWith("rtsp://")) {
            URI uri = URI.create(path);
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 554 : uri.getPort()), 5000);
                socket.setSoTimeout(5000);
                OutputStream out = socket.getOutputStream();
                out.write(("DESCRIBE " + path + " RTSP/1.0\r\nCSeq: 1\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.flush();
                StringBuilder status = new StringBuilder();
                InputStream in = socket.getInputStream();
                for (int c; (c = in.read()) >= 0 && c != '\n'; ) status.append((char) c);
                if (!status.toString().startsWith("RTSP/1.0 200")) throw new IOException(status.toString().trim());
                return 0;
            }
        }
        if (path.startsWith("tcp://")) {
            URI uri = URI.create(path);
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), 5000);
                socket.setSoTimeout(5000);
                String description = new String(socket.getInputStream().readAllBytes(), StandardCharsets.US_ASCII);
                if (!description.startsWith("v=0")) throw new IOException("no session description");
                return 0;
            }
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            try {
                if (connection.getResponseCode() != 200) throw new IOException("HTTP " + connection.getResponseCode());
                try (InputStream in = connection.getInputStream()) {
                    return mp4Duration(in);
                }
            } finally {
                connection.disconnect();
            }
        }
        if (path.startsWith("content://") && context != null) {
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(path))) {
                if (in == null) throw new IOException("no content: " + path);
                return mp4Duration(in);
            }
        }
        try (InputStream in = new FileInputStream(path.startsWith("file://") ? URI.create(path).getPath() : path)) {
            return mp4Duration(in);
        }
    }

    /** Walks the boxes down to moov/mvhd: its duration over its time scale, in ms. */
    private static long mp4Duration(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(stream);
        try {
            while (true) {
                long size = in.readInt() & 0xFFFFFFFFL;
                String type = new String(in.readNBytes(4), StandardCharsets.US_ASCII);
                long header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                }
                if (type.equals("moov")) continue;
                if (type.equals("mvhd")) {
                    int version = in.readUnsignedByte();
                    skip(in, 3 + (version == 1 ? 16 : 8));
                    long scale = in.readInt() & 0xFFFFFFFFL;
                    long length = version == 1 ? in.readLong() : in.readInt() & 0xFFFFFFFFL;
                    return scale == 0 ? 0 : length * 1000 / scale;
                }
                if (size < header) return 0;
                skip(in, size - header);
            }
        } catch (EOFException e) {
            return 0;
        }
    }

    private static void skip(InputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                if (in.read() < 0) throw new EOFException();
                skipped = 1;
            }
            count -= skipped;
        }
    }
}
