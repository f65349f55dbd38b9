/*
 * Shows a dashcam camera preview in a FrameLayout, fed either by encoded images decoded with
 * BitmapFactory on a background DecodeThread or by a buffered video stream written into a
 * GLMediaPlayer. The inner WebSocketClient sends each binary message down one of those two paths.
 * It also parses comma-separated text commands into camera and seek state, and reports open, close
 * and error through UiHandler messages that change the views on the handler's looper. In live mode
 * each prepared stream is recorded to a .tmp file, and timerTask counts seconds up to
 * totalDuration, then stops and asks whether to save. In playback mode recording and the time
 * limit are skipped, and camera changes go to the device as seek commands. Player, seek and camera
 * state is guarded by lock, and setMyFragment must run before releasePlayback, switchCamera or
 * idleTimeoutTask reach the fragment.
 */
package com.valtelio.breakthrough.pages.dvr_remote.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.media.tool.GLMediaPlayer;
import com.valtelio.breakthrough.BreakthroughApp;
import com.valtelio.breakthrough.R;
import com.valtelio.breakthrough.pojo.DeviceFeature;

import com.blankj.utilcode.util.LogUtils;
import e.p.a.FrameParser;
import e.p.a.ParsedFrame;
import e.p.a.g.FrameListener;
import e.q.a.d.CameraFacing;
import e.q.a.h.n.d.DvrNetwork;
import e.q.a.h.n.d.RecordConfig;
import e.q.a.h.n.e.CameraSwitchListener;
import e.q.a.h.n.e.DecodeOomRunnable;
import e.q.a.h.n.e.HomeFragment;
import e.q.a.h.n.e.LayoutListener;
import e.q.a.h.n.e.MediaPreparedRunnable;
import e.q.a.h.n.e.PlaybackEndedRunnable;
import e.q.a.h.n.e.PreviewClickListener;
import e.q.a.h.n.e.SaveDialogNegativeListener;
import e.q.a.h.n.e.SaveDialogPositiveListener;
import e.q.a.h.n.e.SocketOomRunnable;
import e.q.a.h.n.e.SocketOpenRunnable;
import e.q.a.h.n.e.StateIconListener;
import e.q.a.h.n.e.SwitchDoneRunnable;
import e.q.a.h.n.g.CameraDevice;
import e.q.a.h.n.g.DecodeTask;
import e.q.a.h.n.g.DecodeThread;
import e.q.a.h.n.g.DeviceState;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements FrameListener so the GLMediaPlayer reports prepared, frame and playback events back
 * here; playUrl, restartMediaPlayer and stopPlayer register and unregister this view around each
 * source change.
 */
public class CameraPreviewView extends FrameLayout implements FrameListener {
    public static final int ZERO = 0;

    /**
     * Seek mode 1 or 2 makes restartMediaPlayer turn player buffering off, and 3 or 4 makes
     * front-camera frames not starting with 'G' be dropped; connectWebSocket forces 1 for the high
     * preview.
     */
    public int seekMode = 1;
    /**
     * Incremented by setCameraSeekMode and sent with each seek command; buffered binary messages
     * whose leading int differs from it are skipped.
     */
    public int seekCookie = ZERO;

    /**
     * Set from DeviceFeature in updateCameraTabs or from a cameraNum command; above 1 the switch
     * button is shown, and at 0 switchCamera keeps the current camera.
     */
    public int cameraCount = ZERO;

    public Map<String, String> cameraLabels = new HashMap<>();
    public String cameraDir = "F";
    /**
     * Order in which switchCamera cycles cameras; reset to F then B by updateCameraTabs, cleared
     * on cameraNum and appended to for each cameraDir entry the device sends.
     */
    public List<String> cameraDirs = new ArrayList<>(4);

    // 随 seek 命令发送的 appVerion 值
    public int appVersion = 4;

    public ImageView frameView;
    public TextView cameraSwitchButton; // 镜头号：F-前，B-后，L-左，R-右

    public TextView timeText;
    public TextView statusText;
    public ImageView stateIcon;
    public ProgressBar loadingBar;
    public GLMediaPlayer mediaPlayer = null;
    public ImageView recordIndicator;

    public WebSocketClient socket;  // local DVR server
    public DecodeThread decodeThread;

