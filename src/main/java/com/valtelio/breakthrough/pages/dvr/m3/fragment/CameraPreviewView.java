/*
 * Shows a dashcam camera's live preview and picks one of two delivery paths from wifiConnected.
 * Over Wi‑Fi, a PreviewSocket streams from the device. Binary frames are tagged with seekCookie
 * and written into the GLMediaPlayer under seekLock; otherwise each frame is decoded to a Bitmap
 * on decodeThread. Remotely, the PreviewFragment controller loads a channel whose URL arrives in
 * startPlayback; playTimer enforces the time limit and seekTicker drops the URL after about a
 * minute. UI changes run on PreviewHandler through numbered messages, and remote recordings go to
 * a .tmp file that stopRecording renames and saves to the album.
 */
package com.valtelio.breakthrough.pages.dvr.m3.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import constants.Channel;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.media.tool.FrameHeaders;
import com.media.tool.GLMediaPlayer;
import com.media.tool.GpsPoint;
import com.valtelio.breakthrough.BreakthroughApp;
import com.valtelio.breakthrough.R;
import com.valtelio.breakthrough.pojo.DeviceFeature;

import app.dialog.LoadingDialog;

import player.PlayerListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dvr.connect.CameraConnectManager;

import app.ralravia.PreviewFragment;

import org.json.JSONException;
import org.json.JSONObject;

import video.ffmpeg.DecodeTask;
import video.ffmpeg.DecodeThread;
import video.ffmpeg.DownloadManager;
import video.ffmpeg.DownloadTask;
import video.ffmpeg.HttpClient;

import app.settings2.DateUtils;
import app.settings2.MediaSaver;

import util.ViewUtils;

public class CameraPreviewView extends FrameLayout implements PlayerListener {

    public final int STATE_IDLE = 1;
    public final int STATE_PREPARING = 1;
    public final int STATE_LIVING = 2;
    public final int STATE_RECORDING = 3;
    public final int STATE_ERROR = 4;

    /**
     * Only startRecording reads these: it puts KIND_H264 (2) into the file name for camera "B" and
     * KIND_JPEG (1) for any other camera.
     */
    public final int KIND_JPEG = 1;
    public final int KIND_H264 = 2;
    public final int KIND_H264AUDIO = 3;

    /**
     * Host fragment, set through setMyFragment. The remote loading, snapshot and save paths call
     * it without a null check, so it must be set before any of them runs.
     */
    public PreviewFragment controller;
    /**
     * Bound from the layout in initView and nulled by release(); calls made under seekLock check
     * it for null first.
     */
    public GLMediaPlayer player;
    public TextView switchCameraButton;
    public ImageView startButton;
    /**
     * Background worker for the JPEG preview path; setCameraSeekMode flushes it on every seek
     * request.
     */
    public DecodeThread decodeThread;
    public ProgressBar progressView;
    public ImageView thumbView;
    /**
     * Last decoded JPEG frame; decodeThread writes it and message 1000 shows it on the handler's
     * thread.
     */
    public Bitmap frameBitmap;
    /**
     * Replaced by connectWebSocket and closed and nulled by stopPlayer.
     */
    public PreviewSocket webSocket;
    public TextView playTimeText;
    /**
     * Maps a one-letter camera direction to its display string; filled in initView and read for
     * the switch button text.
     */
    public final Map<String, String> cameraLabels = new HashMap<>();
    /**
     * Camera order walked by switchCameraInternal. refreshCameraInfo rebuilds it as F then B, and
     * a cameraNum pair followed by cameraDir pairs in socket text rebuilds it too.
     */
    public final List<String> cameraList = new ArrayList<>(4);
    public final int maxFrameQueue = 4;
    public ImageView recordRedPoint;
    /**
     * Shared by the UI thread and the WebSocket thread. It guards the player, seekCookie,
     * seekMode, cameraDir and cameraList, and the socket holds it while writing frames and parsing
     * text.
     */
    public final Object seekLock = new Object();
    public RelativeLayout playerLayout;
    public TextView connectWayText;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the view, so every
     * numbered message and posted runnable runs there.
     */
    public final PreviewHandler handler = new PreviewHandler(this);
    /**
     * Receives DownloadManager callbacks for snapshots queued by downloadSnapshot; only onFinish
     * acts.
     */
    public final DownloadManager.DownloadListener downloadListener = new DownloadManager.DownloadListener() {

        @Override
        public void onStart(DownloadTask task) {

        }

        @Override
        public void onProgress(DownloadTask task, int progress) {

        }

        @Override
        public void onFinish(DownloadTask task, boolean success) {
            LogUtils.i("file download success info: " + task.getFileName() + "  " + task.getFilePath());
            // A finished download is copied into the album under "<serial>/capture", or "/capture"
            // when no serial number is known. The copy result becomes message 3001 or 3002.
            if (success) {
                String serialNumber = BreakthroughApp.appState.getDeviceInfo() == null ? null : BreakthroughApp.appState.getDeviceInfo().getSerialNumber();

                boolean res = MediaSaver.saveImgToAlbum2(getContext(), task.getFilePath(), !TextUtils.isEmpty(serialNumber) ?
                        serialNumber + "/capture" : "/capture");
                if (res) {
                    // Removing a pending message first keeps back-to-back results from stacking up
                    // toasts.
                    handler.removeMessages(3001);
                    handler.sendEmptyMessage(3001);
                } else {
                    handler.removeMessages(3002);
                    handler.sendEmptyMessage(3002);
                }
            } else {
                handler.removeMessages(3002);
                handler.sendEmptyMessage(3002);
            }
        }
    };
    public LoadingDialog pendingDownload = null;

