/*
 * Plays one recorded DVR clip, from its remote URL or local path, beside a map showing where it
 * was recorded. readIntentExtras must run first: it loads the FileTask and optional alarm that
 * initViews, startPlaybackOrTrack and the map steps read. A clip without a remote id first has its
 * GPS track requested for the clip's time span, and showTrack, showNoData or showLoading then call
 * startPlaying. Other clips play at once, with the alarm position marked. A main-thread handler
 * re-runs progressUpdater every 500 ms to refresh the time label and seek bar until onPause
 * removes it.
 */
package com.valtelio.breakthrough.pages.dvr_remote.activity;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.media.tool.GLMediaPlayer;
import com.valtelio.breakthrough.R;
import com.valtelio.breakthrough.base.MvpActivity;
import com.valtelio.breakthrough.pojo.AlarmMessage;
import com.valtelio.breakthrough.pojo.DeviceGps;

import d.u.s;

import com.blankj.utilcode.util.LogUtils;
import com.player.core.listener.FrameListener;
import com.dvr.app.databinding.TabBarBinding;
import app.binding.VideoPlayBinding;
import com.dvr.app.databinding.ToolbarBinding;
import com.dvr.app.mvp.view.VideoPlayView;
import com.dvr.app.mvp.presenter.VideoPlayPresenter;
import com.dvr.app.pages.remote.activity.PlayButtonListener;
import com.dvr.app.pages.remote.activity.SeekListener;
import com.dvr.app.pages.remote.activity.PrevClickListener;
import com.dvr.app.pages.remote.activity.NextClickListener;
import com.dvr.app.pages.remote.activity.PlaybackCompleteRunnable;
import com.dvr.app.pages.remote.activity.BackClickListener;
import com.dvr.app.pages.remote.activity.MediaPreparedRunnable;
import com.dvr.app.pages.remote.model.FileTask;
import com.dvr.map.MapController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 视频播放页面
 * 包含了视频播放 和Gps信息展示，历史轨迹等。
 */