    /**
     * Written on the decode thread and shown on the handler's thread when MSG_UPDATE_IMAGE is
     * handled.
     */
    public Bitmap frameBitmap;

    public HomeFragment fragment;

    // 正在录制的文件名，为空时没有进行录制
    public String recordFile = null;

    // MediaPlayer 播放状态
    public boolean playing = false;
    // 同步播放器、命令和数据处理的锁
    public final Object lock = new Object();
    // 是否处于回放模式，为 false 时表示直播模式；回放模式下不录制，也不按时长停止播放
    public boolean playbackMode = false;

    // 设置录制文件时长，单位是毫秒
    public int recordDurationMs = 5000;

    // 直播模式下的录制事件总长度，单位是秒
    public int totalDuration = ZERO;
    // 播放的事件长度，单位是秒
    public int elapsedSeconds = ZERO;

    /**
     * Cleared whenever the idle timeout fires or releasePlayback runs in live mode.
     */
    public String pendingUrl = null;

    /**
     * The handler field declared below is already set here, because instance initializers run
     * before the constructor body.
     */
    public CameraPreviewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        final Context ctx = context;
        LayoutInflater.from(ctx).inflate(R.layout.view_camera_preview, this);

        mediaPlayer = findViewById(R.id.vlc_surface);
        recordIndicator = findViewById(R.id.record_indicator);

        timeText = findViewById(R.id.time_text);
        cameraSwitchButton = findViewById(R.id.camera_switch);
        cameraSwitchButton.setVisibility(GONE);
        cameraSwitchButton.setText(cameraLabels.get(cameraDir));

        stateIcon = findViewById(R.id.state_icon);
        statusText = findViewById(R.id.status_text);
        loadingBar = findViewById(R.id.loading);

        RelativeLayout previewLayout = findViewById(R.id.preview_layout);
        frameView = findViewById(R.id.frame_view);
        ImageView snapshotButton = findViewById(R.id.snapshot_button);

        d.u.s.N(stateIcon, new StateIconListener(this));
        d.u.s.N(cameraSwitchButton, new CameraSwitchListener(this));
        d.u.s.N(previewLayout, new LayoutListener(this));
        d.u.s.N(snapshotButton, new PreviewClickListener(this));

        cameraLabels.put("F", ctx.getString(R.string.camera_dir_f));
        cameraLabels.put("B", ctx.getString(R.string.camera_dir_b));
        cameraLabels.put("L", ctx.getString(R.string.camera_dir_l));
        cameraLabels.put("R", ctx.getString(R.string.camera_dir_r));
        cameraLabels.put("I", ctx.getString(R.string.camera_dir_i));

        decodeThread = new DecodeThread("preview decode");
        // 丢弃策略与队列上限
        decodeThread.mode = 1;
        // With a limit of 5 the queue can hold 6 tasks: the drop check in j runs only when the
        // size exceeds 5, removes one, then the new task is added.
        decodeThread.maxSize = 5;
        decodeThread.start();