    /**
     * Holds the view through a WeakReference so queued messages do not keep it alive; messages
     * that arrive after the view is collected are dropped.
     */
    public static final class PreviewHandler extends Handler {
        public final WeakReference<CameraPreviewView> viewRef;

        public PreviewHandler(CameraPreviewView controller) {
            this.viewRef = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            CameraPreviewView view = viewRef.get();
            if (view != null) view.handleMessage2(msg);
        }
    }

    /**
     * Remote play URL from startPlayback; null makes a start click request a channel instead of
     * playing. It is cleared when the time limit is reached, by seekTicker, on pause and when
     * Wi‑Fi connects.
     */
    public String liveUrl = null;
    /**
     * Passed to startRecord in seconds, so 5000 becomes 5.
     */
    public int recordDurationMs = 5000;

    public boolean ready = false;
    /**
     * True from a player start until stopPlayer. It decides what pause, a start click and a camera
     * switch do.
     */
    public boolean playing = false;

    /**
     * Built during field initialization; getContext() already works because the FrameLayout
     * constructor has run.
     */
    public AlertDialog errorDialog = new AlertDialog.Builder(getContext()).create();

    /**
     * Cancels the play clock and destroys the player; afterwards startMediaPlayer and
     * restartSeekPlayer find player null and only log.
     */
    public void release() {
        this.handler.removeCallbacks(playTimer);
        if (this.player != null) {
            this.player.destroy();
            this.player = null;
        }
    }

    @Override
    public void onStart() {
    }

    /**
     * Tears down in order: first the socket, so no more frames arrive, then the player under
     * seekLock, then the flags. In remote mode it also restores the stopped UI through message
     * 1003, zeroes elapsedSeconds and stops playTimer.
     */
    public void stopPlayer() {
        if (this.webSocket != null) {
            this.webSocket.close();
            this.webSocket = null;
        }
        // Player calls are made under seekLock so that onMessage(ByteBuffer) cannot write a frame
        // into a player that is being stopped.
        synchronized (this.seekLock) {
            if (this.player != null) {
                this.player.stopRecord();
                this.player.stop();
                this.player.unregisterCallback(this);
            }
        }
        this.playing = false;
        this.handler.removeMessages(1009);
        if (!this.wifiConnected) {
            this.handler.sendEmptyMessage(1003);
            this.elapsedSeconds = 0;
            this.handler.removeCallbacks(playTimer);
        }
    }

    @Override
    public void onViewReady() {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.i("CameraPreviewView", "onAttachedToWindow>>>>>>>>>>> ");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.i("CameraPreviewView", "onDetachedFromWindow>>>>>>>>>>> ");
    }

    /**
     * A live session has its timer stopped and its unsaved .tmp recording deleted before the
     * player stops. In remote mode the cached URL and its ticker are dropped and the channel is
     * closed, so the next start requests a fresh URL.
     */
    public void onPause2() {
        if (this.playing) {
            this.handler.removeCallbacks(playTimer);
            deleteTempRecording();
            stopPlayer();
        }
        if (!this.wifiConnected) {
            this.liveUrl = null;
            this.liveUrlSeconds = 0;
            this.handler.removeCallbacks(seekTicker);
            // "B" selects Channel.REAR and every other direction Channel.FRONT, the same mapping
            // used throughout this class.
            this.controller.closeChannelLive("B".equals(this.cameraDir) ? Channel.REAR : Channel.FRONT);
        }
    }

    /**
     * In remote mode, asks the controller to load the current camera's channel. The URL comes back
     * through startPlayback, which plays it only if pendingPlay is set.
     */
    public void onResume() {
        LogUtils.i("CameraPreviewView", "onResume>>>>>>>>>>> isWifiConnect: " + this.wifiConnected);
        if (!this.wifiConnected) {
            this.controller.loadChannel("B".equals(this.cameraDir)
                    ? Channel.REAR : Channel.FRONT, false);
        }
    }