public class VideoPlayActivity extends MvpActivity<VideoPlayView, VideoPlayPresenter, VideoPlayBinding> implements VideoPlayView, FrameListener
,MapController.LocationCallback{
    /**
     * Read from the "file_info" extra; the activity finishes without it. Its start time and
     * duration give the date label and the track query range.
     */
    public FileTask fileInfo;
    public AlarmMessage alarmMessage;// 报警信息
    /**
     * Set from the alarm only when both latitude and longitude exist; showTrack replaces it with
     * the first usable track point.
     */
    public LatLng location;
    public MapController mapController =null;

    public String filePath="";//本地文件路径

    // 更新播放进度的 Handler
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posts itself again before doing any work, so it runs every 500 ms until removeCallbacks
     * stops it. Example: a position of 125300 ms gives 125 s, shown as minute 2 and second 5.
     * Minutes wrap at 60, so 3725 s also shows 02:05.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // 每500毫秒更新一次进度
            handler.postDelayed(this, 500);

            // 更新时间显示
            int currentTimeInSeconds = binding.player.getCurrentPosition() / 1000;
            int currentMinute = (currentTimeInSeconds / 60) % 60;
            int currentSecond = currentTimeInSeconds % 60;
            binding.timeText.setText(String.format(getString(R.string.time_format), currentMinute, currentSecond));

            // 更新进度条
            if (binding.player.getDuration() != 0) {
                // Percentage of the clip played: 30000 ms of 120000 ms gives 25. The zero-duration
                // check above prevents division by zero before the length is known.
                int progress = (binding.player.getCurrentPosition() * 100) / binding.player.getDuration();
                binding.seekBar.setProgress(progress);
            }
        }
    };

    @Override
    public VideoPlayPresenter createPresenter() {
        return new VideoPlayPresenter(this);
    }

    /**
     * Each required view id is stored in id before its lookup. The first null lookup breaks out of
     * the labelled block, and that id names the missing resource in the exception. The bottom bar
     * and tab bar are wrapped in their own nested bindings.
     */
    @Override
    public VideoPlayBinding inflateBinding() {
        View rootView = getLayoutInflater().inflate(R.layout.activity_video_play, null, false);
        int id;
        missingId:
        {
            id = R.id.back_button;
            ImageView backButton = rootView.findViewById(id);
            if (backButton == null) break missingId;
            id = R.id.bottom_bar;
            View bottomBarView = rootView.findViewById(id);
            if (bottomBarView == null) break missingId;
            ToolbarBinding bottomBar = ToolbarBinding.bind(bottomBarView);
            id = R.id.player_container;
            FrameLayout playerContainer = rootView.findViewById(id);
            if (playerContainer == null) break missingId;
            id = R.id.seek_bar;
            SeekBar seekBar = rootView.findViewById(id);
            if (seekBar == null) break missingId;
            id = R.id.player;
            GLMediaPlayer player = rootView.findViewById(id);
            if (player == null) break missingId;
            id = R.id.controls_layout;
            ImageView controlsLayout = rootView.findViewById(id);
            if (controlsLayout == null) break missingId;
            id = R.id.loading_layout;
            LinearLayout loadingLayout = rootView.findViewById(id);
            if (loadingLayout == null) break missingId;
            id = R.id.tab_bar;
            View tabBarView = rootView.findViewById(id);
            if (tabBarView == null) break missingId;
            TabBarBinding tabBar = TabBarBinding.bind(tabBarView);
            id = R.id.title_layout;
            ConstraintLayout titleLayout = rootView.findViewById(id);
            if (titleLayout == null) break missingId;
            id = R.id.video_layout;
            RelativeLayout videoLayout = rootView.findViewById(id);
            if (videoLayout == null) break missingId;
            id = R.id.title_text;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) break missingId;
            id = R.id.play_icon;
            ImageView playIcon = rootView.findViewById(id);
            if (playIcon == null) break missingId;
            id = R.id.time_text;
            TextView timeText = rootView.findViewById(id);
            if (timeText == null) break missingId;
            return new VideoPlayBinding((LinearLayout) rootView, backButton, bottomBar, playerContainer, seekBar,
                    player, controlsLayout, loadingLayout, tabBar, titleLayout, videoLayout, titleText,
                    playIcon, timeText);
        }
        // Only reached through a break, so id is always the view that was not found.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void readIntentExtras() {
        fileInfo = (FileTask)getIntent().getSerializableExtra("file_info");
        if(fileInfo==null){
            finish();
            return;
        }
        filePath=fileInfo.localPath;
        // The alarm is optional; without it, location stays null and no alarm marker is drawn.
        alarmMessage=getIntent().getParcelableExtra("alarm_message");
        if(alarmMessage!=null){
            if(alarmMessage.getLat()!=null&&alarmMessage.getLon()!=null)
            this.location = new LatLng(alarmMessage.getLat(),alarmMessage.getLon());
        }
    }

    @Override
    public void initViews() {
        // A non-empty local path is loaded here before any remote source is chosen.
        if(filePath!=null&&filePath.length()!=0){//优先加载本地的文件
            loadFile(filePath);
        }
        showPauseButton();
        Date date = new Date(fileInfo.startTime);
        // startTime is read as epoch milliseconds.
        binding.bottomBar.dateText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));//日期
        mapController=new MapController(this,binding.bottomBar.mapView,true);
        mapController.startLocation(this,true);
    }


    /**
     * With no remote id, the track is queried from startTime to startTime plus duration. For
     * example, a duration of 60000 ends the range one minute after the start. Playback for that
     * branch starts from the presenter callbacks.
     */
    @Override
    public void startPlaybackOrTrack() {
        if(TextUtils.isEmpty(fileInfo.getRemoteId())){
            Date startDate = new Date(fileInfo.getStartTime());
            Date endDate = new Date(fileInfo.getStartTime()+ fileInfo.getDuration());
            String beginDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(startDate);
            String endString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(endDate);
            LogUtils.d("VideoPlayActivity >>>>>>>>>>beginDate: "+beginDate+"  endDate: "+endString+" duration: "+fileInfo.getDuration());
            new VideoPlayPresenter(this).loadTrack(beginDate, endString);//安全驾驶回放轨迹
        }else{
            startPlaying();
             if (location != null) {
                mapController.addMarker(location.latitude, location.longitude, R.mipmap.car_icon, 0.5f, 0.5f, null);
                mapController.moveToMarker();
            }
        }
    }

    @Override
    public void bindListeners() {
        // The play overlay and the play icon each get a listener that holds this activity.
        s.N(binding.controlsLayout, new PlayButtonListener(this));
        s.N(binding.playIcon, new SeekListener(this));
        //底部返回按钮和切换video 前后的切换
        s.N(binding.bottomBar.prevButton, new PrevClickListener(this));
        s.N(binding.bottomBar.nextButton, new NextClickListener(this));
        s.N(binding.backButton, new BackClickListener(this));
    }

    /**
     * The playing state: the overlay is hidden and the icon shows pause. showPauseButton sets the
     * opposite state.
     */
    public final void showPlayButton() {
        binding.controlsLayout.setVisibility(View.GONE);
        binding.playIcon.setImageResource(R.drawable.pause_24px);
    }

    /**
     * A remote URL takes priority over the local path. The callback is registered before the
     * source is set, so prepare and completion events reach this activity. progressUpdater is not
     * posted here; resumePlaying posts it.
     */
    public final void startPlaying() {
        String filePath = TextUtils.isEmpty(fileInfo.getRemoteUrl()) ? fileInfo.getLocalPath() : fileInfo.getRemoteUrl();
        binding.player.registerCallback(this);
        binding.player.setDataSource(filePath,false);
        binding.player.start();
        binding.loadingLayout.setVisibility(View.VISIBLE);
        showPlayButton();
    }

    public final void resumePlaying() {
        // 继续播放
        binding.player.start();
        showPlayButton();
        // Removing before posting keeps a single updater chain queued. Two chains would each
        // refresh the views every 500 ms.
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
    }

    public final void showPauseButton() {
        binding.controlsLayout.setVisibility(View.VISIBLE);
        binding.playIcon.setImageResource(R.drawable.play_24px);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is stopped and this listener unregistered before the player is destroyed.
        binding.player.stop();
        binding.player.unregisterCallback(this);
        mapController.onDestroy();
        binding.player.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapController.onPause();
        // Pausing also shows the play overlay and halts the progress loop, so resumePlaying must
        // restart both.
        binding.player.pause();// 暂停播放
        showPauseButton();
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapController.onResume();
    }

    @Override
    public void onPlaybackComplete() {
        LogUtils.d("VideoPlayActivity>>>>>>>>>>onPlaybackComplete");
        // The work is posted with runOnUiThread, so it runs on the UI thread whichever thread the
        // player calls from.
        runOnUiThread(new PlaybackCompleteRunnable(this));
    }

    @Override
    public void onMediaPrepared() {
        LogUtils.d("VideoPlayActivity>>>>>>>>>>onMediaPrepared");
        runOnUiThread(new MediaPreparedRunnable(this));
    }






    /**
     * Player events are ignored here; only prepare and completion are acted on.
     */
    @Override
    public void onEvent(int event, int position, int size, Object msg) {

    }

    /**
     * Starts playback and centres the map on the device's current position.
     */
    @Override
    public void showLoading() {
        startPlaying();
        mapController.moveToCurrentLocation();
    }

    @Override
    public void showTrack(List<DeviceGps> list) {
        // Points missing either coordinate are skipped, so the drawn track may have fewer points
        // than the list.
        ArrayList<LatLng> latLngList = new ArrayList<>();
        for (DeviceGps point : list) {
            if(point.getLat()!=null&&point.getLon()!=null){
                LatLng latLng = new LatLng(point.getLat(), point.getLon());
                latLngList.add(latLng);
            }
        }
        mapController.drawTrack(latLngList);
        // Without a point with both coordinates, playback starts as for no data. The first such
        // point becomes the car marker and the stored location.
        if (latLngList.isEmpty()) {
            showNoData();
            return;
        }
        location =latLngList.get(0);
        LatLng latLng = latLngList.get(0);
        mapController.addMarker(latLng.latitude, latLng.longitude, R.mipmap.car_icon, 0.5f, 0.5f, null);
        startPlaying();
        // The speed comes from the first raw point in the list. That point may differ from the
        // first point with coordinates.
        binding.bottomBar.speedText.setText(String.format(getString(R.string.speed),list.get(0).getSpeed()+""));
    }

    /**
     * Location fixes are ignored; the map is positioned by markers, the track or
     * moveToCurrentLocation.
     */
    @Override
    public void onLocationReceived(BDLocation location) {

    }

    /**
     * Playback still starts with no track, and the map falls back to the current position.
     */
    @Override
    public void showNoData() {
        LogUtils.d("VideoPlayActivity>>>>>>>>>>showNoData");
        startPlaying();
        mapController.moveToCurrentLocation();
    }

    @Override
    public void showError() {

    }

    @Override
    public void onSeekStart() {

    }

    @Override
    public void onSeekComplete() {

    }

    /**
     * Play state changes are ignored; the icons change only through the show methods.
     */
    @Override
    public void onPlayStateChanged(boolean isLiving, int state) {

    }

    @Override
    public void onError() {

    }
}