        updateCameraTabs();
    }

    /**
     * Created with the default Handler constructor while the view is built, so messages run on the
     * looper of the thread that constructs the view.
     */
    public final UiHandler handler = new UiHandler(this);

    private static final int MSG_UPDATE_IMAGE = 1000;
    private static final int MSG_PLAY_PREPARED = 1001;
    private static final int MSG_RECORD_PREPARED = 1002;
    private static final int MSG_PLAY_FINISHED = 1003;
    private static final int MSG_CAMERA_CONNECTED = 1004; // 与远程脚本连接成功
    static final int MSG_TIME_UPDATE = 1005;
    static final int MSG_SET_DATA_SOURCE = 1006;
    static final int MSG_RECORD_FINISHED = 1007;
    static final int MSG_SETSEEKMODE_COMPLETE = 1008;
    static final int MSG_MEDIA_STOP = 1009;
    static final int MSG_CAMERADATA_COMMENT = 1010;
    static final int MSG_CAMERADATA_HEADER = 1011;
    private static final int MSG_HIDE_STATE_ICON = 1012;
    static final int MSG_BLINK_INDICATOR = 1013;

    /**
     * Sent by deviceStateListener to show Wi-Fi toasts.
     */
    private static final int MSG_ERROR_WIFI_CONNECTING = 3001;
    private static final int MSG_ERROR_WIFI_DISCONNECTED = 3002;


    /**
     * 避免 Handler 内存泄露而创建的静态类
     */
    public static final class UiHandler extends Handler {
        /**
         * Weak so a queued message does not keep the view alive; handleMessage ignores messages
         * once the view is collected.
         */
        public final WeakReference<CameraPreviewView> viewRef;

        public UiHandler(CameraPreviewView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            CameraPreviewView view = viewRef.get();
            if (view == null) {
                return;
            }

            final int msgId = msg.what;
            if (msgId == MSG_UPDATE_IMAGE) {
                view.frameView.setImageBitmap(view.frameBitmap);
            } else if (msgId == MSG_PLAY_PREPARED || msgId == MSG_RECORD_PREPARED) {

            } else if (msgId == MSG_PLAY_FINISHED) {
                // Restores the stopped look: loading hidden, still-frame view shown with the live
                // label and start icon, record dot hidden, and the switch button hidden only when
                // fewer than two cameras exist.
                view.loadingBar.setVisibility(GONE);
                view.frameView.setVisibility(View.VISIBLE);
                view.timeText.setText(R.string.live);
                view.stateIcon.setImageResource(R.mipmap.button_camera_start);
                view.stateIcon.setVisibility(View.VISIBLE);
                if (view.cameraCount < 2) {
                    view.cameraSwitchButton.setVisibility(GONE);
                }
                view.recordIndicator.setVisibility(INVISIBLE);
            } else if (msgId == MSG_CAMERA_CONNECTED) {
                // Sent on socket open, from playUrl and on cameraNum; hides the still-frame view
                // and shows the switch button with the current label when more than one camera
                // exists.
                view.frameView.setVisibility(GONE);
                view.stateIcon.setImageResource(R.mipmap.button_camera_stop);
                view.stateIcon.setVisibility(View.GONE);
                if (view.cameraCount > 1) {
                    view.cameraSwitchButton.setText(view.cameraLabels.get(view.cameraDir));
                    view.cameraSwitchButton.setVisibility(View.VISIBLE);
                }
            } else if (msgId == MSG_TIME_UPDATE || msgId == MSG_SET_DATA_SOURCE) {

            } else if (msgId == MSG_RECORD_FINISHED) {

            } else if (msgId == MSG_SETSEEKMODE_COMPLETE || msgId == MSG_MEDIA_STOP) {

            } else if (msgId == MSG_CAMERADATA_COMMENT || msgId == MSG_CAMERADATA_HEADER) {

            } else if (msgId == MSG_HIDE_STATE_ICON) {
                view.stateIcon.setVisibility(View.INVISIBLE);
            } else if (msgId == MSG_BLINK_INDICATOR) {
                // Toggles once a second to blink, rescheduling itself until finishRecording
                // removes the pending messages.
                if (view.recordIndicator.getVisibility() == View.VISIBLE) {
                    view.recordIndicator.setVisibility(View.INVISIBLE);
                } else {
                    view.recordIndicator.setVisibility(View.VISIBLE);
                }
                view.handler.sendEmptyMessageDelayed(MSG_BLINK_INDICATOR, 1000);

            } else if (msgId == MSG_ERROR_WIFI_CONNECTING) {
                ToastUtils.showShort(R.string.wifi_connecting);
            } else if (msgId == MSG_ERROR_WIFI_DISCONNECTED) {
                ToastUtils.showShort(R.string.wifi_disconnected);
            }
        }
    }

    /**
     * Set by switchCamera in live mode before the fragment is asked to change camera; playUrl
     * clears it.
     */
    public boolean switching = false;

    public int idleSeconds = 0; // 闲置时间累加
    /**
     * Ticks every second through handler. idleSeconds climbs from 0 and the check fails until it
     * reaches 61, so about 61 seconds after the first run the task clears pendingUrl. It then asks
     * the fragment for the camera matching cameraDir, rear for B and front otherwise.
     */
    public final Runnable idleTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (idleSeconds > 60) {
                pendingUrl = null;
                idleSeconds = 0;
                // Drops any other queued copy of this task so the timer stops after this run.
                handler.removeCallbacks(this); // 回收当前定时器
                fragment.setCamera("B".equals(cameraDir) ? CameraFacing.REAR : CameraFacing.FRONT);
            } else {
                handler.postDelayed(this, 1000); // 若未结束则继续延迟1秒钟
                idleSeconds++;
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.d("Car_CameraView", "onAttachedToWindow>>>>>>>>>>> ");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.d("Car_CameraView", "onDetachedFromWindow>>>>>>>>>>> ");
    }

    /**
     * Must be called before releasePlayback, switchCamera or idleTimeoutTask run, since they use
     * fragment without a null check.
     */
    public void setMyFragment(HomeFragment fragment1) {
        fragment = fragment1;
    }

    /**
     * 录像回放
     *
     * @param url          播放的URL
     * @param totalSeconds 播放的URL的视频的时长
     */
    public void playUrl(String url, int totalSeconds) {
        switching = false;
        // timerTask compares elapsedSeconds against this value in live mode.
        totalDuration = totalSeconds;
        loadingBar.setVisibility(View.VISIBLE);
        handler.sendEmptyMessage(MSG_CAMERA_CONNECTED);
        LogUtils.d("Car_CameraView", "url: " + url);

        // Only runs while attached; when detached, only totalDuration and the UI state set above
        // change.
        if (this.isAttachedToWindow()) {
            // 在 onMediaPrepared() 中设置录像路径
            synchronized (lock) {
                if (this.mediaPlayer != null) {
                    // Finalizes any live recording while the old stream is still bound, since
                    // finishRecording calls stopRecord on this player.
                    finishRecording();
                    this.mediaPlayer.stop();
                    this.mediaPlayer.unregisterCallback(this);
                    this.mediaPlayer.setParameter("video-need-buffer", "0");
                    this.mediaPlayer.setDataSource(url, true);
                    this.mediaPlayer.start();
                    this.mediaPlayer.registerCallback(this);
                    playing = true;
                } else {
                    // 错误级别日志
                    Object[] contents = {"Car_CameraView", "startMediaPlayer MediaPlayer is null"};
                    LogUtils.log(LogUtils.E, LogUtils.getConfig().getGlobalTag(), contents);
                }
            }
        }
    }

    /**
     * Uses the same stop, swap and start order as playUrl, but reopens source 0L; buffering is off
     * only for seek modes 1 and 2, so for example seekMode 3 sets video-need-buffer to 1.
     * setCameraSeekMode calls this while holding lock, which works because Java monitors are
     * reentrant.
     */
    public final void restartMediaPlayer() {
        synchronized (lock) {
            if (this.mediaPlayer != null) {
                finishRecording();
                this.mediaPlayer.stop();
                this.mediaPlayer.unregisterCallback(this);
                LogUtils.d("Car_CameraView", "startMediaPlayer mSeekMode is:" + seekMode);
                this.mediaPlayer.setParameter("video-need-buffer", (seekMode == 1 || seekMode == 2) ? "0" : "1");
                this.mediaPlayer.setDataSource(0L, false);
                this.mediaPlayer.start();
                this.mediaPlayer.registerCallback(this);
                playing = true;
            } else {
                // 错误级别日志
                Object[] contents = {"Car_CameraView", "startMediaPlayer MediaPlayer is null"};
                LogUtils.log(LogUtils.E, LogUtils.getConfig().getGlobalTag(), contents);
            }
        }
    }

    /**
     * Replaces any existing client and picks the preview path from DvrNetwork.isHighPreview. The
     * same flag becomes bufferedMode, so high preview feeds the media player and normal preview
     * feeds the decode thread. Exceptions are printed and not rethrown.
     */
    public void connectWebSocket() {
        try {
            if (socket != null) {
                socket.b();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String uri;
        if (DvrNetwork.isHighPreview()) {
            seekMode = 1;
            uri = "ws://" + DvrNetwork.deviceIp + ":8129/webcam_preview_high";
        } else {
            uri = "ws://" + DvrNetwork.deviceIp + ":8129/webcam_preview";
        }
        LogUtils.v("Car_CameraView", "preview uri = " + uri);

        try {
            socket = new WebSocketClient(new URI(uri), DvrNetwork.isHighPreview());
            socket.c();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class WebSocketClient extends j.c.e.a {
        // 是否缓存视频流数据
        public boolean bufferedMode = false;

        public WebSocketClient(URI serverUri, boolean buffered) {
            super(serverUri);
            this.bufferedMode = buffered;
        }

        /**
         * Marks the preview connected, posts SocketOpenRunnable, then calls switchCamera(false),
         * which keeps cameraDir and either sends a seek command in playback mode or asks the
         * fragment to switch in live mode.
         */
        @Override
        public void k(j.c.i.g_2 handshakedata) {
            LogUtils.v("Car_CameraView", "onOpen");
            handler.sendEmptyMessage(MSG_CAMERA_CONNECTED);
            handler.post(new SocketOpenRunnable(this));
            switchCamera(false);
        }

        /**
         * 有数据消息时回调
         *
         * @param bytes 数据格式为 [index(4) videodata(data)]，前四位是 seek 编号的 int 值
         */
        @Override
        public void j(ByteBuffer bytes) {
            if (bufferedMode) {
                synchronized (lock) {
                    // getInt reads the 4-byte big-endian cookie and moves the position past it, so
                    // the copy below starts at the payload.
                    int index = bytes.getInt();
                    if (index != seekCookie) {
                        LogUtils.d("Car_CameraView", "skip this WebSocket Msg mSeekCookie = " + seekCookie + " receive seekIndex = " + index);
                        return;
                    }
                    try {
                        // Position after the cookie, restored once the copy is done.
                        int pos = bytes.position();
                        byte[] data = new byte[bytes.array().length - 4];
                        bytes.get(data, 0, data.length);

                        if (mediaPlayer != null && FrameParser.isVideoFrame(data)) {
                            if (cameraDir.equals("F")) {
                                // For the front camera in seek modes 3 and 4 only payloads whose
                                // first byte is 'G' reach the player; other cameras and modes pass
                                // every video frame.
                                if ((seekMode == 3 || seekMode == 4) && data[0] != 'G') {
                                    LogUtils.i("Car_CameraView", "Skip error WebSocket message data: " + data[0] + " " + data[3]);
                                } else {
                                    mediaPlayer.writeBuffer(data);
                                }
                            } else {
                                mediaPlayer.writeBuffer(data);
                            }
                        }
                        // Info frames are parsed and sent as MSG_CAMERADATA_HEADER regardless of
                        // whether they were also written to the player.
                        if (FrameParser.isInfoFrame(data)) {
                            ParsedFrame frame = FrameParser.parse(data);
                            Message msg2 = handler.obtainMessage(MSG_CAMERADATA_HEADER, frame);
                            handler.sendMessage(msg2);
                        }
                        bytes.position(pos);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        handler.post(new SocketOomRunnable(this));
                    }
                }
            } else {
                // Each message is decoded as one whole image on the decode thread; only the latest
                // MSG_UPDATE_IMAGE is kept queued, since an older one would show the same
                // frameBitmap.
                DecodeThread thread = decodeThread;
                DecodeTask task = new DecodeTask() {
                    @Override
                    public void execute() {
                        try {
                            frameBitmap = BitmapFactory.decodeByteArray(bytes.array(), 0, bytes.array().length);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            handler.post(new DecodeOomRunnable(this));
                        }

                        handler.removeMessages(MSG_UPDATE_IMAGE);
                        handler.sendEmptyMessage(MSG_UPDATE_IMAGE);
                    }

                    @Override
                    public void cancel() {
                    }
                };
                // The queue is changed and notified while holding its monitor, as Object.notify
                // requires; notify is sent only when the thread's waiting flag is set.
                synchronized (thread.queue) {
                    // 队列超出上限时按丢弃策略取消一个任务
                    if (thread.queue.size() > thread.maxSize) {
                        DecodeTask dropped = null;
                        int mode = thread.mode;
                        if (mode == 0) {
                            if (thread.queue.size() % 2 == 0) {
                                dropped = thread.queue.remove(thread.queue.size() - 1);
                            } else {
                                dropped = thread.queue.remove(0);
                            }
                        } else if (mode == 1) {
                            dropped = thread.queue.remove(0);
                        } else if (mode == 2) {
                            dropped = thread.queue.remove(thread.queue.size() - 1);
                        }
                        dropped.cancel();
                    }
                    thread.queue.add(0, task);
                    if (thread.waiting) {
                        thread.queue.notify();
                    }
                }
            }
        }

        // 解析设备发来的文本命令
        @Override
        public void i(String msg) {
            // Both locals start at -1, so MSG_SETSEEKMODE_COMPLETE is sent only when seekmode and
            // seekError arrive in the same message; the local seekMode shadows the field, which
            // this method leaves unchanged.
            int seekError = -1;
            int seekMode = -1;
            synchronized (lock) {
                // Drops the first four characters, then splits on commas into key:value pairs;
                // e.g. a remainder of seekmode:3,seekError:0 sends MSG_SETSEEKMODE_COMPLETE with
                // arg1 3 and arg2 0. A non-numeric value makes Integer.parseInt throw out of this
                // method.
                msg = msg.substring(4);
                LogUtils.v("Car_CameraView", "onMessage command:" + msg);
                String[] params = msg.split(",");
                for (String pa : params) {
                    String[] pair = pa.split(":");
                    if (pair[0].contains("seekmode")) {
                        seekMode = Integer.parseInt(pair[1]);
                    } else if (pair[0].contains("seekError")) {
                        seekError = Integer.parseInt(pair[1]);
                    } else if (pair[0].contains("cameraNum")) {
                        // Clearing here lets the cameraDir entries that follow rebuild the cycle
                        // in the device's order.
                        cameraCount = Integer.parseInt(pair[1]);
                        cameraDirs.clear();
                        handler.sendEmptyMessage(MSG_CAMERA_CONNECTED);
                    } else if (pair[0].contains("cameraDir")) {
                        cameraDirs.add(pair[1]);
                    } else if (pair[0].contains("cameraWidth") || pair[0].contains("cameraHeight")) {
                        // 宽高不处理
                    } else if (pair[0].contains("cameraCur")) {
                        // Changes the current camera without touching the button; its label is
                        // refreshed when MSG_CAMERA_CONNECTED is handled.
                        cameraDir = pair[1];
                    } else if (pair[0].contains("cameraComment")) {
                        int status = Integer.parseInt(pair[1]);
                        Message msg2 = handler.obtainMessage(MSG_CAMERADATA_COMMENT, status, 0);
                        handler.sendMessage(msg2);
                    } else if (pair[0].contains("version")) {
                        // 版本号只做解析，不保存
                        Integer.parseInt(pair[1]);
                    }
                }
            }
            if (seekMode != -1 && seekError != -1) {
                Message msg2 = handler.obtainMessage(MSG_SETSEEKMODE_COMPLETE, seekMode, seekError);
                handler.sendMessage(msg2);
            }
        }

        @Override
        public void f(int i, String s, boolean b) {
            // Close and error both reset the UI through MSG_PLAY_FINISHED; neither changes socket
            // or playing.
            LogUtils.v("Car_CameraView", "onClose");
            handler.sendEmptyMessage(MSG_PLAY_FINISHED);
        }

        @Override
        public void g(Exception e) {
            LogUtils.v("Car_CameraView", "WebSocket onError: " + e);
            handler.sendEmptyMessage(MSG_PLAY_FINISHED);
        }

        @Override
        public void h(j.c.h.d_2 frame) {
        }
    }


    /**
     * When playing, stops the timer and player and deletes any unfinished clip rather than keeping
     * it. In live mode it also resets the idle timer and returns the fragment to the camera for
     * cameraDir, rear for B and front for any other code.
     */
    public void releasePlayback() {
        if (playing) {
            handler.removeCallbacks(timerTask);
            discardRecording();
            stopPlayer();
        }
        if (!playbackMode) {
            pendingUrl = null;
            idleSeconds = 0;
            handler.removeCallbacks(idleTimeoutTask);
            fragment.setCamera("B".equals(cameraDir) ? CameraFacing.REAR : CameraFacing.FRONT);
        }
    }

    public final Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // Reposts first; when the limit is reached, stopPlayer removes this repost again.
            handler.postDelayed(this, 1000);
            final int totalS = CameraPreviewView.this.elapsedSeconds;
            // Hours are dropped: 3725 seconds gives 62 % 60 = 2 minutes and 5 seconds.
            int minutes = (totalS / 60) % 60;
            int seconds = totalS % 60;
            timeText.setText(String.format(getContext().getString(R.string.time_format2), minutes, seconds));
            // Counting starts at 0, so with totalDuration 10 the text shows 0 through 10 seconds
            // before the player stops and the save dialog opens.
            if (!playbackMode && elapsedSeconds >= totalDuration) {
                LogUtils.d("Car_CameraView", "stopPreview remote>>>>>>>>>>");
                stopPlayer();
                showSaveDialog();
            } else {
                elapsedSeconds++;
            }
        }
    };

    public DeviceState.Listener deviceStateListener = new DeviceState.Listener() {
        @Override
        public void onConnectionChanged(CameraDevice device, boolean connecting) {
            if (connecting) {
                // Removing before sending keeps at most one pending toast of each kind.
                handler.removeMessages(MSG_ERROR_WIFI_CONNECTING);
                handler.sendEmptyMessage(MSG_ERROR_WIFI_CONNECTING);
            } else {
                handler.removeMessages(MSG_ERROR_WIFI_DISCONNECTED);
                handler.sendEmptyMessage(MSG_ERROR_WIFI_DISCONNECTED);
            }
        }

        @Override
        public void onStateChanged(CameraDevice device, int state) {
        }

        @Override
        public void onDeviceUpdated(CameraDevice device) {
        }
    };

    /**
     * A missing feature object keeps the current count, and a null count becomes 0. With more than
     * one camera it resets to the front camera and a default cycle of F then B, which later
     * cameraNum and cameraDir commands can replace.
     */
    public final void updateCameraTabs() {
        DeviceFeature deviceFeature = BreakthroughApp.deviceFeature;
        if (deviceFeature != null) {
            cameraCount = deviceFeature.getCameraCount() == null ? 0 : deviceFeature.getCameraCount();
        }
        if (cameraCount > 1) {
            cameraDir = "F";
            cameraSwitchButton.setText(cameraLabels.get("F"));
            cameraSwitchButton.setVisibility(View.VISIBLE);
            cameraDirs.clear();
            cameraDirs.add("F");
            cameraDirs.add("B");
        }
    }

    /**
     * Stops recording, renames the file to the part before .tmp, so C<timestamp>.mp4.tmp becomes
     * C<timestamp>.mp4, and stops the blinking dot. mediaPlayer must be non-null whenever
     * recordFile is set.
     */
    public final void finishRecording() {
        if (recordFile != null) {
            mediaPlayer.stopRecord();

            // remove tmp
            File file = new File(recordFile);
            String name = recordFile.substring(0, recordFile.indexOf(".tmp"));
            file.renameTo(new File(name));
            recordFile = null;
            handler.removeMessages(MSG_BLINK_INDICATOR);
            recordIndicator.setVisibility(INVISIBLE);
        }
    }

    /**
     * Stops recording and deletes the .tmp file; unlike finishRecording it leaves the blink
     * messages and the indicator as they are.
     */
    public final void discardRecording() {
        if (recordFile != null) {
            mediaPlayer.stopRecord();
            File file = new File(recordFile);
            if (file.exists()) {
                file.delete();
            }
            recordFile = null;
        }
    }

    /**
     * 保存视频的弹出框
     */
    public final void showSaveDialog() {
        // Opened by timerTask when a live session reaches totalDuration; both button listeners
        // receive this view.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("提示").setMessage("直播已结束，是否保存该段视频？").
                setPositiveButton(R.string.ok, new SaveDialogPositiveListener(this)).
                setNegativeButton(R.string.cancel, new SaveDialogNegativeListener(this));
        builder.show();
    }

    public final void switchCamera(boolean toNext) {
        // In live mode with playing set, stops the timer, recording, player and idle timer before
        // switching.
        if (playing && !playbackMode) {
            handler.removeCallbacks(timerTask);
            finishRecording();
            // finishRecording has already cleared recordFile, so this call finds no file to delete
            // and the clip is kept.
            discardRecording();
            stopPlayer();

            handler.removeCallbacks(idleTimeoutTask);
        }

        String camera = cameraDir;
        // Picks the entry after cameraDir among the first min(cameraCount, cameraDirs.size())
        // entries, wrapping: [F,B] with B gives F. A cameraDir not in the list leaves index at
        // count, so (count+1) % count picks the second entry, or the first when count is 1.
        if (toNext && cameraCount != 0) {
            synchronized (lock) {
                int count = Math.min(cameraCount, cameraDirs.size());
                if (count > 0) {
                    int index = 0;
                    while (index < count) {
                        if (cameraDir.equals(cameraDirs.get(index))) {
                            break;
                        }
                        index++;
                    }
                    camera = cameraDirs.get((index + 1) % count);
                }
            }
        }
        LogUtils.d("Car_CameraView", "Switch From Camera " + cameraDir + " to " + camera);
        cameraDir = camera;

        // Playback asks the device for seek mode 1 on the new camera; live mode marks switching
        // and lets the fragment change camera.
        if (playbackMode) {
            String command = "seekmode:1,cameraDir:" + cameraDir;
            seekMode = 1;
            setCameraSeekMode(command);
        } else {
            switching = true;
            fragment.switchCamera("B".equals(camera) ? CameraFacing.REAR : CameraFacing.FRONT, true);
        }

        handler.post(new SwitchDoneRunnable(this));
    }



    /**
     * Bumps the cookie, wraps the command and restarts the player under lock, so j skips frames
     * tagged with the old cookie from then on. For example, cookie 3 with seekmode:1,cameraDir:B
     * sends {seekcookie:4,appVerion:4,seekmode:1,cameraDir:B}. It is sent only when socket is
     * non-null and its e() check passes.
     */
    private void setCameraSeekMode(String command) {
        synchronized (lock) {
            seekCookie++;
            command = "{seekcookie:" + seekCookie + ",appVerion:" + appVersion + "," + command + "}";
            decodeThread.reset();
            restartMediaPlayer();
        }
        LogUtils.d("Car_CameraView", "setCameraSeekMode WebSocket Send command " + command);
        if (socket != null && socket.e()) {
            socket.m(command);
        }
    }

    public void stopPlayer() {
        // Clearing socket after b() makes setCameraSeekMode skip sending until connectWebSocket
        // creates a new client.
        if (socket != null) {
            socket.b();
            socket = null;
        }
        synchronized (lock) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.unregisterCallback(this);
            }
        }
        playing = false;
        handler.removeMessages(MSG_MEDIA_STOP);
        // In live mode it also resets the UI and elapsedSeconds and removes timerTask, including a
        // repost timerTask has just made.
        if (!playbackMode) {
            handler.sendEmptyMessage(MSG_PLAY_FINISHED);
            elapsedSeconds = 0;
            handler.removeCallbacks(timerTask);
        }
    }

    @Override
    public void onPlayerState(boolean playing, int buffering) {
    }

    @Override
    public void onMediaPrepared() {
        LogUtils.d("Car_CameraView", "onMediaPrepared>>>>>>>>>>");
        handler.post(new MediaPreparedRunnable(this));

        // Playback mode records nothing and mutes only in seek mode 1.
        if (playbackMode) {
            if (seekMode == 1){
                mediaPlayer.mute(true);
            }
        } else {
            // Live mode records into RecordConfig.dir/C<yyyyMMddHHmmss>.mp4.tmp with audio on,
            // passing recordDurationMs / 1000, which is 5 by default; finishRecording later strips
            // the .tmp.
            recordFile = RecordConfig.dir + "/C" + DateFormat.format("yyyyMMddHHmmss", new Date()).toString() + ".mp4" + ".tmp";
            mediaPlayer.mute(false);
            mediaPlayer.startRecord(recordFile, recordDurationMs / 1000, -1);
            LogUtils.d("Car_CameraView", "startrecord mRecordFile:" + recordFile);
        }
    }

    @Override
    public void onFrameEvent(int code, int parameter, int param2, Object extra) {
        // Event 20 carries frame bytes in extra, which are parsed and sent like socket info
        // frames; event 31 posts PlaybackEndedRunnable; other codes are ignored.
        switch (code) {
            case 20: {
                if (extra != null) {
                    byte[] bytes = (byte[]) extra;
                    ParsedFrame frame = FrameParser.parse(bytes);
                    Message msg2 = handler.obtainMessage(MSG_CAMERADATA_HEADER, frame);
                    handler.sendMessage(msg2);
                }
                break;
            }
            case 31: {
                handler.post(new PlaybackEndedRunnable(this));
                break;
            }
        }
    }

    /**
     * Playback and buffering transitions are not acted on; the UI follows onMediaPrepared,
     * onFrameEvent and the socket callbacks.
     */
    @Override
    public void onPlaybackStarted() {

    }

    @Override
    public void onPlaybackPaused() {

    }

    @Override
    public void onPlaybackStopped() {

    }

    @Override
    public void onBufferingStarted() {

    }

    @Override
    public void onBufferingEnded() {

    }


}
