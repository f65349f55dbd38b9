/*
 * Shows a dash camera's live picture in one view and drives it by two paths, chosen by
 * mIsDeviceWifiConnected. On WiFi, an IjkVideoView plays an RTSP stream built from
 * ApiConstants.M8_URL and cameraIndex. Otherwise, a GLMediaPlayer plays a link taken in through
 * setLiveSource and onLiveConnected, and records it to a temporary file that the user later saves
 * or discards. On the remote path, clicks pass through checkExpire and ask the host
 * DvrPreviewFragment for a link. Two Runnables on one WeakHandler count play seconds and end a
 * remote session at its limits, and message-driven view changes run in handleUiMessage.
 * setMyFragment must be called before any click or lifecycle call, since mFragment is used without
 * a null check.
 */
package com.valtelio.breakthrough.pages.dvr.m8.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.media.tool.FrameHeaders;
import com.media.tool.GLMediaPlayer;
import com.media.tool.GpsPoint;
import com.valtelio.breakthrough.BreakthroughApp;
import com.valtelio.breakthrough.R;
import com.valtelio.breakthrough.network.ApiConstants;
import com.valtelio.breakthrough.pojo.DeviceFeature;
import com.valtelio.ijkplayer.IjkVideoView;

import constants.Channel;

import app.dialog.LoadingDialog;

import video.ffmpeg.DownloadManager;
import video.ffmpeg.DownloadTask;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import player.MediaPlayerCallback;

import app.dvr.preview.DvrPreviewFragment;

import util.ViewUtils;

import app.settings2.DateUtils;
import app.settings2.DeviceModels;
import app.settings2.MediaSaver;

public class M8CameraPreviewView extends FrameLayout implements MediaPlayerCallback {

    private static final String TAG = "M8CameraPreviewView";
    /**
     * Seconds counted by mLiveLinkSeconds before mLivePlayTimeoutTask ends a remote session; it is
     * read through mMaxLiveTimeout.
     */
    private static final int DEFAULT_LIVE_TIMEOUT = 60;
    /**
     * Codes for messages posted to mHandler; handleUiMessage switches on them to update the views
     * on the handler's thread.
     */
    private static final int MSG_STOP_PLAY = 1003;
    private static final int MSG_PLAY = 1004;
    private static final int MSG_FRAME_HEADER = 1011;
    private static final int MSG_UPDATE_RECORD_TIME = 1013;
    private static final int MSG_SAVE_SUCCESS = 3001;
    private static final int MSG_SAVE_FAIL = 3002;

    /**
     * Delay between runs of both timer Runnables, so each counter step is one second.
     */
    private static final long LIVE_CHECK_INTERVAL = 1000L;

    public final int mMaxLiveTimeout = DEFAULT_LIVE_TIMEOUT;
    public final int mSeekMode = 1;
    /**
     * Maps the camera codes F, D and B to display labels; it is filled in initViews.
     */
    public final Map<String, String> CAMERA_LABELS = new HashMap<>();
    /**
     * Cycle order used by switchCamera; it is filled with F, D, B only when the device reports
     * more than one camera.
     */
    public final List<String> CAMERA_ORDER = new ArrayList<>(4);

    /**
     * Held around GLMediaPlayer start and stop in startPreview and stopPreview, and around the
     * index search in switchCamera.
     */
    public final Object mRecordLock = new Object();
    /**
     * All timers, delayed posts and UI messages go through this one handler, so removeCallbacks
     * and removeMessages on it cancel them.
     */
    public final WeakHandler mHandler;
    public final DownloadManager.DownloadListener mDownloadListener;
    public final LoadingDialog mLoadingDialog;

    public DvrPreviewFragment mFragment;

    public GLMediaPlayer mediaPlayer4G;
    public IjkVideoView ijkPlayerM8;
    public ImageView recordRedpoint;
    public TextView tvPlyTime;
    public TextView switchCameraText;
    public ImageView previewButton;
    public TextView tvConnectWay;
    public ProgressBar progressBar;
    public RelativeLayout liveCamera;
    public ImageView mImageView;

    /**
     * Passed to startRecord after dividing by 1000, so 5000 gives 5.
     */
    public int mRecordLimitMs = 5000;
    /**
     * 当前摄像机
     */
    public Channel currentChannel = null;
    public AlertDialog mAlertDialog;
    /**
     * Set when a link is requested from the fragment and cleared in onLiveConnected.
     */
    public boolean mWaitForLiveLink = false;