    /**
     * Field initializers, including handler and the camera defaults, have run before initView
     * reads them.
     */
    public CameraPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The cast requires playerLayout's parent to be a ConstraintLayout; any other parent makes it
     * throw ClassCastException.
     */
    public void setAspectRatio() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) playerLayout.getLayoutParams();
        layoutParams.dimensionRatio = "16:5";
        playerLayout.setLayoutParams(layoutParams);
        playerLayout.invalidate();
    }

    public void setMyFragment(PreviewFragment fragment) {
        this.controller = fragment;
    }


    /**
     * Binds views from view_camera_player, wires click handlers, fills the label map and starts
     * the decode thread. It then applies device camera info last, because that step needs
     * switchCameraButton and the labels in place.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_camera_player, this);
        this.player = findViewById(R.id.playerView);
        this.recordRedPoint = findViewById(R.id.record_redpoint);
        this.playTimeText = findViewById(R.id.tvPlayTime);
        this.switchCameraButton = findViewById(R.id.btSwitchCamera);
        this.switchCameraButton.setVisibility(View.GONE);
        this.switchCameraButton.setText(this.cameraLabels.get(this.cameraDir));
        this.startButton = findViewById(R.id.btPreviewStart);
        this.connectWayText = findViewById(R.id.tvConnectWay);
        this.progressView = findViewById(R.id.progressView);
        this.playerLayout = findViewById(R.id.playerLayout);
        this.thumbView = findViewById(R.id.ivThumb);
        ImageView capture = findViewById(R.id.ivCapture);

        ViewUtils.bindClick(startButton, v -> onStartClick(v));
        ViewUtils.bindClick(switchCameraButton, v -> onSwitchCameraClick(v));
        ViewUtils.bindClick(playerLayout, v -> onPlayerLayoutClick(v));
        ViewUtils.bindClick(capture, v -> onCaptureClick(v));

        cameraLabels.put("F", context.getString(R.string.camera_front));
        cameraLabels.put("B", context.getString(R.string.camera_back));
        cameraLabels.put("L", context.getString(R.string.camera_left));
        cameraLabels.put("R", context.getString(R.string.camera_right));
        cameraLabels.put("I", context.getString(R.string.camera_inside));

        // Started here, before any socket exists, so the JPEG path can submit frames as soon as
        // onMessage(ByteBuffer) runs.
        decodeThread = new DecodeThread("preview decode");
        decodeThread.setDecodePriority(1);
        decodeThread.setQueueSize(5);
        decodeThread.start();

        refreshCameraInfo();
    }

    /**
     * Takes a photo by one of three paths. New-protocol Wi‑Fi devices get a JSON set command
     * posted through HttpClient while a loading dialog shows. Older Wi‑Fi devices get a CGI GET
     * whose reply goes to onTakePhotoResult. Remote mode asks the controller for a snapshot of the
     * current channel.
     */
    public void takePhoto() {
        if (wifiConnected) {
            // 连接wifi的指令
            if (CameraConnectManager.isNewProtocolServer()) {
                this.controller.showLoadingDialog("正在抓拍...", null);

                try {
                    // The body holds action "set" and a list object with an empty
                    // Camera.Take.Photo entry.
                    JSONObject jso2 = new JSONObject();
                    jso2.put("Camera.Take.Photo", "");

                    JSONObject jso = new JSONObject();
                    jso.put("action", "set");
                    jso.put("list", jso2);

                    Log.i("CameraPreviewView", "jso.toString() = " + jso);

                    HttpClient.getInstance().post(jso.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                String imgUrl = "http://" + CameraConnectManager.deviceIp
                        + ":" + CameraConnectManager.httpPort + "/cgi-bin/Config.cgi?action=set&property=Camera.Take.Photo";
                Log.i("CameraPreviewView", "url = " + imgUrl);
                HttpClient.getInstance().get(imgUrl, result -> onTakePhotoResult(result));
            }

        } else {
            this.controller.takeRemoteSnapshot("B".equals(this.cameraDir) ? Channel.REAR : Channel.FRONT);
        }
    }


    /**
     * Any reply containing OK counts as success; null or other text counts as failure. The result
     * is only logged.
     */
    public static void onTakePhotoResult(String result) {
        Log.i("CameraPreviewView", "result = " + result);
        if (result != null && result.contains("OK")) {
            Log.i("CameraPreviewView", "take photo success");
        } else {
            Log.i("CameraPreviewView", "take photo fail");
        }
    }

    /**
     * In Wi‑Fi mode the button toggles the socket. In remote mode it stops a live stream and
     * offers to save its recording, or starts playback. With a cached liveUrl playback starts
     * immediately; otherwise pendingPlay is set and the channel loads, so startPlayback starts it.
     */
    private void onStartClick(View v) {
        if (this.wifiConnected) {
            if (this.webSocket == null || !this.webSocket.isOpen()) {
                connectWebSocket();
            } else {
                stopPlayer();
            }
        } else {
            if (this.playing) {
                stopPlayer();
                if (!this.wifiConnected) {
                    showSaveDialog();
                }
            } else {
                LogUtils.i("CameraPreviewView", "click preview>>>>>>>>>>> livingUrl: " + this.liveUrl);
                if (TextUtils.isEmpty(this.liveUrl)) {
                    this.pendingPlay = true;
                    this.controller.loadChannel("B".equals(this.cameraDir)
                            ? Channel.REAR : Channel.FRONT, true);
                } else {
                    startMediaPlayer(this.liveUrl, this.playTimeLimit);
                }
            }
        }
    }

    /**
     * The same toggle as the Wi‑Fi branch of onStartClick. It is also the recovery step after an
     * OutOfMemoryError while handling a frame; since the socket is then open, it stops the player.
     */
    public final void switchConnection() {
        if (this.webSocket == null || !this.webSocket.isOpen()) {
            connectWebSocket();
        } else {
            stopPlayer();
        }
    }

    private void onSwitchCameraClick(View v) {
        switchCameraInternal(true);
    }

    /**
     * Runs 3 seconds after a tap on the player. If playback stopped in the meantime, the button
     * stays visible for the stopped UI.
     */
    private void hideStartButton() {
        if (this.playing) {
            this.startButton.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only while playing with the button hidden, so a second tap within the 3 seconds does
     * nothing.
     */
    private void onPlayerLayoutClick(View v) {
        if (this.playing && this.startButton.getVisibility() != View.VISIBLE) {
            this.startButton.setVisibility(View.VISIBLE);
            this.handler.postDelayed(this::hideStartButton, 3000);
        }
    }

    private void onCaptureClick(View v) {
        this.controller.takePhotoIfPermitted();
    }

    /**
     * With isSwitch false it keeps cameraDir and only re-sends it; onOpen uses this to start the
     * stream. A remote live session is stopped first. stopRecording then renames and saves its
     * recording, so the following deleteTempRecording finds recordFile null.
     */
    public final void switchCameraInternal(boolean isSwitch) {
        if (this.playing && !this.wifiConnected) {
            this.handler.removeCallbacks(playTimer);
            stopPlayer();
            stopRecording();
            deleteTempRecording();
            this.handler.removeCallbacks(seekTicker);
        }

        String nextCameraDir = this.cameraDir;
        // Finds the current camera's index and steps to the next one, wrapping. Example: list [F,
        // B] with cameraDir B gives index 1 and next (1+1)%2 = 0, so F. If cameraDir is absent,
        // the index reaches cameraCount and the result is (cameraCount+1) % cameraCount, which is
        // the second entry when there are two or more cameras.
        if (isSwitch && this.cameraCount != 0) {
            synchronized (this.seekLock) {
                int cameraIndex = 0;
                while (cameraIndex < this.cameraCount) {
                    if (this.cameraDir.equals(this.cameraList.get(cameraIndex))) {
                        break;
                    }
                    cameraIndex++;
                }
                // 获取目标相机
                int nextCameraIndex = (cameraIndex + 1) % this.cameraCount;
                nextCameraDir = this.cameraList.get(nextCameraIndex);
            }
        }

        LogUtils.i("CameraPreviewView", "Switch From Camera " + cameraDir + " to " + nextCameraDir);
        this.cameraDir = nextCameraDir;
        // Wi‑Fi mode resets seekMode to 1 and sends a parameter such as "seekmode:1,cameraDir:B",
        // which setCameraSeekMode wraps with a new cookie. Remote mode requests the new channel
        // with pendingPlay set, so playback starts once the URL arrives.
        if (this.wifiConnected) {
            this.seekMode = 1;
            String command = "seekmode:" + this.seekMode + ",cameraDir:" + this.cameraDir;
            setCameraSeekMode(command);
        } else {
            this.pendingPlay = true;
            this.controller.loadChannel("B".equals(nextCameraDir) ? Channel.REAR : Channel.FRONT, true);
        }
        // Posted because this can run on the socket thread through onOpen.
        this.handler.post(this::updateSwitchCameraText);
    }

    /**
     * Takes the camera count from the device feature when one exists. With more than one camera,
     * the view returns to F, shows the switch button and resets the list to F and B, so
     * cameraCount becomes 2.
     */
    public final void refreshCameraInfo() {
        DeviceFeature feature = BreakthroughApp.appState.getDeviceFeature();
        if (feature != null) {
            this.cameraCount = (feature.getCameraCount() == 0 ? 0 : feature.getCameraCount());
        }
        if (this.cameraCount > 1) {
            this.cameraDir = "F";
            this.switchCameraButton.setText(this.cameraLabels.get(this.cameraDir));
            this.switchCameraButton.setVisibility(View.VISIBLE);

            this.cameraList.clear();
            this.cameraList.add("F");
            this.cameraList.add("B");
            this.cameraCount = this.cameraList.size();
        }
    }

    /**
     * Not cancelable, so the user must choose: confirm asks the controller to save, and cancel
     * deletes the temporary recording.
     */
    public final void showSaveDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle("提示").setMessage("直播已结束，是否保存该段视频？")
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, this::onSaveConfirmed)
                .setNegativeButton(R.string.cancel, this::onSaveCancelled);
        dialog.show();
    }

    private void onSaveCancelled(DialogInterface dialog, int which) {
        deleteTempRecording();
    }

    private void updateSwitchCameraText() {
        if (this.switchCameraButton != null) {
            this.switchCameraButton.setText(this.cameraLabels.get(this.cameraDir));
        }
    }

    private void onSaveConfirmed(DialogInterface dialog, int which) {
        this.controller.saveRecordingIfPermitted();
    }

    /**
     * Runs on the handler thread after the player reports that recording is done; stopRecording
     * renames the file and saves it.
     */
    private void onRecorderDone() {
        stopRecording();
        LogUtils.i("CameraPreviewView", "onRecorderDone mRecordFile:" + recordFile);
    }

    /**
     * Posted so that stopRecording, which touches recordRedPoint, runs on the handler's thread.
     */
    public void finishRecording() {
        this.handler.post(this::onRecorderDone);
    }

    /**
     * A location event carries a raw header byte array; it is parsed into a GpsPoint and sent as
     * message 1011. A recorder-done event triggers finishRecording. Other events are ignored.
     */
    @Override
    public void onPlayerEvent(int what, int arg1, int arg2, Object obj) {
        switch (what) {
            case GLMediaPlayer.MEDIAPLAYER_INFO_LOCATION: {
                if (obj != null) {
                    byte[] recordInfo = (byte[]) obj;
                    GpsPoint gpsPoint = FrameHeaders.parseHeader(recordInfo);
                    Message message = this.handler.obtainMessage(1011, gpsPoint);
                    this.handler.sendMessage(message);
                }
                break;
            }
            case GLMediaPlayer.MEDIAPLAYER_INFO_RECORDER_DONE: {
                finishRecording();
            }
        }
    }

    @Override
    public void onPlaybackState(boolean playing, int state) {
    }

    /**
     * Starts the play clock on the handler thread. In Wi‑Fi mode, seekMode 1 mutes the player. In
     * remote mode each prepared stream starts a recording at once.
     */
    @Override
    public void onMediaPrepared() {
        LogUtils.i("CameraPreviewView", "onMediaPrepared>>>>>>>>>>");

        this.handler.post(this::startPlayTimer);
        if (this.wifiConnected) {
            if (this.seekMode == 1) {
                this.player.mute(true);
            }
        } else {
            startRecording();
        }
    }

    /**
     * Removing playTimer before posting it keeps two tick chains from running together.
     */
    private void startPlayTimer() {
        this.progressView.setVisibility(View.GONE);
        this.handler.removeCallbacks(playTimer);
        this.handler.post(playTimer);
    }

    /**
     * Ticks once a second and re-posts itself before doing any work. It shows elapsedSeconds as
     * minutes and seconds, so 125 shows as 2 and 5. In remote mode, once elapsedSeconds reaches
     * playTimeLimit, it drops the URL, stops the stream and shows the save dialog.
     */
    public final Runnable playTimer = new Runnable() {
        @Override
        public void run() {
            CameraPreviewView.this.handler.postDelayed(this, 1000);
            CameraPreviewView.this.playTimeText.setText(String.format(CameraPreviewView.this.getContext().getString(R.string.format_play_time),
                    (elapsedSeconds / 60) % 60, elapsedSeconds % 60));
            if (!CameraPreviewView.this.wifiConnected && elapsedSeconds >= CameraPreviewView.this.playTimeLimit) {
                CameraPreviewView.this.liveUrl = null;
                CameraPreviewView.this.liveUrlSeconds = 0;
                // Cancels the re-post made at the start of this run.
                CameraPreviewView.this.handler.removeCallbacks(this);
                CameraPreviewView.this.stopPlayer();
                CameraPreviewView.this.showSaveDialog();
            } else {
                elapsedSeconds++;
            }
        }
    };


    /**
     * Clears pendingPlay, stores the limit, shows the spinner and the live UI through message
     * 1004, then restarts the player on url under seekLock. While the view is detached nothing
     * plays, but the UI still changes.
     */
    public void startMediaPlayer(String url, int duration) {
        this.pendingPlay = false;
        this.playTimeLimit = duration;
        this.progressView.setVisibility(View.VISIBLE);
        this.handler.sendEmptyMessage(1004);
        LogUtils.i("CameraPreviewView", "url: " + url);
        if (isAttachedToWindow()) {
            synchronized (this.seekLock) {
                if (this.player != null) {
                    // Any open recording is finalized and saved before the source changes.
                    stopRecording();
                    this.player.stop();
                    this.player.unregisterCallback(this);
                    this.player.setParameter("video-need-buffer", "0");
                    this.player.setDataSource(url, true);
                    this.player.start();
                    this.player.registerCallback(this);
                    // Set as soon as start is called; the clock waits for onMediaPrepared.
                    this.playing = true;
                } else {
                    LogUtils.d("CameraPreviewView", "startMediaPlayer MediaPlayer is null");
                }
            }
        }
    }

    /**
     * Names the file from the current time in yyyyMMddHHmmss, then _2 for camera B or _1
     * otherwise, ending in .mp4.tmp. Recording unmutes the player.
     */
    public final void startRecording() {
        this.recording = true;
        // recorded into a ".tmp" file that is renamed once recording stops
        this.recordFile = BreakthroughApp.appState.getDvrCachePath2()
                + File.separator + DateFormat.format("yyyyMMddHHmmss", new Date()).toString()
                + "_" + ("B".equals(this.cameraDir) ? this.KIND_H264 : this.KIND_JPEG)
                + ".mp4" + ".tmp";
        this.player.mute(false);
        this.player.startRecord(this.recordFile, this.recordDurationMs / 1000, -1);
    }

    /**
     * Acts only while a recording file is set. It strips .tmp, so name_1.mp4.tmp becomes
     * name_1.mp4, and renames the file. It then hides the dot, ends the 1013 blink loop, copies
     * the file to the album and toasts the result.
     */
    public final void stopRecording() {
        if (this.recordFile != null) {
            this.player.stopRecord();
            this.recording = false;
            File file = new File(this.recordFile);
            // indexOf finds the first ".tmp"; in names built by startRecording that text appears
            // only at the end.
            String newName = recordFile.substring(0, recordFile.indexOf(".tmp"));
            file.renameTo(new File(newName));
            this.recordFile = null;
            this.handler.removeMessages(1013);
            this.recordRedPoint.setVisibility(View.INVISIBLE);

            String serialNumber = BreakthroughApp.appState.getDeviceInfo() == null ? null : BreakthroughApp.appState.getDeviceInfo().getSerialNumber();

            boolean res = MediaSaver.saveVideoToAlbum2(getContext(), newName, !TextUtils.isEmpty(serialNumber) ?
                    serialNumber + "/capture" : "/capture");

            ToastUtils.showShort(res ? R.string.save_success : R.string.save_failed);
        }
    }

    /**
     * Discards the recording instead of saving it: it stops the recorder and removes the .tmp file
     * if one exists.
     */
    public void deleteTempRecording() {
        if (this.recordFile != null) {
            this.player.stopRecord();
            File temp = new File(this.recordFile);
            if (temp.exists()) {
                temp.delete();
            }
            this.recordFile = null;
        }
    }

    /**
     * Runs on the handler's thread. 1000 shows the last JPEG frame, 1003 restores the stopped UI
     * and 1004 switches to the live UI. 1012 hides the start button, 1013 blinks the red dot, and
     * 3001 and 3002 report download results. The other listed codes do nothing here.
     */
    public final void handleMessage2(Message msg) {
        switch (msg.what) {
            case 1000: {
                this.thumbView.setImageBitmap(this.frameBitmap);
                break;
            }
            case 1001: {
                break;
            }
            case 1002: {
                break;
            }
            case 1003: {
                this.progressView.setVisibility(View.GONE);
                this.thumbView.setVisibility(View.VISIBLE);
                this.playTimeText.setText(R.string.default_play_time);
                this.startButton.setImageResource(R.mipmap.ic_living_start);
                this.startButton.setVisibility(View.VISIBLE);
                // After stopping, the switch button stays visible only on devices with two or more
                // cameras.
                if (this.cameraCount < 2) {
                    this.switchCameraButton.setVisibility(View.GONE);
                }
                this.recordRedPoint.setVisibility(View.INVISIBLE);
                // Clears the version taken from socket text messages.
                this.protocolVersion = -1;
                break;
            }
            case 1004: {
                this.thumbView.setVisibility(View.GONE);
                this.startButton.setImageResource(R.mipmap.ic_living_stop);
                this.startButton.setVisibility(View.GONE);
                if (this.cameraCount > 1) {
                    this.switchCameraButton.setText(this.cameraLabels.get(this.cameraDir));
                    this.switchCameraButton.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 1005: {
                break;
            }
            case 1006: {
                break;
            }
            case 1007: {
                break;
            }
            case 1008: {
                break;
            }
            case 1009: {
                break;
            }
            case 1010: {
                break;
            }
            case 1011: {
                break;
            }
            case 1012: {
                this.startButton.setVisibility(View.INVISIBLE);
                break;
            }
            case 1013: {
                // Toggles the dot and re-sends itself every second until stopRecording removes the
                // pending 1013.
                if (this.recordRedPoint.getVisibility() == View.VISIBLE)
                    this.recordRedPoint.setVisibility(View.INVISIBLE);
                else
                    this.recordRedPoint.setVisibility(View.VISIBLE);

                this.handler.sendEmptyMessageDelayed(1013, 1000);
                break;
            }
            case 3001: {
                ToastUtils.showShort(R.string.tip_download_success);
                break;
            }
            case 3002: {
                ToastUtils.showShort(R.string.tip_download_failed);
                break;
            }
        }
    }

    /**
     * A null or empty URL is ignored. The file name converts recordTime from yyyy-MM-dd HH:mm:ss
     * to yyyyMMddHHmmss and appends the channel and .jpg; the listener then saves the file to the
     * album.
     */
    public void downloadSnapshot(String downloadUrl, String recordTime, int channel) {
        if (TextUtils.isEmpty(downloadUrl)) return;

        String outName = DateUtils.INSTANCE.convertDateFormat("yyyy-MM-dd HH:mm:ss",
                "yyyyMMddHHmmss",
                recordTime)
                + "_" + channel + ".jpg";
        DownloadTask task = new DownloadTask(outName, downloadListener, downloadUrl, null);
        DownloadManager.getInstance().add(task);
    }

    /**
     * Stays 0 until device info or a cameraNum pair sets it; switching cameras needs it to be
     * non-zero.
     */
    public int cameraCount = 0;
    /**
     * One letter used as the key into cameraLabels; "B" selects the rear channel.
     */
    public String cameraDir = "F";
    /**
     * Set from a version pair in socket text and reset to -1 by message 1003.
     */
    public int protocolVersion = -1;

    /**
     * Glide shows the placeholder while loading and when the load fails.
     */
    public void loadThumbnail(String thumb) {
        com.bumptech.glide.Glide.with(this)
                .load(thumb)
                .placeholder(R.mipmap.img_placeholder)
                .error(R.mipmap.img_placeholder)
                .into(thumbView);
    }

    /**
     * Chooses the delivery path throughout: true uses the device WebSocket, false the controller's
     * remote channel.
     */
    public boolean wifiConnected = false;

    /**
     * Switches to remote mode, re-reads camera info and loads the current channel; playback then
     * starts only if pendingPlay was already set.
     */
    public void showRemoteConnect() {
        LogUtils.i("CameraPreviewView", "showRemoteConnect>>>>>>>>>>> ");
        this.connectWayText.setText(R.string.remote_play);
        this.wifiConnected = false;
        this.progressView.setVisibility(View.GONE);
        this.startButton.setVisibility(View.VISIBLE);
        this.refreshCameraInfo();
        this.controller.loadChannel("B".equals(this.cameraDir) ? Channel.REAR : Channel.FRONT, false);
    }

    /**
     * Included in each seek command. Values 1 and 2 make restartSeekPlayer set video-need-buffer
     * to 0 and other values set it to 1. Values 3 and 4 on camera F turn on the first-byte check
     * in onMessage(ByteBuffer).
     */
    public int seekMode = 1;
    /**
     * Raised by each setCameraSeekMode call; a binary frame is kept only if it starts with the
     * current value.
     */
    public int seekCookie = 0;

    /**
     * Switches to Wi‑Fi mode and releases the remote channel and its cached URL; the stream begins
     * when the user opens the socket.
     */
    public void showWifiConnect() {
        this.connectWayText.setText(R.string.wifi_play);
        this.wifiConnected = true;
        this.progressView.setVisibility(View.GONE);
        this.startButton.setVisibility(View.VISIBLE);
        this.controller.closeChannelLive("B".equals(this.cameraDir) ? Channel.REAR : Channel.FRONT);
        this.liveUrl = null;
        this.liveUrlSeconds = 0;

    }

    public void showConnecting() {
        this.connectWayText.setText(R.string.connecting_wifi);
        this.progressView.setVisibility(View.VISIBLE);
        this.startButton.setVisibility(View.GONE);
    }

    /**
     * Set by startRecording and cleared by stopRecording. The stop and delete paths check
     * recordFile being non-null, not this flag.
     */
    public boolean recording = false;
    public String recordFile = null;

    /**
     * liveUrlSeconds restarts at 0 and seekTicker restarts, so a new URL is kept for about 61 seconds.
     */
    public void startPlayback(String playUrl, int timeMs) {
        this.liveUrlSeconds = 0;
        this.playTimeLimit = timeMs;
        this.liveUrl = playUrl;

        // Removing the ticker before posting it keeps only one chain counting.
        this.handler.removeCallbacks(seekTicker);
        this.handler.post(seekTicker);

        // Only a start click or a camera switch that was waiting for this URL starts playback
        // here.
        if (this.pendingPlay) startMediaPlayer(this.liveUrl, this.playTimeLimit);
    }

    /**
     * playTimer compares it with elapsedSeconds, which grows by one each second.
     */
    public int playTimeLimit = 0;
    public int elapsedSeconds = 0;
    /**
     * Set when playback was requested before a URL existed; startMediaPlayer clears it.
     */
    public boolean pendingPlay = false;
    public int liveUrlSeconds = 0;

    // drops the live url and asks for a new one once it has been kept for more than 60 seconds
    public final Runnable seekTicker = new Runnable() {
        @Override
        public void run() {
            // The check comes before the increment, so the drop happens on the run that finds the
            // count at 61. Closing the channel means the next request fetches a new URL.
            if (CameraPreviewView.this.liveUrlSeconds > 60) {
                CameraPreviewView.this.liveUrl = null;
                CameraPreviewView.this.liveUrlSeconds = 0;
                CameraPreviewView.this.handler.removeCallbacks(this);
                CameraPreviewView.this.controller.closeChannelLive("B".equals(cameraDir) ? Channel.REAR : Channel.FRONT);
            } else {
                CameraPreviewView.this.handler.postDelayed(this, 1000);
                ++CameraPreviewView.this.liveUrlSeconds;
            }
        }
    };


    @Override
    public void onPause() {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onReleased() {

    }

    private void setCameraSeekMode(String param) {
        String cmd;
        synchronized (this.seekLock) {
            // The cookie is raised before the flush and the restart, and all three happen under
            // seekLock. Binary frames still in flight for the old request then fail the cookie
            // check in onMessage(ByteBuffer). For example, with seekCookie at 0 and cameraDir F this sends
            // "{seekcookie:1,appVerion:4,seekmode:1,cameraDir:F}".
            cmd = "{seekcookie:" + (++this.seekCookie) + ",appVerion:4," + param + "}";
            this.decodeThread.flush();
            restartSeekPlayer();
        }
        LogUtils.i("CameraPreviewView", "setCameraSeekMode WebSocket Send command " + cmd);
        // The command is sent after the lock is released. Without an open socket the player is
        // still restarted, but nothing is sent.
        if (this.webSocket != null && this.webSocket.isOpen()) {
            this.webSocket.send(cmd);
        }
    }

    /**
     * Unlike startMediaPlayer, it gives the player no URL. Data reaches the player through
     * writeBuffer in onMessage(ByteBuffer), and any open recording is saved first.
     */
    public final void restartSeekPlayer() {
        synchronized (this.seekLock) {
            if (this.player != null) {
                stopRecording();
                this.player.stop();
                this.player.unregisterCallback(this);
                LogUtils.i("CameraPreviewView", "startMediaPlayer mSeekMode is:" + this.seekMode);
                this.player.setParameter("video-need-buffer",
                        (this.seekMode == 1 || this.seekMode == 2) ? "0" : "1");
                this.player.setDataSource(0L, false);
                this.player.start();
                this.player.registerCallback(this);
                this.playing = true;
            } else {
                LogUtils.d("CameraPreviewView", "startMediaPlayer MediaPlayer is null");
            }
        }
    }

    /**
     * Closes any old socket, then connects to port 8129 on the device. New-protocol devices use
     * the high path, get seekMode 1 and binary mode; older devices send JPEG frames. Errors from
     * close or connect are printed, not rethrown.
     */
    public void connectWebSocket() {
        try {
            if (this.webSocket != null) this.webSocket.close();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        String uriText;
        if (CameraConnectManager.isNewProtocolServer()) {
            this.seekMode = 1;
            uriText = "ws://" + CameraConnectManager.deviceIp + ":8129/webcam_preview_high";
        } else {
            uriText = "ws://" + CameraConnectManager.deviceIp + ":8129/webcam_preview";
        }
        LogUtils.w("CameraPreviewView", "preview uri = " + uriText);

        try {
            this.webSocket = new PreviewSocket(new URI(uriText), CameraConnectManager.isNewProtocolServer());
            this.webSocket.connect();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }


    /**
     * Its callbacks run on the WebSocket library's own thread, so UI work goes through the handler
     * and shared state goes through seekLock.
     */
    public class PreviewSocket extends WebSocketClient {

        /**
         * True means each frame is media data prefixed with a 4-byte seek cookie; false means each
         * frame is a whole JPEG image.
         */
        public boolean binaryMode;

        public PreviewSocket(URI epAddress, boolean binaryRaw) {
            super(epAddress);
            this.binaryMode = binaryRaw;
        }

        private void showProgress() {
            CameraPreviewView.this.progressView.setVisibility(View.VISIBLE);
        }

        private void reconnectPreview() {
            CameraPreviewView.this.switchConnection();
        }

        /**
         * Both onClose and onError send message 1003, which puts the view back in its stopped
         * state.
         */
        @Override
        public void onClose(int code, String reason, boolean remote) {
            LogUtils.w("CameraPreviewView", "onClose");
            CameraPreviewView.this.handler.sendEmptyMessage(1003);
        }

        @Override
        public void onError(Exception exception) {
            LogUtils.w("CameraPreviewView", "WebSocket onError: " + exception);
            CameraPreviewView.this.handler.sendEmptyMessage(1003);
        }

        /**
         * Parses text made of comma-separated key:value pairs after the first four characters,
         * matching keys by substring. A cameraNum pair clears cameraList, so the cameraDir pairs
         * after it rebuild the list; for example "cameraNum:2,cameraDir:F,cameraDir:B,cameraCur:F"
         * yields list [F, B] with cameraDir F. seekmode and seekError are forwarded together as
         * message 1008, and only when both appear.
         */
        @Override
        public void onMessage(String command) {
            int seekModeValue = -1;
            int seekError = -1;
            synchronized (CameraPreviewView.this.seekLock) {
                // Text shorter than four characters throws StringIndexOutOfBoundsException, and a
                // non-numeric value for a numeric key throws NumberFormatException.
                String content = command.substring(4);
                LogUtils.w("CameraPreviewView", "onMessage command:" + content);
                for (String item : content.split(",")) {
                    String[] pair = item.split(":");
                    if (pair[0].contains("seekmode")) {
                        seekModeValue = Integer.parseInt(pair[1]);
                    } else if (pair[0].contains("seekError")) {
                        seekError = Integer.parseInt(pair[1]);
                    } else if (pair[0].contains("cameraNum")) {
                        CameraPreviewView.this.cameraCount = (Integer.parseInt(pair[1]));
                        CameraPreviewView.this.cameraList.clear();
                        CameraPreviewView.this.handler.sendEmptyMessage(1004);
                    } else if (pair[0].contains("cameraDir")) {
                        CameraPreviewView.this.cameraList.add(pair[1]);
                    } else if (pair[0].contains("cameraWidth")) {
                        // frame size is not used
                    } else if (pair[0].contains("cameraHeight")) {
                        // frame size is not used
                    } else if (pair[0].contains("cameraCur")) {
                        CameraPreviewView.this.cameraDir = pair[1];
                    } else if (pair[0].contains("cameraComment")) {
                        int rate = Integer.parseInt(pair[1]);
                        Message msg = CameraPreviewView.this.handler.obtainMessage(1010, rate, 0);
                        CameraPreviewView.this.handler.sendMessage(msg);
                    } else if (pair[0].contains("version")) {
                        CameraPreviewView.this.protocolVersion = (Integer.parseInt(pair[1]));
                    }
                }
            }
            if (seekModeValue != -1 && seekError != -1) {
                Message msg = CameraPreviewView.this.handler.obtainMessage(1008, seekModeValue, seekError);
                CameraPreviewView.this.handler.sendMessage(msg);
            }
        }

        /**
         * In binary mode, it reads the cookie and drops the frame if the cookie is stale. It
         * copies the rest, hands media-looking data to the player and turns header-tagged data
         * into GPS message 1011. Otherwise it decodes the whole array on decodeThread.
         */
        @Override
        public void onMessage(ByteBuffer message) {
            if (binaryMode) {
                synchronized (CameraPreviewView.this.seekLock) {
                    // frames belonging to an older seek request are dropped
                    int seekIndex = message.getInt();
                    if (seekIndex != CameraPreviewView.this.seekCookie) {
                        LogUtils.i("CameraPreviewView",
                                "skip this WebSocket Msg mSeekCookie = " + CameraPreviewView.this.seekCookie
                                        + " receive seekIndex = " + seekIndex);
                        return;
                    }
                    try {
                        // The position is saved after the cookie read and restored after the copy,
                        // leaving the buffer just past the cookie.
                        int position = message.position();
                        // The size is the backing array length minus the 4 cookie bytes, so a
                        // 1004-byte frame gives 1000 bytes of data.
                        int size = message.array().length - 4;
                        final byte[] data = new byte[size];
                        message.get(data, 0, size);

                        if (CameraPreviewView.this.player != null && FrameHeaders.looksLikeMedia(data)) {
                            // For camera F in seekMode 3 or 4, only data whose first byte is 0x47
                            // reaches the player; other data is logged and skipped.
                            if (CameraPreviewView.this.cameraDir.equals("F")
                                    && (CameraPreviewView.this.seekMode == 3 || CameraPreviewView.this.seekMode == 4)) {
                                if (data[0] != 0x47) {
                                    LogUtils.e("CameraPreviewView",
                                            "Skip error WebSocket message data: " + data[0] + " " + data[3]);
                                } else {
                                    CameraPreviewView.this.player.writeBuffer(data);
                                }
                            } else {
                                CameraPreviewView.this.player.writeBuffer(data);
                            }
                        }

                        if (FrameHeaders.hasHeaderMagic(data)) {
                            GpsPoint point = FrameHeaders.parseHeader(data);
                            Message msg = CameraPreviewView.this.handler.obtainMessage(1011, point);
                            CameraPreviewView.this.handler.sendMessage(msg);
                        }
                        ((Buffer) message).position(position);
                    } catch (OutOfMemoryError error) {
                        error.printStackTrace();
                        // Posted so that the socket toggle runs on the handler thread instead of
                        // inside this lock.
                        CameraPreviewView.this.handler.post(this::reconnectPreview);
                    }
                }
            } else {
                CameraPreviewView.this.decodeThread.submit(new DecodeTask() {
                    @Override
                    public void execute() {
                        try {
                            // decodeByteArray returns null for data it cannot decode, and message
                            // 1000 then clears the shown image.
                            CameraPreviewView.this.frameBitmap = BitmapFactory.decodeByteArray(
                                    message.array(), 0, message.array().length);
                        } catch (OutOfMemoryError error) {
                            error.printStackTrace();
                            CameraPreviewView.this.handler.post(this::reconnect);
                        }
                        // Only the latest frame needs showing, so a pending 1000 is replaced
                        // rather than queued again.
                        CameraPreviewView.this.handler.removeMessages(1000);
                        CameraPreviewView.this.handler.sendEmptyMessage(1000);
                    }

                    @Override
                    public void cancel() { }

                    private void reconnect() {
                        CameraPreviewView.this.switchConnection();
                    }
                });
            }
        }

        /**
         * Shows the live UI and spinner, then calls switchCameraInternal(false). That sends the
         * current camera with a fresh cookie and restarts the player for incoming frames.
         */
        @Override
        public void onOpen(ServerHandshake data) {
            LogUtils.w("CameraPreviewView", "onOpen");
            CameraPreviewView.this.handler.sendEmptyMessage(1004);
            CameraPreviewView.this.handler.post(this::showProgress);
            CameraPreviewView.this.switchCameraInternal(false);
        }
    }
}
