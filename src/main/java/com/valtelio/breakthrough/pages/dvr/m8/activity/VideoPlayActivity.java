/*
 * Plays one recorded video file described by an M8FileInfo in the launching intent and, for remote
 * files, draws the GPS track for that recording on a map under the player. loadFileInfo reads the
 * intent extras, and initViews and loadData rely on the fileInfo it sets. For remote files
 * loadData asks the presenter for GPS records, whose results come back through showRecords,
 * finishRefresh or requestResponseError. Player events are moved onto the UI thread, and a
 * self-reposting 500 ms task on the main handler refreshes the elapsed time and seek bar. It runs
 * from prepare or resume until pause or completion. Fullscreen swaps orientation, system bars and
 * layout params, and back leaves fullscreen before closing.
 */
package com.valtelio.breakthrough.pages.dvr.m8.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.valtelio.breakthrough.R;
import com.valtelio.breakthrough.base.MvpActivity;
import com.valtelio.breakthrough.network.ApiConstants;
import com.valtelio.breakthrough.pojo.DeviceGps;
import com.valtelio.breakthrough.pojo.m8.M8FileInfo;

import app.binding.VideoPlayBinding;

import app.mvp.view.RecordListView;

import app.presenter.GpsTrackPresenter;

import player.PlayerListener;

import map.MapController;

