// Stand-in for the iCatch camera SDK (not served here): plays a video of the stand-in camera's card. It decodes
// nothing: the video lasts as long as the camera's own estimate for its size (one second per MiB, at least one), its
// position moves with the clock while it plays, and the session's stream control hears the position every 200 ms and
// the end.
package com.evsalor.pancam.customer;

import android.view.Surface;

import com.evsalor.control.core.jni.DeviceCard;
import com.evsalor.pancam.customer.stream.ICatchIStreamProvider;
import com.evsalor.reliant.customer.type.ICatchFile;
import com.evsalor.reliant.customer.type.ICatchVideoFormat;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ICatchPancamVideoPlayback {
    private static final long VIDEO_BYTES_PER_SECOND = 1 << 20;

    private final ICatchPancamControl control;
    private final ICatchPancamStreamProvider stream = new ICatchPancamStreamProvider();
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "video-playback");
        thread.setDaemon(true);
        return thread;
    });
    private ScheduledFuture<?> ticks;
    private long lengthMs;
    private long positionMs;
    private long resumedAt;
    private boolean playing;

    public ICatchPancamVideoPlayback(ICatchPancamControl control) {
        this.control = control;
    }

    /** 0 when the file is on the card and plays. */
    public synchronized int play(ICatchFile file, boolean enableAudio) {
        stop();
        File data = DeviceCard.dataOf(file);
        if (data == null) {
            return -1;
        }
        lengthMs = Math.max(1, data.length() / VIDEO_BYTES_PER_SECOND) * 1000;
        stream.setFormat(new ICatchVideoFormat(41, (int) file.getFileWidth(), (int) file.getFileHeight(),
                (int) file.getFrameRate(), 0, "video/avc", (int) (lengthMs * 1000), 0, null, null));
        positionMs = 0;
        resume();
        return 0;
    }

    private long position() {
        return playing ? Math.min(lengthMs, positionMs + System.currentTimeMillis() - resumedAt) : positionMs;
    }

    private synchronized void tick() {
        long position = position();
        control.send(ICatchPancamControl.EVENT_POSITION, (int) position);
        if (position >= lengthMs) {
            stop();
            control.send(ICatchPancamControl.EVENT_END, (int) position);
        }
    }

    public synchronized boolean pause() {
        if (!playing) {
            return false;
        }
        positionMs = position();
        playing = false;
        ticks.cancel(false);
        return true;
    }

    public synchronized boolean resume() {
        if (playing || lengthMs == 0) {
            return false;
        }
        resumedAt = System.currentTimeMillis();
        playing = true;
        ticks = clock.scheduleAtFixedRate(this::tick, 200, 200, TimeUnit.MILLISECONDS);
        return true;
    }

    public synchronized boolean seek(double seconds) {
        if (lengthMs == 0 || seconds < 0 || seconds * 1000 > lengthMs) {
            return false;
        }
        positionMs = (long) (seconds * 1000);
        resumedAt = System.currentTimeMillis();
        return true;
    }

    public synchronized boolean stop() {
        if (lengthMs == 0) {
            return false;
        }
        if (ticks != null) {
            ticks.cancel(false);
        }
        playing = false;
        lengthMs = 0;
        stream.setFormat(null);
        return true;
    }

    /** The length of the video playing, in seconds. */
    public synchronized double getLength() {
        return lengthMs / 1000.0;
    }

    public boolean enableRender(Surface surface) {
        return surface != null;
    }

    public ICatchIStreamProvider disableRender() {
        return stream;
    }
}
