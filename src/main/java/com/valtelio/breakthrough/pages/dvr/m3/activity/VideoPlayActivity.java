/*
 * Plays one recorded video file passed in by intent and shows a map beside it, with a GPS route
 * for remote recordings. The file info read from the intent supplies the URL, title and record
 * time. loadData starts the player and, for remote files, asks the presenter for GPS points across
 * the recording's time span; those points come back through showRecords to draw the route and car
 * marker. Player callbacks switch the play and pause buttons and start or stop a repeating
 * main-thread task that refreshes the time label and seek bar every 500 ms. A full-screen mode
 * swaps orientation and layout, and back leaves it before closing.
 */
package com.valtelio.breakthrough.pages.dvr.m3.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import com.valtelio.breakthrough.pojo.DeviceGps;
import com.valtelio.breakthrough.pojo.m3.FileInfo;

import app.binding.VideoPlayBinding;

import app.mvp.view.RecordListView;

import app.presenter.GpsTrackPresenter;

import player.PlayerListener;

import map.MapController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import util.StringResolver;
import util.ViewUtils;

public class VideoPlayActivity extends MvpActivity<VideoPlayBinding> implements RecordListView, PlayerListener, MapController.LocationCallback {
    // 创建一个主线程的Handler
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Re-posts itself before updating, so the loop runs until removeCallbacks is called. Callers
     * remove it before posting so only one loop runs at a time.
     */
    public final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            // 反复调用自己
            handler.postDelayed(this, 500);
            // 设置当前播放时间给时间标签
            updatePlayTimeText();
            updateProgressBar();
        }
    };
    /**
     * Created in initViews. The handlers that use it do so without a null check, so they need
     * initViews to have run.
     */
    public MapController mapHelper = null;

    public FileInfo fileInfo;
    public String fileName = "";
    public boolean isRemote = false;
    /**
     * First usable GPS point from showRecords. It stays null until then, and the car button and
     * local-file marker are skipped while it is null.
     */
    public LatLng carLatLng;
    public boolean firstLocation = true;//只需要定位一次
    /**
     * True while the landscape full-screen layout is shown. The back handler reads it to leave
     * full screen instead of finishing.
     */
    public Boolean isFullScreen = false;

    @Override
    public VideoPlayBinding getViewBing() {
        return VideoPlayBinding.inflate(getLayoutInflater());
    }

    @Override
    public GpsTrackPresenter getMPresenter() {
        // Builds a new presenter on every call, so the request in loadData goes through a fresh
        // instance that has this activity as its view.
        return new GpsTrackPresenter(this);
    }

    @Override
    public void finishRefresh() {
        LogUtils.i("VideoPlayActivity>>>>>>>>>>showNoData");
        mapHelper.moveToMyLocation();
    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onPlayerError(int errorCode, int errorExtra, int errorType, Object errorMessage) {

    }

    @Override
    public void initViews() {
        registerBackPressHandler();
        if (!StringResolver.isEmpty(fileName)) {
            setBarTitle(fileName);
        }
        showPlayButton();
        // Reads fileInfo, which loadFileInfo fills from the intent, so that must have run first.
        // Date takes modifytime as epoch milliseconds.
        Date recordTime = new Date(fileInfo.modifytime);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        viewBinding.mapLayout.tvRecordTime.setText(df.format(recordTime));
        mapHelper = new MapController(this, viewBinding.mapLayout.mapView, true);
        // Location updates arrive in onLocationUpdated, which centres the map only on the first
        // fix.
        mapHelper.enableLocation(this, true);
    }

    @Override
    public void initData() {
        loadFileInfo();
    }

    public final void loadFileInfo() {
        // Both extras come from the launching intent. Without file_info the activity finishes, and
        // fileName stays empty so no title is set.
        isRemote = getIntent().getBooleanExtra("key_remote", false);
        fileInfo = (FileInfo) getIntent().getSerializableExtra("file_info");
        if (fileInfo != null) {
            fileName = fileInfo.name;
        } else {
            finish();
        }
    }

    @Override
    public void addEvents() {
        ViewUtils.setClickListener(viewBinding.previewStart, this::onPlayClick);
        ViewUtils.setClickListener(viewBinding.videoPlayButton, this::onPlayPauseClick);
        ViewUtils.setClickListener(viewBinding.mapLayout.btnMyLocation, this::onClearMapClick);
        ViewUtils.setClickListener(viewBinding.mapLayout.btnCarLocation, this::onLocationClick);
        ViewUtils.setClickListener(viewBinding.btnFullscreen, this::onFullScreenClick);
    }

    // 播放按钮统一点击事件
    private void onPlayClick(View v) {
        startPlayback();
    }

    // 暂停按钮统一点击事件
    private void onPlayPauseClick(View v) {
        // Toggles on the player's live state rather than on the button icon.
        if (viewBinding.playerView.isPlaying()) {
            pausePlayback();
        } else {
            startPlayback();
        }
    }

    private void onClearMapClick(View v) {
        mapHelper.moveToMyLocation();
    }

    // 地图定位统一点击事件
    private void onLocationClick(View v) {
        if (carLatLng != null) {
            mapHelper.animateTo(carLatLng.latitude, carLatLng.longitude);
        }
    }

    // 全屏按钮统一点击事件
    private void onFullScreenClick(View v) {
        // Uses the requested orientation as the mode flag: landscape means full screen is on.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setPortraitLayout();
        } else {
            setFullScreenLayout();
        }
    }

    @Override
    public void loadData() {
        if (isRemote) {
            Object[] objectArr = new Object[1];
            Date beginDate = new Date(fileInfo.modifytime);
            // The span ends at modifytime plus duration, both in milliseconds; for example, a
            // 60000 ms clip ends one minute after its start.
            Date endDate = new Date(fileInfo.modifytime + fileInfo.duration);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String beginTime = df.format(beginDate);
            String endTime = df.format(endDate);
            objectArr[0] = "VideoPlayActivity >>>>>>>>>>beginDate: " + beginTime + "  endDate: " + endTime
                    + " duration: " + fileInfo.duration;
            LogUtils.i(objectArr);
            getMPresenter().loadGpsList(beginTime, endTime);
            startPlayer();
        } else {
            startPlayer();
            // Local files request no GPS track, so a marker is drawn only if showRecords has
            // already set carLatLng.
            if (carLatLng != null) {
                mapHelper.showDeviceMarker(carLatLng.latitude, carLatLng.longitude, R.mipmap.ic_map_car,
                        0.5f, 0.5f, null);
                mapHelper.centerOnDeviceMarker();
            }
        }
    }

    @Override
    public void onMediaPrepared() {
        LogUtils.i("VideoPlayActivity>>>>>>>>>>onMediaPrepared");
        // Hops to the main thread because views are touched, whichever thread the player calls
        // from.
        runOnUiThread(this::onPlaybackStarted);
    }

    @Override
    public void onPlaybackComplete() {
        LogUtils.i("VideoPlayActivity>>>>>>>>>>onPlaybackComplete");
        // Finishing also touches views, so it runs on the main thread too.
        runOnUiThread(this::onPlaybackFinished);
    }

    @Override
    public void onBufferingEnd() {

    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onPlaybackStopped() {

    }

    @Override
    public void onPlayStateChanged(boolean playing, int state) {
        
    }

    public final void startPlayer() {
        String url = fileInfo.getUrl();
        // The loading layout shown below stays up until onMediaPrepared hides it and starts the
        // refresh loop.
        viewBinding.playerView.registerCallback(this);
        viewBinding.playerView.setDataSource(url, false);
        viewBinding.playerView.start();
        viewBinding.progressLayout.setVisibility(View.VISIBLE);
        showPauseButton();
    }

    public final void startPlayback() {
        viewBinding.playerView.start();
        showPauseButton();
        // Removing first keeps a second tap from starting a duplicate refresh loop.
        handler.removeCallbacks(updateTask);
        handler.post(updateTask);
    }

    public final void pausePlayback() {
        viewBinding.playerView.pause();
        showPlayButton();
        // Stops the refresh loop so the labels freeze while paused.
        handler.removeCallbacks(updateTask);
    }

    public final void showPlayButton() {
        // previewStart covers the video while stopped and is hidden during play.
        viewBinding.previewStart.setVisibility(View.VISIBLE);
        viewBinding.videoPlayButton.setImageResource(R.drawable.btn_play);
    }

    public final void showPauseButton() {
        viewBinding.previewStart.setVisibility(View.GONE);
        viewBinding.videoPlayButton.setImageResource(R.drawable.btn_pause);
    }

    private void onPlaybackStarted() {
        updateTotalTime();
        showPauseButton();
        // Hides the loading layout that startPlayer showed. Removing before posting keeps a single
        // loop even if a tap already posted it.
        viewBinding.progressLayout.setVisibility(View.GONE);
        handler.removeCallbacks(updateTask);
        handler.post(updateTask);
    }

    private void onPlaybackFinished() {
        showPlayButton();
        ToastUtils.showShort(R.string.play_complete);
        handler.removeCallbacks(updateTask);
        // Closes the activity once playback ends, so the play button shown above is only briefly
        // visible.
        finish();
    }

    public final void updateProgressBar() {
        // Skipped while the duration is zero, which avoids dividing by zero before the media is
        // ready. Integer percentage: at 30000 ms of 120000 ms, 30000*100/120000 gives 25.
        if (viewBinding.playerView.getDuration() != 0) {
            int progress = viewBinding.playerView.getCurrentPosition() * 100 / viewBinding.playerView.getDuration();
            viewBinding.playerSeekbar.setProgress(progress);
        }
    }

    /**
     * 刷新播放时间
     */
    public final void updatePlayTimeText() {
        // Converts milliseconds to minutes and seconds with hours dropped: 3725000 ms is 3725 s,
        // so minute is (3725/60)%60 = 2 and second is 5.
        int timeSeconds = viewBinding.playerView.getCurrentPosition() / 1000;
        int minute = (timeSeconds / 60) % 60;
        int second = timeSeconds % 60;
        viewBinding.videoTime.setText(String.format(getString(R.string.format_play_time), minute, second));
    }

    /**
     * 刷新总播放时长
     */
    public final void updateTotalTime() {
        Object[] arr = new Object[1];
        // Same conversion as the play time, so clips of an hour or more wrap their minute count.
        int total = viewBinding.playerView.getDuration() / 1000;
        arr[0] = "VideoPlayActivity>>>>>>>>>>total: " + total;
        LogUtils.i(arr);
        int minute = (total / 60) % 60;
        int second = total % 60;
        viewBinding.videoDuration.setText(String.format(getString(R.string.format_play_time), minute, second));
    }

    @Override
    public void showRecords(List records) {
        List<LatLng> latLngList = new ArrayList<>();
        // Unchecked cast that treats every record as DeviceGps. Points missing latitude or
        // longitude are skipped.
        for (DeviceGps model : (List<DeviceGps>) records) {
            if (model.getLat() != null && model.getLon() != null) {
                LatLng mapPoint = new LatLng(model.getLat(), model.getLon());
                latLngList.add(mapPoint);
            }
        }

        // A route needs at least two points. A single point still gets the car marker below.
        if (latLngList.size() > 1) {
            mapHelper.showRouteWithPointMarkers(latLngList);
        }
        if (latLngList.isEmpty()) {
            // No usable point: same fallback as showNoData.
            mapHelper.moveToMyLocation();
            return;
        }
        // The first kept point becomes the car position used by the car button.
        carLatLng = latLngList.get(0);
        mapHelper.showDeviceMarker(carLatLng.latitude, carLatLng.longitude, R.mipmap.ic_map_car,
                0.5f, 0.5f, null);
        // Speed comes from the first raw record, which is not the marker's point when that record
        // had no coordinates.
        viewBinding.mapLayout.tvSpeed.setText(String.format(getString(R.string.km_h), "" + ((DeviceGps) records.get(0)).getSpeed()));
    }

    @Override
    public void requestResponseError() {
        mapHelper.moveToMyLocation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forwards the saved state to the map view, as its lifecycle requires.
        viewBinding.mapLayout.mapView.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        // Public, as PlayerListener declares it.
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Map resume and pause follow the activity's own.
        mapHelper.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapHelper.pause();
        // Leaving the screen pauses the video and stops the refresh loop, and onResume does not
        // restart them.
        pausePlayback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and unregisters before destroying, so later player callbacks are not sent to this
        // activity.
        viewBinding.playerView.stop();
        viewBinding.playerView.unregisterCallback(this);
        mapHelper.destroy();
        viewBinding.playerView.destroy();
    }

    @Override
    public void onLocationUpdated(AMapLocation aMapLocation) {
        // Only the first fix moves the camera, so later updates do not pull the map away from the
        // route.
        if (firstLocation) {
            mapHelper.animateTo(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            firstLocation = false;
        }
    }

    /**
     * 设置竖屏模式布局
     */
    public final void setPortraitLayout() {
        isFullScreen = false;
        // API 30 and up use the insets controller; older versions clear FLAG_FULLSCREEN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(true);
            WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.show(WindowInsets.Type.navigationBars());
                insetsController.show(WindowInsets.Type.statusBars());
            }
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        viewBinding.mapLayout.mapView.setVisibility(View.VISIBLE);
        viewBinding.btnFullscreen.setImageResource(R.mipmap.ic_screen_full);
        viewBinding.titleBar.getRoot().setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        viewBinding.topView.setLayoutParams(params);
        // 播放区域
        ConstraintLayout.LayoutParams playerLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        playerLayoutParams.dimensionRatio = "16:9"; // 宽高比
        viewBinding.playerLayout.setLayoutParams(playerLayoutParams);
        // 播放区下方工具栏
        ConstraintLayout.LayoutParams videoBarlayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.dp_44));
        // Places the bar below the player in portrait.
        videoBarlayoutParams.topToBottom = R.id.playerLayout;
        viewBinding.videoBarBottom.setLayoutParams(videoBarlayoutParams);
    }

    /**
     * 设置全屏模式布局
     */
    public final void setFullScreenLayout() {
        isFullScreen = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
            WindowInsetsController insetsController = getWindow().getInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.navigationBars());
                insetsController.hide(WindowInsets.Type.statusBars());
                // Swiping from an edge shows the bars briefly without leaving full screen.
                insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        viewBinding.mapLayout.mapView.setVisibility(View.GONE);
        viewBinding.btnFullscreen.setImageResource(R.mipmap.ic_screen_small);
        viewBinding.titleBar.getRoot().setVisibility(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Fills the whole screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        viewBinding.topView.setLayoutParams(params);
        // 播放区域
        ConstraintLayout.LayoutParams playerLayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewBinding.playerLayout.setLayoutParams(playerLayoutParams);
        // 播放区下方工具栏
        ConstraintLayout.LayoutParams videoBarlayoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.dp_44));
        // Aligned to the player's bottom, so the bar overlays the video in full screen.
        videoBarlayoutParams.bottomToBottom = R.id.playerLayout;
        viewBinding.videoBarBottom.setLayoutParams(videoBarlayoutParams);
    }

    /**
     * 注册返回键点击事件
     */
    public final void registerBackPressHandler() {
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back leaves full screen first, and a second press closes the activity.
                if (isFullScreen) {
                    setPortraitLayout();
                } else {
                    finish();
                }
            }
        });
    }
}
