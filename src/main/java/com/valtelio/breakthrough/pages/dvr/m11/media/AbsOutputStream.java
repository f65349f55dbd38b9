/*
 * Base for sinks that receive live audio and video frames and write them out. streamListener
 * forwards each frame to the subclass's write and calls destroy when the player reports state 5.
 * onRecordListener is the recorder callback that subclasses attach. Record events, errors and
 * readiness are posted through ClientContext to a single OnRecordStateListener, which may be null.
 * Subclasses implement start, write, destroy and getPath and supply videoConfig.
 */
package com.valtelio.breakthrough.pages.dvr.m11.media;

import android.app.Application;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.jieli.lib.dv.control.player.IPlayerListener;
import com.jieli.lib.dv.control.player.OnRecordListener;
import com.jieli.lib.dv.control.player.Stream;
import com.jieli.lib.dv.control.utils.ClientContext;

/**
 * 输出实时流抽象类
 */
public abstract class AbsOutputStream {
    /**
     * Resolves to the concrete subclass name, for example AviOutputStream.
     */
    protected String tag = this.getClass().getSimpleName();
    /**
     * Sizes are in bytes: 60 MiB here and 200 MiB on the next line.
     */
    static final long DEFAULT_VIDEO_SIZE = 60 * 1024 * 1024;
    static final long MIN_STORAGE_LIMIT = 200 * 1024 * 1024;
    /**
     * Left null by this class; AviOutputStream assigns it in its constructor before start reads
     * it.
     */
    VideoConfig videoConfig;
    /**
     * Path of the file being written; the subclass sets it and getPath returns it.
     */
    String mCurrentFilePath;
    private Stream stream;
    private OnRecordStateListener onStreamRecordListener = null;
    Application mAppContext = Utils.getApp();
    OnVideoCaptureListener onCaptureListener = null;
    /**
     * A failed write is only logged, so frames keep flowing and later ones are still attempted.
     */
    private final IPlayerListener streamListener = new IPlayerListener() {

        @Override
        public void onAudio(int type, int sequence, byte[] data, long timestampUs, long duration) {
            if (!write(type, data)) {
                Log.e(tag, "Write audio failed");
            }
        }

        @Override
        public void onError(int errorStame, String msg) {
            Log.e(tag, "code=" + errorStame + ", message=" + msg);
        }

        @Override
        public void onStateChanged(int state) {
            Log.e(tag, "IPlayerListener onStateChanged:" + state);
            // Player state 5 ends output by destroying the sink; other states are only logged.
            if (state == 5) {
                destroy();
            }
        }

        @Override
        public void onVideo(int type, int sequence, byte[] data, long timestampUs, long duration) {
            if (!write(type, data)) {
                Log.e(tag, "Write video failed");
            }
        }
    };

    /**
     * Notifications from here go through ClientContext.post rather than being called directly.
     */
    final OnRecordListener onRecordListener = new OnRecordListener() {
        @Override
        public void onError(final int err_code, final String msg) {
            Log.e(tag, "Code " + err_code + ", msg:" + msg);
            dispatchError(msg);
        }

        @Override
        public void onStateChanged(int state, final String info) {
            Log.e(tag, "state=" + state + ", " + info);
            // State 2 delivers onCompletion with the recorder's info text, and state 3 delivers
            // onStop; any other state is only logged.
            if (state == 2) {
                ClientContext.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the runnable runs, so one cleared in the
                        // meantime is skipped.
                        if (onStreamRecordListener != null) {
                            onStreamRecordListener.onCompletion(info);
                        }
                    }
                });
            } else if (state == 3) {
                ClientContext.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onStreamRecordListener != null) {
                            onStreamRecordListener.onStop();
                        }
                    }
                });
            }
        }
    };

    /**
     * Configuration with chained setters. Defaults are not live, not looping, type 1, front camera
     * and format -1; frame rate, sample rate, width, height and duration stay 0, and fileName
     * stays null, until set.
     */
    public static class VideoConfig {

        boolean isLive; //是否直播
        boolean isLoop; //是否循环录像
        int type;
        boolean isFrontCamera; //是否是前摄像头
        int format;
        int frameRate;
        int sampleRate;
        int width;
        int height;
        String fileName; //保存文件的文件名
        int duration;  //录像时长


        public VideoConfig() {
            isLive = false;
            isLoop = false;
            type = 1;
            isFrontCamera = true;
            format = -1;
        }

        public static VideoConfig newInstance() {
            return new VideoConfig();
        }

        public VideoConfig setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public VideoConfig setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public VideoConfig setFormat(int format) {
            this.format = format;
            return this;
        }

        public VideoConfig setFrameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public VideoConfig setFrontCamera(boolean frontCamera) {
            isFrontCamera = frontCamera;
            return this;
        }

        public VideoConfig setHeight(int height) {
            this.height = height;
            return this;
        }

        public VideoConfig setLiveStream(boolean live) {
            isLive = live;
            return this;
        }

        public VideoConfig setLoop(boolean loop) {
            isLoop = loop;
            return this;
        }

        public VideoConfig setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public VideoConfig setType(int type) {
            this.type = type;
            return this;
        }

        public VideoConfig setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * duration is not included in this string.
         */
        @Override
        public String toString() {
            return "VideoConfig{" +
                    "isLive=" + isLive +
                    ", isLoop=" + isLoop +
                    ", type=" + type +
                    ", isFrontCamera=" + isFrontCamera +
                    ", format=" + format +
                    ", frameRate=" + frameRate +
                    ", sampleRate=" + sampleRate +
                    ", width=" + width +
                    ", height=" + height +
                    ", fileName=" + fileName +
                    '}';
        }
    }

    public AbsOutputStream(Stream stream) {
        this.stream = stream;
    }

    /**
     * Delivers msg to the listener's onError through ClientContext; if no listener is set, the
     * error is dropped.
     */
    public void dispatchError(final String msg) {
        ClientContext.post(new Runnable() {
            @Override
            public void run() {
                if (onStreamRecordListener != null) {
                    onStreamRecordListener.onError(msg);
                }
            }
        });
    }

    public IPlayerListener getStreamListener() {
        return streamListener;
    }

    public abstract void start();

    public abstract boolean destroy();

    public abstract boolean write(int type, final byte[] data);

    public abstract String getPath();

    /**
     * Subclasses call this once output is ready; AviOutputStream calls it only after its file has
     * been created and recording has started.
     */
    public void prepared() {
        ClientContext.post(new Runnable() {
            @Override
            public void run() {
                if (onStreamRecordListener != null)
                    onStreamRecordListener.onPrepared();
            }
        });
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and null turns off all
     * record callbacks.
     */
    public void setOnRecordStateListener(OnRecordStateListener l) {
        this.onStreamRecordListener = l;
    }
}