import util.StringResolver;
import util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VideoPlayActivity extends MvpActivity<VideoPlayBinding> implements RecordListView, PlayerListener, MapController.LocationCallback {

    /**
     * Bound to the main looper so the progress task can touch views directly.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Re-posts itself on every run, so it keeps ticking every 500 ms until removeCallbacks is
     * called; every place that posts it removes it first so that two copies never run at once.
     */
    public final Runnable updateProgressTask = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 500);
            updateElapsedTime();
            updateSeekProgress();
        }
    };
    /**
     * Set from the "file_info" extra; every later use of the create time and download link depends
     * on it.
     */
    public M8FileInfo fileInfo;
    /**
     * First valid point of the loaded track; stays null until showRecords finds one, and
     * onLocateClick does nothing while it is null.
     */
    public LatLng lastLatLng;
    /**
     * Read by the back callback to decide between leaving fullscreen and closing the screen.
     */
    public Boolean isFullScreen = false;
    public MapController mapHelper = null;
    public String fileName = "";
    public boolean isRemote = false;
    /**
     * Cleared after the first location fix so later fixes no longer move the camera.
     */
    public boolean isFirstLocation = true;


    @Override
    public VideoPlayBinding getViewBing() {
        return VideoPlayBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        loadFileInfo();
    }

    @Override
    public void initViews() {
        registerBackCallback();
        // The title is only replaced when the file has a non-empty name.
        if (!StringResolver.isEmpty(fileName)) {
            setBarTitle(fileName);
        }
        showPausedState();

        // The create time is treated as epoch milliseconds and shown in local time.
        Date date = new Date(fileInfo.getCreateTime());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        viewBinding.mapLayout.tvCreateTime.setText(sdf.format(date));
        //初始化地图view
        mapHelper = new MapController(this, viewBinding.mapLayout.mapView, true);
        // Passing this as the callback routes location fixes to onLocationUpdated.
        mapHelper.enableLocation(this, true);
    }

    @Override
    public void loadData() {
        // Remote files request their track before starting the video; the map is filled in later
        // when the presenter answers.
        if (isRemote) {
            Date date = new Date(fileInfo.getCreateTime());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The track of the recording, as the m3 player asks for it: from its start to the longest loop
            // length the camera records (5 min, M8SettingsActivity) after it.
            getMPresenter().loadGpsList(sdf.format(date), sdf.format(new Date(fileInfo.getCreateTime() + 5 * 60 * 1000)));
            loadAndStartVideo();
        } else {
            loadAndStartVideo();
            // In the local branch a marker is only drawn if a track point is already known.
            if (lastLatLng != null) {
                mapHelper.showDeviceMarker(lastLatLng.latitude, lastLatLng.longitude, R.mipmap.ic_map_car, 0.5f, 0.5f, null);
                mapHelper.centerOnDeviceMarker();
            }
        }
    }

    @Override
    public void addEvents() {
        ViewUtils.setClickListener(viewBinding.previewStart, this::onStartClick);
        ViewUtils.setClickListener(viewBinding.videoPlayButton, this::onToggleClick);
        // This button recenters the map on the user, not on the device.
        ViewUtils.setClickListener(viewBinding.mapLayout.btnMyLocation, this::onStopClick);
        ViewUtils.setClickListener(viewBinding.mapLayout.btnDeviceLocation, this::onLocateClick);
        ViewUtils.setClickListener(viewBinding.btnFullscreen, this::onOrientationClick);
    }

    // 开始/播放按钮
    private void onStartClick(View v) {
        resumePlayback();
    }

    // 播放/暂停切换按钮
    private void onToggleClick(View v) {
        // The choice follows the player's own state, not the icon shown.
        if (viewBinding.playerView.isPlaying()) {
            pausePlayback();
        } else {
            resumePlayback();
        }
    }

    // 回到我的位置按钮
    private void onStopClick(View v) {
        mapHelper.moveToMyLocation();

    }

    // 定位按钮
    private void onLocateClick(View v) {
        if (lastLatLng != null) {
            mapHelper.animateTo(lastLatLng.latitude, lastLatLng.longitude);
        }
    }

    // 横竖屏切换按钮
    private void onOrientationClick(View v) {
        // Fullscreen is detected from the requested orientation rather than from isFullScreen.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            exitFullScreen();
        } else {
            enterFullScreen();
        }
    }


    public final void loadAndStartVideo() {
        String url = fileInfo.getDownLoadLink();
        String devUrl = ApiConstants.M8_URL;
        String originUrl = "http://0.0.0.0:8082/";
        if (devUrl != null) {
            String localUrl = fileInfo.getDownLoadLink().replace(originUrl, devUrl);
            url = localUrl;
        }
        viewBinding.playerView.registerCallback(this);
        viewBinding.playerView.setDataSource(url, false);
        viewBinding.playerView.start();
        viewBinding.progressLayout.setVisibility(View.VISIBLE);
        showPlayingState();
    }

    public final void showPlayingState() {
        viewBinding.previewStart.setVisibility(View.GONE);
        viewBinding.videoPlayButton.setImageResource(R.drawable.btn_pause);
    }

    public final void showPausedState() {
        viewBinding.previewStart.setVisibility(View.VISIBLE);
        viewBinding.videoPlayButton.setImageResource(R.drawable.btn_play);
    }


    /**
     * Restarts the progress task so the times resume moving after a pause.
     */
    public final void resumePlayback() {
        viewBinding.playerView.start();
        showPlayingState();
        handler.removeCallbacks(updateProgressTask);
        handler.post(updateProgressTask);
    }

    /**
     * Stopping the task freezes the shown times and seek bar at the pause point.
     */
    public final void pausePlayback() {
        viewBinding.playerView.pause();
        showPausedState();
        handler.removeCallbacks(updateProgressTask);
    }

    /**
     * On API 30 and above the insets controller hides both system bars and lets a swipe show them
     * briefly. Older versions use FLAG_FULLSCREEN. The map and title bar are hidden, landscape is
     * forced, and the player fills the parent.
     */
    public final void enterFullScreen() {
        isFullScreen = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
            WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.navigationBars());
                controller.hide(WindowInsets.Type.statusBars());
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        viewBinding.mapLayout.mapView.setVisibility(View.GONE);
        viewBinding.btnFullscreen.setImageResource(R.mipmap.ic_screen_small);
        viewBinding.titleBar.getRoot().setVisibility(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // 更新 topView 布局
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        viewBinding.topView.setLayoutParams(params);
        // 更新 playerLayout 布局
        ConstraintLayout.LayoutParams params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        viewBinding.playerLayout.setLayoutParams(params2);
        // 更新底部控制栏（videoBarBottom）布局
        ConstraintLayout.LayoutParams videoBarParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_44));
        // Pinning the bar to the player's bottom makes it lie over the video instead of below it.
        videoBarParams.bottomToBottom = R.id.playerLayout;
        viewBinding.videoBarBottom.setLayoutParams(videoBarParams);

    }

    /**
     * Undoes enterFullScreen and forces portrait.
     */
    public final void exitFullScreen() {
        isFullScreen = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(true);
            WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                controller.show(WindowInsets.Type.navigationBars());
                controller.show(WindowInsets.Type.statusBars());
            }
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        viewBinding.mapLayout.mapView.setVisibility(View.VISIBLE);
        viewBinding.btnFullscreen.setImageResource(R.mipmap.ic_screen_full);
        viewBinding.titleBar.getRoot().setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 设置固定高度（非全屏时）
        LinearLayout.LayoutParams params_portrait = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewBinding.topView.setLayoutParams(params_portrait);
        // Height 0 with a 16:9 ratio makes the height follow the width, so a 1080 px wide player
        // is about 607 px tall.
        ConstraintLayout.LayoutParams params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
        params2.dimensionRatio = "16:9";
        viewBinding.playerLayout.setLayoutParams(params2);

        ConstraintLayout.LayoutParams videoBarParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_44));
        // In portrait the control bar sits below the player instead of over it.
        videoBarParams.topToBottom = R.id.playerLayout;
        viewBinding.videoBarBottom.setLayoutParams(videoBarParams);
    }


    /**
     * Reads "key_remote", defaulting to false, and "file_info"; without file info the activity
     * finishes and fileName stays empty.
     */
    public final void loadFileInfo() {
        isRemote = getIntent().getBooleanExtra("key_remote", false);
        fileInfo = getIntent().getParcelableExtra("file_info");
        if (fileInfo == null) {
            finish();
            return;
        }
        fileName = fileInfo.getName();
    }

    @Override
    public void showRecords(List<?> list) {
        // Unchecked cast: the presenter is expected to deliver DeviceGps items.
        List<DeviceGps> deviceGpsList = (List<DeviceGps>) list;
        //先转为Latlng
        List<LatLng> resultLatLng = new ArrayList<>();
        for (DeviceGps deviceGps : deviceGpsList) {
            // Records missing latitude or longitude are skipped rather than drawn at a default
            // spot.
            if (deviceGps.getLat() == null || deviceGps.getLon() == null) continue;
            LatLng latLng = new LatLng(deviceGps.getLat(), deviceGps.getLon());
            resultLatLng.add(latLng);
        }
        //显示路径和每个点
        if (resultLatLng.size() > 1) {
            mapHelper.showRouteWithPointMarkers(resultLatLng);
        }
        if (resultLatLng.isEmpty()) {
            return;
        }
        // The car marker goes on the first valid point, which onLocateClick then returns to.
        lastLatLng = resultLatLng.get(0);
        mapHelper.showDeviceMarker(lastLatLng.latitude, lastLatLng.longitude, R.mipmap.ic_map_car, 0.5f, 0.5f, null);
        String speedUnit = getString(R.string.km_h);
        // The km_h string is a format pattern that takes the speed of the first record as text.
        viewBinding.mapLayout.tvSpeed.setText(String.format(speedUnit, "" + deviceGpsList.get(0).getSpeed()));

    }

    @Override
    public void finishRefresh() {
        LogUtils.i("VideoPlayActivity>>>>>>>>>>" + "showNoData");
        mapHelper.moveToMyLocation();
    }

    @Override
    public void requestResponseError() {
        // On a failed request the map also falls back to the user's position.
        mapHelper.moveToMyLocation();
    }

    /**
     * The empty callbacks exist only to satisfy PlayerListener.
     */
    @Override
    public void onPlayStateChanged(boolean playing, int state) {

    }

    @Override
    public void onInfo(int what, int arg1, int arg2, Object obj) {

    }

    @Override
    public void onBufferingEnd() {

    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onPlayStopped() {

    }

    @Override
    public void onPlayerIdle() {

    }

    @Override
    public void onPlaybackComplete() {
        LogUtils.i("VideoPlayActivity>>>>>>>>>>" + "onPlaybackComplete");
        // runOnUiThread keeps the view changes on the main thread whichever thread the player
        // calls from.
        runOnUiThread(this::onPlaybackFinished);
    }

    @Override
    public void onMediaPrepared() {
        LogUtils.i("VideoPlayActivity>>>>>>>>>>" + "onMediaPrepared");
        runOnUiThread(this::onPrepared);
    }


    /**
     * The duration is read here because it is only known once the media is prepared.
     */
    private void onPrepared() {
        // 显示视频总时长
        setTotalDuration();
        showPlayingState();
        viewBinding.progressLayout.setVisibility(View.GONE);
        // 启动定时更新任务
        handler.removeCallbacks(updateProgressTask);
        handler.post(updateProgressTask);
    }

    /**
     * Completion stops the timer and closes the screen after a short toast.
     */
    private void onPlaybackFinished() {
        // 播放完成 → 显示播放按钮，隐藏暂停
        showPausedState();
        ToastUtils.showShort(R.string.play_complete);
        // 停止定时更新
        handler.removeCallbacks(updateProgressTask);
        finish();
    }


    public final void updateSeekProgress() {
        // Guards the division while the duration is still 0.
        if (viewBinding.playerView.getDuration() == 0) return;
        // Progress is a 0–100 percentage, e.g. 45000 ms of 180000 ms gives 25.
        int progress = viewBinding.playerView.getCurrentPosition() * 100 / viewBinding.playerView.getDuration();
        viewBinding.playerSeekbar.setProgress(progress);
    }

    /**
     * E.g. 185000 ms gives 185 s, shown as 3 minutes 5 seconds; the % 60 on minutes drops any
     * hours.
     */
    public final void setTotalDuration() {
        int totalSeconds = viewBinding.playerView.getDuration() / 1000;
        LogUtils.i("VideoPlayActivity>>>>>>>>>>" + "total: " + totalSeconds);
        int minutes = (totalSeconds / 60) % 60;
        int seconds = totalSeconds % 60;
        viewBinding.videoDuration.setText(String.format(getString(R.string.format_play_time), minutes, seconds));
    }

    public final void updateElapsedTime() {
        // Same minute and second split as setTotalDuration, applied to the current position.
        int passedSeconds = viewBinding.playerView.getCurrentPosition() / 1000;
        int minutes = (passedSeconds / 60) % 60;
        int seconds = passedSeconds % 60;
        viewBinding.videoTime.setText(String.format(getString(R.string.format_play_time), minutes, seconds));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MapView needs the saved state forwarded to its own onCreate.
        viewBinding.mapLayout.mapView.onCreate(savedInstanceState);
    }

    @Override
    public void onLocationUpdated(AMapLocation aMapLocation) {
        //接收到了第一次location后就可以移动到我们位置了
        if (isFirstLocation) {
            // Uses animateTo, not moveToMyLocation, so the camera moves to the coordinates of this
            // fix.
            mapHelper.animateTo(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            isFirstLocation = false;
        }
    }

    @Override
    public GpsTrackPresenter getMPresenter() {
        // A new presenter is built on every call, so nothing persists between calls.
        return new GpsTrackPresenter(this);
    }

    @Override
    public void onStart() {
        // Public, as PlayerListener declares it.
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view needs the activity lifecycle forwarded to it.
        mapHelper.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapHelper.pause();
        // Leaving the foreground pauses the video; the user must press play to continue.
        pausePlayback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the player and unregisters this activity before destroy, and any exception from
        // destroy is only printed.
        viewBinding.playerView.stop();
        viewBinding.playerView.unregisterCallback(this);
        mapHelper.destroy();
        try {
            viewBinding.playerView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void registerBackCallback() {
        // Created enabled, so every back press goes through this handler.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (isFullScreen) {
                    exitFullScreen();
                } else {
                    finish();
                }
            }
        });
    }
}