    /**
     * Stream index for the current camera, set by updatePositionByCurrent and used in the RTSP
     * path and the record file name.
     */
    public int cameraIndex = 1;
    /**
     * Camera count from DeviceFeature; it stays 0 when no feature is available, and switchCamera
     * then keeps the same camera.
     */
    public int mCameraCount = 0;
    public String currentCamera = "F";

    public boolean mIsRecordingStarted = false;
    /**
     * Path of the temporary recording, ending in .tmp; while null, saveRecording and
     * discardRecording do nothing.
     */
    public String mRecordFilePath = null;
    public boolean mIsPlaying = false;
    public boolean mIsDeviceWifiConnected = false;
    /**
     * Remote play limit from setLiveSource, compared against mCurrentTime, which counts the
     * seconds shown in tvPlyTime.
     */
    public int mLimitTime = 0;
    public int mCurrentTime = 0;

    public String mLiveLink = null;
    public int mLiveLinkSeconds = 0;

    public final Runnable mLivePlayTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // mLiveLinkSeconds is increased once per second by mPlayTimeTask. When it passes
            // mMaxLiveTimeout (60), about 61 s after counting starts, the live session is ended
            // and the link is requested again. Within the limit, the check only reschedules while
            // mIsPlaying; otherwise it stops polling.
            if (mLiveLinkSeconds <= mMaxLiveTimeout) {
                if (mIsPlaying) {
                    mHandler.postDelayed(this, LIVE_CHECK_INTERVAL);
                }
            } else {
                LogUtils.i(TAG, "------直播结束");
                mLiveLink = null;
                mLiveLinkSeconds = 0;
                mCurrentTime = 0;
                mHandler.removeCallbacks(this);
                // The prompt comes before stopPreview; stopPreview stops the recorder but keeps
                // mRecordFilePath, so the prompt can still save or discard the file.
                showSaveDialog();
                updatePositionByCurrent();
                stopPreview();
                mFragment.closeChannelLive(currentChannel);
            }
        }
    };

    public final Runnable mPlayTimeTask = new Runnable() {
        @Override
        public void run() {
            LogUtils.i(TAG, "------直播计时：" + mLiveLinkSeconds + "s");
            // The session counter only advances here, so the 60-second check in
            // mLivePlayTimeoutTask moves only while this timer runs.
            mLiveLinkSeconds++;
            mHandler.postDelayed(this, LIVE_CHECK_INTERVAL);
            // Shows mCurrentTime as minutes and seconds; for 125 s this gives 125 / 60 % 60 = 2
            // and 125 % 60 = 5.
            tvPlyTime.setText(String.format(getContext().getString(R.string.format_play_time),
                    mCurrentTime / 60 % 60, mCurrentTime % 60));
            // The check runs before the increment, so with a limit of 30 the stream stops on the
            // run that shows 30; stopPreview also removes the repost queued just above.
            if (!mIsDeviceWifiConnected && mediaPlayer4G.isPlaying() && mCurrentTime >= mLimitTime) {
                stopPreview();
                mHandler.removeCallbacks(mLivePlayTimeoutTask);
                showSaveDialog();
                return;
            }
            mCurrentTime++;
        }
    };

    /**
     * Forwards each message to handleUiMessage through a weak reference, so queued messages and
     * delayed posts do not keep the view alive; once the view is collected, messages are dropped.
     */
    public static final class WeakHandler extends Handler {
        public final WeakReference<M8CameraPreviewView> viewRef;

        public WeakHandler(M8CameraPreviewView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            M8CameraPreviewView view = viewRef.get();
            if (view != null) {
                view.handleUiMessage(msg);
            }
        }
    }

    /**
     * The handler and listener are created before initViews inflates the layout and wires the
     * clicks and timers that use them.
     */
    public M8CameraPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler = new WeakHandler(this);
        mDownloadListener = new DownloadManager.DownloadListener() {
            @Override
            public void onProgress(DownloadTask task, int percent) {
            }

            @Override
            public void onFinish(DownloadTask task, boolean done) {
                LogUtils.i("文件下载成功信息: " + task.getFilePath());
                // A failed or cancelled download counts as a failed save. Each kind of message is
                // removed before it is sent, so at most one toast of each kind is pending.
                if (done) {
                    boolean saved = MediaSaver.saveImgToAlbum2(getContext(), task.getFilePath(), "pic");
                    if (saved) {
                        mHandler.removeMessages(MSG_SAVE_SUCCESS);
                        mHandler.sendEmptyMessage(MSG_SAVE_SUCCESS);
                    } else {
                        mHandler.removeMessages(MSG_SAVE_FAIL);
                        mHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                    }
                } else {
                    mHandler.removeMessages(MSG_SAVE_FAIL);
                    mHandler.sendEmptyMessage(MSG_SAVE_FAIL);
                }
            }

            @Override
            public void onStart(DownloadTask task) {
            }
        };
        mLoadingDialog = null;
        mAlertDialog = new AlertDialog.Builder(getContext()).create();
        initViews(context);
    }

    public final void initViews(Context context) {
        // Inflates into this FrameLayout, so every findViewById below searches the inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.view_camera_player_m8, this);
        mediaPlayer4G = findViewById(R.id.playerView4G);
        ijkPlayerM8 = findViewById(R.id.playerViewWIFI);
        recordRedpoint = findViewById(R.id.recordRedpoint);
        tvPlyTime = findViewById(R.id.tvPlayTime);
        switchCameraText = findViewById(R.id.btSwitchCamera);
        previewButton = findViewById(R.id.btPreviewStart);
        tvConnectWay = findViewById(R.id.tvConnectWay);
        progressBar = findViewById(R.id.progressView);
        liveCamera = findViewById(R.id.playerLayout);
        mImageView = findViewById(R.id.ivThumb);
        ImageView captureImage = findViewById(R.id.ivCapture);
        CAMERA_LABELS.put("F", context.getString(R.string.camera_front));
        CAMERA_LABELS.put("D", context.getString(R.string.camera_free));
        CAMERA_LABELS.put("B", context.getString(R.string.camera_back));

        // The labels must be filled before this lookup, or get returns null for currentCamera.
        switchCameraText.setText(CAMERA_LABELS.get(currentCamera));
        ViewUtils.setClickListener(previewButton, this::onPlayClick);
        ViewUtils.setClickListener(switchCameraText, this::onSwitchCameraClick);
        ViewUtils.setClickListener(liveCamera, this::onPreviewClick);
        ViewUtils.setClickListener(captureImage, this::onCaptureClick);
        // Runs last, so the label, visibility and camera order it sets come from the device's
        // reported camera count.
        updateCameraCount();
    }

    public final void updateCameraCount() {
        final DeviceFeature deviceFeature = BreakthroughApp.instance.getDeviceFeature();
        if (deviceFeature != null) {
            mCameraCount = (deviceFeature.getCameraCount() == 0) ? 0 : deviceFeature.getCameraCount();
        }
        // With one or zero cameras, the switch text keeps its layout visibility and CAMERA_ORDER
        // is left as it was.
        if (mCameraCount > 1) {
            currentCamera = "F";
            switchCameraText.setText(CAMERA_LABELS.get(currentCamera));
            switchCameraText.setVisibility(VISIBLE);
            CAMERA_ORDER.clear();
            CAMERA_ORDER.add("F");
            CAMERA_ORDER.add("D");
            CAMERA_ORDER.add("B");
        }
    }

    /**
     * On WiFi, toggles the RTSP stream directly. On the remote path, it first checks the active
     * mode, then either stops and offers to save the recording, or closes the channel's old live
     * session and asks the fragment for a new link, showing the progress bar until onLiveConnected
     * hides it.
     */
    private void onPlayClick(View view) {
        LogUtils.i(TAG, "------播放按钮 设备WiFi连接: " + mIsDeviceWifiConnected + "--正在播放：" + mIsPlaying);
        if (mIsDeviceWifiConnected) {
            if (mIsPlaying) {
                stopPreview();
            } else {
                // cameraIndex and currentChannel are refreshed first so they match currentCamera.
                updatePositionByCurrent();
                startPreview();
            }
        } else {
            if (checkExpire()) {
                return;
            }
            if (mIsPlaying) {
                stopPreview();
                showSaveDialog();
            } else {
                LogUtils.i(TAG, "开启直播>>>>>>>>>>>", "直播链接: " + mLiveLink);
                mWaitForLiveLink = true;
                updatePositionByCurrent();
                mFragment.closeChannelLive(currentChannel);
                progressBar.setVisibility(VISIBLE);
                mFragment.loadChannel(currentChannel, true);
            }
        }
    }

    private void onSwitchCameraClick(View view) {
        if (mIsDeviceWifiConnected) {
            switchCamera();
        } else {
            if (checkExpire()) {
                return;
            }
            switchCamera();
        }
    }


    /**
     * Runs 3 s after a tap on the preview; if playing stopped meanwhile, the button stays visible.
     */
    private void hidePreviewButton() {
        if (mIsPlaying) {
            previewButton.setVisibility(GONE);
        }
    }

    /**
     * While playing, a tap on the player shows the hidden stop button for 3 seconds; taps while it
     * is already visible do nothing.
     */
    private void onPreviewClick(View view) {
        LogUtils.i(TAG, "------正在直播预览: " + mIsPlaying);

        if (!mIsDeviceWifiConnected && checkExpire()) {
            return;
        }
        if (mIsPlaying && previewButton.getVisibility() != VISIBLE) {
            previewButton.setVisibility(VISIBLE);
            mHandler.postDelayed(this::hidePreviewButton, 3000);
        }
    }

    private void onCaptureClick(View v) {
        if (!mIsDeviceWifiConnected && checkExpire()) {
            return;
        }
        mFragment.takeSnapshot();
    }

    /**
     * Returns true and shows a toast when the app's active mode is 2 or 1, with a different
     * message for each; any other mode returns false. Every click handler here consults it only on
     * the remote path.
     */
    public final boolean checkExpire() {
        LogUtils.i(TAG, "------日期计划状态: " + BreakthroughApp.instance.getActiveMode());
        if (BreakthroughApp.instance.getActiveMode() == 2) {
            ToastUtils.showShort(R.string.expire_tip);
            return true;
        } else if (BreakthroughApp.instance.getActiveMode() == 1) {
            ToastUtils.showShort(R.string.expire_immediately);
            return true;
        }
        return false;
    }

    private void updateCameraLabel() {
        if (switchCameraText != null) {
            switchCameraText.setText(CAMERA_LABELS.get(currentCamera));
        }
    }

    /**
     * Hides the record dot, then asks whether to keep the recording. The dialog cannot be
     * cancelled, so one of its two buttons decides: confirm hands the save to the fragment, cancel
     * deletes the temporary file.
     */
    public final void showSaveDialog() {
        recordRedpoint.setVisibility(INVISIBLE);
        AlertDialog.Builder ab = new AlertDialog.Builder(getContext());
        ab.setTitle("提示").setMessage("直播已结束，是否保存该段视频？").setCancelable(false)
                .setPositiveButton(R.string.confirm, this::onConfirmSave)
                .setNegativeButton(R.string.cancel, this::onCancelSave);
        ab.show();
    }

    private void onConfirmSave(DialogInterface dialog, int which) {
        mFragment.saveRecordingIfPermitted();
    }

    private void onCancelSave(DialogInterface dialog, int which) {
        discardRecording();
    }

    /**
     * Builds the file name by turning dateTime from yyyy-MM-dd HH:mm:ss into yyyyMMdd_HHmmss, then
     * adding _index.jpg; an empty url does nothing. The manager is set up on first use, and the
     * result arrives in mDownloadListener, which saves to the album and queues a toast.
     */
    public void downloadImage(String url, String dateTime, int index) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String fileName = DateUtils.INSTANCE.convertDateFormat("yyyy-MM-dd HH:mm:ss", "yyyyMMdd_HHmmss", dateTime)
                + "_" + index + ".jpg";
        DownloadTask task = new DownloadTask(fileName, mDownloadListener, url, null);
        if (DownloadManager.getInstance() == null) {
            DownloadManager.init();
        }
        DownloadManager.getInstance().add(task);
    }

    /**
     * Only the remote path refreshes the channel here; playback is not restarted.
     */
    public void onResume() {
        LogUtils.i(TAG, "onResume>>>>>>>>>>>");
        if (!mIsDeviceWifiConnected) {
            Log.d(TAG, "4G直播");
            updatePositionByCurrent();
        }
    }

    /**
     * Forces a 16:5 ratio; liveCamera's layout params must be ConstraintLayout params, or the cast
     * fails.
     */
    public void setPlayerRatio() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) liveCamera.getLayoutParams();
        layoutParams.dimensionRatio = "16:5";
        liveCamera.setLayoutParams(layoutParams);

        liveCamera.invalidate();
    }

    /**
     * A running preview drops its recording before stopping, so nothing is kept. On the remote
     * path, the link and counters are also reset and the channel's live session is closed, so the
     * next play asks for a new link.
     */
    public void onPause() {
        if (mIsPlaying) {
            mHandler.removeCallbacks(mPlayTimeTask);
            discardRecording();
            stopPreview();
        }
        if (!mIsDeviceWifiConnected) {
            mLiveLink = null;
            mLiveLinkSeconds = 0;
            mCurrentTime = 0;
            mHandler.removeCallbacks(mLivePlayTimeoutTask);
            updatePositionByCurrent();
            mFragment.closeChannelLive(currentChannel);
        }
    }

    /**
     * Frees both players after stopping the play timer.
     */
    public void release() {
        mHandler.removeCallbacks(mPlayTimeTask);

        if (mediaPlayer4G != null) {
            mediaPlayer4G.destroy();
        }
        if (ijkPlayerM8 != null) {
            ijkPlayerM8.stopPlayback();
            ijkPlayerM8.release(true);
            ijkPlayerM8.stopBackgroundPlay();
        }
    }

    /**
     * Resets both counters so a new link starts a fresh session with its own limit.
     */
    public void setLiveSource(String liveLink, int limitTime) {
        mLiveLinkSeconds = 0;
        mCurrentTime = 0;
        mLimitTime = limitTime;
        mLiveLink = liveLink;
    }

    public void loadThumbnail(String thumbName) {
        Glide.with(this).load(thumbName)
                .placeholder(R.mipmap.img_placeholder)
                .error(R.mipmap.img_placeholder)
                .into(mImageView);
    }

    /**
     * Marks the remote path and hides the WiFi player. It does not start playing, but recounts
     * cameras and refreshes the channel for the next link request.
     */
    public void switchTo4G() {
        LogUtils.i(TAG, "4G直播>>>>>>>>>>> ");
        tvConnectWay.setText(R.string.remote_play);
        mIsDeviceWifiConnected = false;
        if (ijkPlayerM8.getVisibility() == VISIBLE) {
            LogUtils.i(TAG, "------隐藏WIFI直播播放器控件");
            ijkPlayerM8.setVisibility(GONE);
        }
        progressBar.setVisibility(GONE);
        previewButton.setVisibility(VISIBLE);

        updateCameraCount();
        updatePositionByCurrent();
    }

    /**
     * Marks the WiFi path and ends any remote session. The channel is refreshed before its live
     * session is closed, and the link and counters are cleared, so a later return to the remote
     * path must fetch a new link.
     */
    public void switchToWifi() {
        LogUtils.i(TAG, "wifi直播>>>>>>>>>>> ");
        tvConnectWay.setText(R.string.wifi_play);
        mIsDeviceWifiConnected = true;
        ijkPlayerM8.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        previewButton.setVisibility(VISIBLE);

        updatePositionByCurrent();
        mFragment.closeChannelLive(currentChannel);
        mLiveLink = null;
        mLiveLinkSeconds = 0;
        mCurrentTime = 0;
    }

    /**
     * Switches to the remote path, closes and stops any current session, then asks the fragment
     * for a new link for the current channel.
     */
    public void getLivingUrl() {
        switchTo4G();
        mFragment.closeChannelLive(currentChannel);
        stopPreview();
        mFragment.loadChannel(currentChannel, true);
    }

    /**
     * The channel is the same on every device, but the index differs: on an M8 device F, B, D give
     * 1, 0, 2, and otherwise 1, 2, 3. Any other code leaves both fields unchanged.
     */
    public final void updatePositionByCurrent() {
        boolean isM8 = DeviceModels.INSTANCE.isM8Device();

        switch (currentCamera) {
            case "F":
                cameraIndex = isM8 ? 1 : 1;
                currentChannel = isM8 ? Channel.FRONT : Channel.FRONT;
                break;
            case "B":
                cameraIndex = isM8 ? 0 : 2;
                currentChannel = isM8 ? Channel.REAR : Channel.REAR;
                break;
            case "D":
                cameraIndex = isM8 ? 2 : 3;
                currentChannel = isM8 ? Channel.FREE : Channel.FREE;
                break;
            default:
                break;
        }
    }

    /**
     * Stops any running preview first; on the remote path this also offers to save the recording
     * and clears the link, so the next camera gets its own. It then moves to the next code in
     * CAMERA_ORDER and either requests a link or, on WiFi, starts the RTSP stream even if nothing
     * was playing before.
     */
    public final void switchCamera() {
        LogUtils.i(TAG, "------切换摄像机" + "  正在直播预览：" + mIsPlaying);
        if (mIsPlaying) {
            // 停止播放
            stopPreview();
            mHandler.removeCallbacks(mPlayTimeTask);
            if (!mIsDeviceWifiConnected) {
                mHandler.removeCallbacks(mLivePlayTimeoutTask);
                showSaveDialog();
                mLiveLink = null;
                mLiveLinkSeconds = 0;
                mCurrentTime = 0;
            }
        }
        String nextCamera = currentCamera;
        if (mCameraCount != 0) {
            synchronized (mRecordLock) {
                int currentIndex = 0;
                // Finds the position of currentCamera among the first mCameraCount codes; if it is
                // absent, the loop ends at mCameraCount.
                while (currentIndex < mCameraCount && !currentCamera.equals(CAMERA_ORDER.get(currentIndex))) {
                    currentIndex++;
                }
                // Wraps around: with 3 cameras, B at 2 gives (2 + 1) % 3 = 0, so F. With 2 cameras
                // the cycle is F and D, and a current B ends the loop at 2, giving 3 % 2 = 1, so
                // D.
                currentIndex = (currentIndex + 1) % mCameraCount;
                nextCamera = CAMERA_ORDER.get(currentIndex);
            }
        }

        LogUtils.i(TAG, "摄像机切换: " + currentCamera + "-->" + nextCamera);
        currentCamera = nextCamera;
        updatePositionByCurrent();

        if (!mIsDeviceWifiConnected) {
            mWaitForLiveLink = true;
            mFragment.loadChannel(currentChannel, true);
        } else {
            // 开始播放
            startPreview();
            LogUtils.i(TAG, "------当前摄像头: " + currentCamera);
        }
        // The label update is posted so it runs on the handler's thread after the switch.
        mHandler.post(this::updateCameraLabel);
    }


    /**
     * Resets the counters, cancels a pending timeout check and ends the wait, then shows the
     * playing state. Playback starts only while the view is attached to a window.
     */
    public void onLiveConnected() {
        mLiveLinkSeconds = 0;
        mCurrentTime = 0;
        mHandler.removeCallbacks(mLivePlayTimeoutTask);
        mWaitForLiveLink = false;
        progressBar.setVisibility(GONE);
        mHandler.sendEmptyMessage(MSG_PLAY);
        LogUtils.i(TAG, "直播链接: " + mLiveLink);
        if (isAttachedToWindow()) {
            startPreview();
        }
    }

    public void startPreview() {
        progressBar.setVisibility(VISIBLE);
        // Set before starting, so the timers posted below keep rescheduling.
        mIsPlaying = true;
        if (!mIsDeviceWifiConnected) {
            synchronized (mRecordLock) {
                if (mediaPlayer4G != null) {
                    LogUtils.i(TAG, "------开始直播预览");
                    // The old stream is stopped and this view unregistered before the new source
                    // is set, so the callback is registered again only after start.
                    mediaPlayer4G.stop();
                    mediaPlayer4G.unregisterCallback(this);
                    LogUtils.i(TAG, "启动媒体播放器 mSeekMode is:" + mSeekMode);
                    mediaPlayer4G.setParameter("video-need-buffer", "0");
                    if (mLiveLink != null) {
                        mediaPlayer4G.setDataSource(mLiveLink, true);
                    } else {
                        mediaPlayer4G.setDataSource(0L, false);
                    }
                    mediaPlayer4G.start();
                    // Only the timeout check is posted here; the play timer starts in
                    // onMediaPrepared once the stream is ready, so session seconds count from
                    // then.
                    mHandler.post(mLivePlayTimeoutTask);
                    mediaPlayer4G.registerCallback(this);
                }
            }
        } else {
            String uri = "rtsp://" + ApiConstants.M8_URL.split(":")[1].substring(2) + ":8086/" + cameraIndex;
            LogUtils.i(TAG, "------直播预览链接 uri = " + uri);
            mImageView.setVisibility(GONE);
            ijkPlayerM8.setVisibility(VISIBLE);
            mediaPlayer4G.setVisibility(GONE);
            ijkPlayerM8.setAspectRatio(3);
            ijkPlayerM8.setVideoPath(uri);
            ijkPlayerM8.start();

            // The WiFi path shows the playing state and starts both timers at once; removing
            // mPlayTimeTask first keeps only one copy queued.
            progressBar.setVisibility(GONE);
            mHandler.sendEmptyMessage(MSG_PLAY);
            mHandler.removeCallbacks(mPlayTimeTask);
            mHandler.post(mLivePlayTimeoutTask);
            mHandler.post(mPlayTimeTask);
        }
    }

    public void stopPreview() {
        LogUtils.i(TAG, "stopPreview>>>>>>>>>>");
        // Cleared first, so the timeout check and the blinking record dot stop rescheduling.
        mIsPlaying = false;
        if (!mIsDeviceWifiConnected) {
            synchronized (mRecordLock) {
                if (mediaPlayer4G != null) {
                    mediaPlayer4G.stopRecord();
                    mediaPlayer4G.stop();
                    mediaPlayer4G.unregisterCallback(this);
                }
            }
            mHandler.removeCallbacks(mLivePlayTimeoutTask);
        } else {
            if (ijkPlayerM8 != null && ijkPlayerM8.isPlaying()) {
                ijkPlayerM8.stopPlayback();
            }
            // Only the WiFi path resets the shown time here; the remote path leaves it to the code
            // that ends the session.
            mCurrentTime = 0;
        }
        mHandler.removeCallbacks(mPlayTimeTask);
        // Any earlier stop message is removed, so only one is queued.
        mHandler.removeMessages(MSG_STOP_PLAY);
        mHandler.sendEmptyMessage(MSG_STOP_PLAY);
    }

    public final void handleUiMessage(Message msg) {
        switch (msg.what) {
            // Returns the controls to idle: play icon, default time, and the switch hidden unless
            // there are two or more cameras.
            case MSG_STOP_PLAY:
                progressBar.setVisibility(GONE);
                tvPlyTime.setText(R.string.default_play_time);
                previewButton.setImageResource(R.mipmap.ic_living_start);
                previewButton.setVisibility(VISIBLE);
                if (mCameraCount < 2) {
                    switchCameraText.setVisibility(GONE);
                }
                recordRedpoint.setVisibility(INVISIBLE);
                break;
            // Shows the playing state, with the stop button hidden until the preview is tapped.
            case MSG_PLAY:
                mImageView.setVisibility(GONE);
                previewButton.setImageResource(R.mipmap.ic_living_stop);
                previewButton.setVisibility(GONE);
                if (mCameraCount > 1) {
                    switchCameraText.setText(CAMERA_LABELS.get(currentCamera));
                    switchCameraText.setVisibility(VISIBLE);
                }
                break;
            // Toggles the red dot once a second while playing, so it blinks; when playing stops,
            // the loop ends with the dot hidden.
            case MSG_UPDATE_RECORD_TIME:
                if (recordRedpoint.getVisibility() == VISIBLE) {
                    recordRedpoint.setVisibility(INVISIBLE);
                } else {
                    recordRedpoint.setVisibility(VISIBLE);
                }
                if (mIsPlaying) {
                    mHandler.sendEmptyMessageDelayed(MSG_UPDATE_RECORD_TIME, 1000);
                } else {
                    recordRedpoint.setVisibility(INVISIBLE);
                }
                break;
            case MSG_SAVE_SUCCESS:
                ToastUtils.showShort(R.string.tip_download_success);
                break;
            case MSG_SAVE_FAIL:
                ToastUtils.showShort(R.string.tip_download_failed);
                break;
            default:
                break;
        }
    }

    /**
     * Starts the play timer on the handler's thread; only the remote path records, beginning once
     * the stream is ready.
     */
    @Override
    public void onMediaPrepared() {
        LogUtils.i(TAG, "onMediaPrepared>>>>>>>>>>");
        mHandler.post(this::startPlayTimer);
        if (!mIsDeviceWifiConnected) {
            startRecording();
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    @Override
    public void onVideoSizeChanged() {

    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingEnd() {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onPlaybackEnd() {

    }

    @Override
    public void onInfo(int what, int arg1, int arg2, Object object) {
        // A finished recording ends the preview and saves the recording. A location carries a
        // byte[] frame header that is parsed into a GpsPoint and forwarded; a null payload is
        // ignored.
        switch (what) {
            case GLMediaPlayer.MEDIAPLAYER_INFO_RECORDER_DONE:
                onPreviewStopped();
                break;
            case GLMediaPlayer.MEDIAPLAYER_INFO_LOCATION:
                if (object == null) {
                    return;
                }

                GpsPoint headers = FrameHeaders.parseHeader((byte[]) object);
                Message msg = mHandler.obtainMessage(MSG_FRAME_HEADER, headers);
                mHandler.sendMessage(msg);
                break;
            default:
                break;
        }
    }

    private void startPlayTimer() {
        progressBar.setVisibility(GONE);
        // Removing first keeps one copy of the timer queued if prepared fires again.
        mHandler.removeCallbacks(mPlayTimeTask);
        mHandler.post(mPlayTimeTask);
    }

    /**
     * Writes to the record directory as yyyyMMdd_HHmmss_cameraIndex.mp4.tmp, with cameraIndex
     * refreshed first; the .tmp suffix comes off only when saveRecording renames the file. The
     * blinking dot starts along with it.
     */
    public final void startRecording() {
        mIsRecordingStarted = true;
        updatePositionByCurrent();
        String recordFilePath = BreakthroughApp.instance.getRecordDir() + File.separator
                + DateFormat.format("yyyyMMdd_HHmmss", new Date()).toString() + "_" + cameraIndex + ".mp4";
        mHandler.removeMessages(MSG_UPDATE_RECORD_TIME);
        mHandler.sendEmptyMessage(MSG_UPDATE_RECORD_TIME);
        mRecordFilePath = recordFilePath + ".tmp";
        mediaPlayer4G.mute(false);
        mediaPlayer4G.startRecord(mRecordFilePath, mRecordLimitMs / 1000, -1);
        LogUtils.i(TAG, "开始录制 文件名:" + mRecordFilePath);
    }

    public void setMyFragment(DvrPreviewFragment fragment) {
        mFragment = fragment;
    }

    /**
     * Reached when the player reports a finished recording; the save runs later on the handler's
     * thread.
     */
    public void onPreviewStopped() {
        mIsPlaying = false;
        if (mIsRecordingStarted) {
            mIsRecordingStarted = false;
        }
        mHandler.removeMessages(MSG_UPDATE_RECORD_TIME);
        mHandler.post(this::onRecordComplete);
    }

    private void onRecordComplete() {
        LogUtils.i(TAG, "------录制完成");
        saveRecording();
    }

    /**
     * Stops the recorder and renames the file by cutting at the first .tmp, so ..._1.mp4.tmp
     * becomes ..._1.mp4, then saves it to the album and toasts the result. If the rename fails,
     * mRecordFilePath stays set and no toast is shown.
     */
    public final void saveRecording() {
        if (mRecordFilePath != null) {
            mediaPlayer4G.stopRecord();
            mIsRecordingStarted = false;
            File tempFile = new File(mRecordFilePath);
            final String mp4Name = mRecordFilePath.substring(0, mRecordFilePath.indexOf(".tmp"));
            LogUtils.i(TAG, mRecordFilePath + "录制完成");
            LogUtils.i(TAG, "------mp4文件名: " + mp4Name);
            if (tempFile.renameTo(new File(mp4Name))) {
                mRecordFilePath = null;
                boolean saveRet = MediaSaver.saveVideoToAlbum2(getContext(), mp4Name, "pic");
                ToastUtils.showShort(saveRet ? R.string.save_success : R.string.save_failed);
            }
        }
    }

    /**
     * Stops the recorder and deletes the temporary file if it exists; the path is cleared even
     * when the delete fails.
     */
    public void discardRecording() {
        if (mRecordFilePath != null) {
            mediaPlayer4G.stopRecord();
            mIsRecordingStarted = false;
            File tempFile = new File(mRecordFilePath);
            if (tempFile.exists()) {
                boolean deleted = tempFile.delete();
                if (deleted) {
                    LogUtils.i(TAG, "------删除缓存文件成功" + tempFile.getName());
                }
            }
            mRecordFilePath = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.i(TAG, "onAttachedToWindow>>>>>>>>>>> ");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.i(TAG, "onDetachedFromWindow>>>>>>>>>>> ");
    }
}
