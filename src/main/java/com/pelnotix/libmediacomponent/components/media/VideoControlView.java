/*
 * Shows a video control overlay: it inflates a controller layout with top and bottom bars, a seek
 * bar, time labels, a loading wheel and play and full-screen buttons, and styles them from XML
 * attributes. Playback runs through two collaborators: a CameraStreamer for pause, resume, seek
 * and duration, and an MPreviewView for starting and stopping the stream. Events from both are
 * turned into handler messages, so UI changes happen on the handler's thread. A mode field moving
 * between idle, play and pause decides what the play button does and which events are applied, and
 * the playing flag stops position updates from moving the seek bar during a drag. Seek bar values
 * are positions times 100. Callers must supply the streamer with setStream and the render view
 * with setRenderView before playback can start.
 */
package com.pelnotix.libmediacomponent.components.media;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evsalor.basecomponent.customcomponent.MProgressWheel;
import com.pelnotix.libmediacomponent.R;

import app.animation.SlideAnimator;
import logging.Logger;
import app.media.PlaybackEvent;
import playback.PlaybackManager2;
import mode.PlaybackMode;
import app.format.TimeFormatter;
import com.valtelio.breakthrough.base.ToastUtils;
import frame.FrameListener;
import camera.stream.CameraStreamer;
import camera.stream.MediaStreamListener;

import java.util.Timer;
import java.util.TimerTask;

public class VideoControlView extends FrameLayout {
    private static final String TAG = "VideoControlView";
    private Context context;
    private TextView timeLapsedTxv;
    private TextView timeDurationTxv;
    private SeekBar seekBar;
    private ImageButton playImgbtn;

    private LinearLayout topBar;
    private LinearLayout bottomBar;

    private ImageButton stopImgBtn;
    private ImageView backImgbtn;
    private TextView titleTxv;
    private ImageView downloadImgbtn;
    private ImageView deleteImgbtn;
    private ImageView moreImgbtn;
    private ImageView playCircleImage;

    private TextView spaceTxv;
    private ImageButton fullScreenImgbtn;
    private MProgressWheel loadingWheel;


    protected CameraStreamer stream;
    private MPreviewView renderView;

    //video properties
    protected double playbackPosition;
    /**
     * Seek bar maximum, derived from the duration in onPlaybackPrepared.
     */
    private int maxProgress;
    /**
     * Drives togglePlayback and gates every event handler. It starts idle, becomes PLAY only once
     * the render view reports the stream started, and PAUSE only after a successful
     * stream.pause().
     */
    private PlaybackMode mode = PlaybackMode.MODE_VIDEO_IDLE;

    private boolean fullScreen = false;
    /**
     * When false, position events (4104, 4100) leave the seek bar alone. onSeekStart clears it so
     * a drag is not overwritten, and seekToProgress, resumePlayback and the end of buffering set
     * it again.
     */
    protected boolean playing = true;
    protected boolean ended = false;
    /**
     * While true, buffering-update messages write their percent into the loading wheel. It is
     * switched on by buffering start and startPlayback, and off when buffering finishes.
     */
    protected Boolean showLoadPercent = false;

    // 消息处理
    protected MessageHandler handler = new MessageHandler();
    /**
     * Only one auto-hide timer is pending at a time, because scheduleAutoHide cancels the previous
     * one first.
     */
    private Timer hideTimer;
    private boolean autoHideBar = true;
    /**
     * When true, toggleControlBars does nothing, so taps cannot bring the bars back.
     */
    private boolean alwaysHideBars = false;
    private boolean alwaysHideTopBar = false;


    /**
     * Play and pause icons are only stored by their setters and applied at the next state change
     * through setPlayBtnBackground.
     */
    private int playIcon = R.drawable.media_video_btn_play;
    private int pauseIcon = R.drawable.media_video_btn_pause;

    /**
     * updateIcon shows the exit icon while fullScreen is true and the enter icon otherwise.
     */
    private int fullScreenExitIcon = R.drawable.media_video_btn_full_screen_exit;
    private int fullScreenEnterIcon = R.drawable.media_video_btn_full_screen;

    private OnFullScreenModeChangedListener fullScreenListener = null;
    private OnControlBarClickListener controlBarListener = null;
    /**
     * Seek bar progress captured when a drag starts and re-read when it ends; seekToProgress
     * restores the bar to it if the seek call fails.
     */
    private int seekTargetProgress;


    /**
     * initViews runs after field initialisation, so the handler and default icons already exist
     * when the layout is inflated and attributes are applied.
     */
    public VideoControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * Applies stream and render-view events to the UI on the handler's thread. Every case except
     * the default first checks mode, so events that arrive while idle (or, for position, while
     * paused or dragging) are dropped.
     */
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // buffering state, arg1: 1 = started, 2 = finished
                case 4097:
                    // Ignored while idle, so a late buffering callback after stopPlayback cannot
                    // bring the spinner back.
                    if (mode == PlaybackMode.MODE_VIDEO_IDLE) {
                        break;
                    }
                    if (msg.arg1 == 1) {
                        setLoadingVisible(true);
                        showLoadPercent = true;
                    } else if (msg.arg1 == 2) {
                        setLoadingVisible(false);
                        showLoadPercent = false;
                        // The end of buffering also resumes position tracking, even if the user
                        // released a drag in between.
                        playing = true;
                    }

                    break;
                // buffering update, arg1: load percent, arg2: secondary progress
                case 4098:
                    Double position = (Double) msg.obj;
                    if (mode == PlaybackMode.MODE_VIDEO_IDLE) {
                        break;
                    }
                    if (showLoadPercent) {
                        setLoadPercent(msg.arg1);
                    }
                    // Secondary progress is scaled by 100 to match the primary scale, so secondary
                    // 42 becomes 4200 on the bar.
                    setSeekBarSecondProgress(msg.arg2 * 100);
                    break;
                // play position from the stream, obj: position as Double
                case 4104:
                    position = (Double) msg.obj;
                    if (mode == PlaybackMode.MODE_VIDEO_PLAY && playing) {
                        playbackPosition = position;
                        // Converts the position to hundredths for the seek bar; for example 12.345
                        // becomes 1234 (intValue truncates), and showSeekTime turns that back into
                        // 12 for the time label.
                        int progress = new Double(playbackPosition * 100).intValue();
                        setSeekBarProgress(progress);
                    }
                    break;
                // playback completed
                case 4099:
                    Logger.info(TAG, "receive EVENT_VIDEO_PLAY_COMPLETED");
                    if (mode == PlaybackMode.MODE_VIDEO_PLAY) {
                        // stopPlayback returns the controls to idle; the hide timer is then
                        // cancelled so the bars that resetToIdle just showed are not hidden three
                        // seconds later.
                        stopPlayback();
                        cancelHideTimer();
                        PlaybackManager2.getInstance().notifyPlaybackCompleted();
                    }
                    break;
                // play progress from the render view, arg1: seek bar progress
                case 4100:
                    // The render view sends progress that is already scaled by 100, so it is
                    // applied as is.
                    if (mode == PlaybackMode.MODE_VIDEO_PLAY && playing) {
                        setSeekBarProgress(msg.arg1);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps each MediaStreamListener callback to a handler message instead of touching views
     * directly, because the callbacks may come from the streamer's own thread. Nothing happens if
     * no stream is set, and setStream calls this again each time it is given a streamer.
     */
    private void bindStreamListener() {
        if (stream != null) {
            stream.setStreamEventListener(new MediaStreamListener() {
                @Override
                public void onBufferingStateChanged(int bufferingType) {
                    handler.obtainMessage(4097, bufferingType, 0).sendToTarget();
                }

                @Override
                public void onStreamEvent(PlaybackEvent event) {
                    // Only the END event is forwarded; other playback events are ignored here.
                    if (event == PlaybackEvent.END) {
                        handler.obtainMessage(4099, 0, 0).sendToTarget();
                    }
                }

                @Override
                public void onPositionChanged(double position) {
                    handler.obtainMessage(4104, position).sendToTarget();
                }

                @Override
                public void onBufferingUpdate(int percent, int secondary) {
                    handler.obtainMessage(4098, percent, secondary).sendToTarget();
                }
            });
        }
    }

    /**
     * Showing the wheel resets its text to 0% and starts it spinning; hiding it stops the spin
     * before setting it to GONE. Missing views are skipped, since a custom layout may leave them
     * out.
     */
    public void setLoadingVisible(boolean visible) {
        if (loadingWheel == null) {
            return;
        }
        if (visible) {
            loadingWheel.setVisibility(VISIBLE);
            loadingWheel.setText("0%");
            loadingWheel.spin();
        } else {
            loadingWheel.stopSpinning();
            loadingWheel.setVisibility(GONE);
        }
    }

    /**
     * Also shows or hides the centre play image along with both bars, unlike toggleControlBars,
     * which moves only the bars.
     */
    public void setBarsVisible(boolean isVisible) {
        if (!isVisible) {
            setBottomBarVisibility(GONE);
            setTopBarVisibility(GONE);
            setPlayCircleImageViewVisibility(GONE);
        } else {
            setBottomBarVisibility(VISIBLE);
            setTopBarVisibility(VISIBLE);
            setPlayCircleImageViewVisibility(VISIBLE);
        }
    }

    /**
     * Acts as a tap toggle. If either bar is showing, both are hidden and the timer cancelled;
     * otherwise the bottom bar (and the top bar unless it is forced hidden) slides in and
     * auto-hide is scheduled. Passing false always hides both bars.
     */
    public void toggleControlBars(boolean playerViewEnable) {
        if (alwaysHideBars) {
            return;
        }
        if (playerViewEnable) {
            if (getTopBarVisibility() == VISIBLE || getBottomBarVisibility() == VISIBLE) {
                setTopBarVisibility(GONE);
                setBottomBarVisibility(GONE);
                cancelHideTimer();
            } else {
                if (!alwaysHideTopBar) {
                    setTopBarVisibility(VISIBLE);
                }
                setBottomBarVisibility(VISIBLE);
                // 开启定时器，n秒后自动隐藏
                scheduleAutoHide();
            }
        } else {
            setTopBarVisibility(GONE);
            setBottomBarVisibility(GONE);
            cancelHideTimer();
        }
    }

    /**
     * The TimerTask runs on the Timer's background thread, so the hide is posted to the handler.
     * It only fires if playback is still in PLAY mode after the 3000 ms delay. With autoHideBar
     * off, a pending timer is still cancelled but no new one is started.
     */
    private void scheduleAutoHide() {
        cancelHideTimer(); // 取消之前的定时器
        if (!autoHideBar) {
            return;
        }
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mode == PlaybackMode.MODE_VIDEO_PLAY) {
                            setTopBarVisibility(GONE);
                            setBottomBarVisibility(GONE);
                        }
                    }
                });
            }
        }, 3000);
    }

    /**
     * Needs the render view; with none set this does nothing and the mode stays idle. The switch
     * to PLAY and onPlaybackPrepared are deferred until the render view reports the stream
     * started, and are posted to playImgbtn so they run on the UI thread.
     */
    public void startPlayback() {
        if (renderView != null) {
            renderView.setListener(new MPreviewView.StreamListener() {
                @Override
                public void onStreamError(int errorCode) {
                    playImgbtn.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

                @Override
                public void onStreamStarted() {
                    playImgbtn.post(new Runnable() {
                        @Override
                        public void run() {
                            mode = PlaybackMode.MODE_VIDEO_PLAY;
                            onPlaybackPrepared();
                        }
                    });
                }

            });
            renderView.startStream();
            // Auto-hide is scheduled now, before the stream is confirmed; the timer checks for
            // PLAY mode when it fires.
            scheduleAutoHide();
            showLoadPercent = true;
            playing = true;
        }
    }

    /**
     * When already idle, only the seek bar is zeroed. Otherwise the render preview is stopped, the
     * flags are cleared, the mode is set to idle, and resetToIdle restores the initial UI, bars
     * included.
     */
    public void stopPlayback() {
        if (mode == PlaybackMode.MODE_VIDEO_IDLE) {
            setSeekBarProgress(0);
            setSeekBarSecondProgress(0);
            Logger.debug(TAG, "setProgress = 0");
            return;
        }
        if (renderView != null) {
            renderView.stopPreview();
        }
        playing = false;
        ended = false;
        mode = PlaybackMode.MODE_VIDEO_IDLE;
        resetToIdle();
    }

    /**
     * Despite its generic parameter, this only chooses between the full-screen exit and enter
     * icons: status true shows the exit icon.
     */
    private void updateIcon(ImageView imgbtn, boolean status) {
        if (imgbtn == null) {
            return;
        }

        if (status) {
            imgbtn.setImageResource(fullScreenExitIcon);
        } else {
            imgbtn.setImageResource(fullScreenEnterIcon);
        }
    }

    /**
     * Converts the seek bar's hundredths back to whole units by integer division, so 4599 shows as
     * 45. It is called on every progress change, including programmatic ones.
     */
    protected void showSeekTime(int seekBarProgress) {
        int seekSecond = seekBarProgress / 100;
        setTimeLapsedValue(TimeFormatter.formatTime(seekSecond));
    }

    /**
     * Clears playing so incoming position events stop fighting the user's drag.
     */
    protected void onSeekStart() {
        playing = false;
        seekTargetProgress = getSeekBarProgress();
    }

    /**
     * Returns GONE when the layout has no bottom bar, so toggleControlBars treats a missing bar as
     * hidden.
     */
    public int getBottomBarVisibility() {
        if (bottomBar == null) {
            return GONE;
        } else {
            return bottomBar.getVisibility();
        }
    }

    public int getSeekBarProgress() {
        if (seekBar == null) {
            return 0;
        } else {
            return seekBar.getProgress();
        }
    }

    public int getTopBarVisibility() {
        if (topBar == null) {
            return GONE;
        } else {
            return topBar.getVisibility();
        }
    }

    private void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    /**
     * Same flag as setAlwaysHideBars, but it hides only the two bars and leaves the centre play
     * image as it is.
     */
    public void setAlwaysHideBar(boolean alwaysHideBar) {
        this.alwaysHideBars = alwaysHideBar;
        if (alwaysHideBar) {
            setTopBarVisibility(GONE);
            setBottomBarVisibility(GONE);
        }
    }

    /**
     * Besides setting the flag, this hides both bars and the centre play image through
     * setBarsVisible.
     */
    public void setAlwaysHideBars(boolean alwaysHideBars) {
        this.alwaysHideBars = alwaysHideBars;
        if (alwaysHideBars) {
            setBarsVisible(false);
        }
    }

    /**
     * The top bar stays hidden afterwards because toggleControlBars checks this flag; resetToIdle
     * does not check it and can still show the top bar.
     */
    public void setAlwaysHideTopBars(boolean alwaysHideTopBars) {
        this.alwaysHideTopBar = alwaysHideTopBars;
        if (alwaysHideTopBars) {
            setTopBarVisibility(GONE);
        }
    }

    public void setAutoHideBar(boolean autoHideBar) {
        this.autoHideBar = autoHideBar;
    }

    public void setBackIcon(int id) {
        if (backImgbtn != null) {
            backImgbtn.setImageResource(id);
        }
    }

    public void setBottomBarBackground(int id) {
        if (bottomBar == null) {
            return;
        }
        bottomBar.setBackgroundResource(id);
    }

    /**
     * Any value other than VISIBLE, including INVISIBLE, goes through the animated slide-out over
     * 300 ms, not a direct setVisibility.
     */
    public void setBottomBarVisibility(int visibility) {
        if (bottomBar == null) {
            return;
        }
        if (visibility == VISIBLE) {
            SlideAnimator.getInstance().showFromBottom(bottomBar, 300);
        } else {
            SlideAnimator.getInstance().hideToBottom(bottomBar, 300);
        }
    }

    public void setButtomBarHeight(int value) {
        if (bottomBar == null) {
            return;
        }
        ViewGroup.LayoutParams params = bottomBar.getLayoutParams();
        params.height = value;
        bottomBar.setLayoutParams(params);
    }

    public void setCircePlayIcon(int id) {
        if (playCircleImage != null) {
            playCircleImage.setImageResource(id);
        }
    }

    public void setDeleteBtnVisibility(int visibility) {
        if (deleteImgbtn != null) {
            deleteImgbtn.setVisibility(visibility);
        }
    }

    public void setDeleteIcon(int id) {
        if (deleteImgbtn != null) {
            deleteImgbtn.setImageResource(id);
        }
    }

    public void setDownloadBtnVisibility(int visibility) {
        if (downloadImgbtn != null) {
            downloadImgbtn.setVisibility(visibility);
        }
    }

    public void setDownloadIcon(int id) {
        if (downloadImgbtn != null) {
            downloadImgbtn.setImageResource(id);
        }
    }

    public void setFullScreenImgbtnVisibility(int visibility) {
        if (fullScreenImgbtn != null) {
            fullScreenImgbtn.setVisibility(visibility);
        }
    }

    public void setFullScreenModeChangedListener(OnFullScreenModeChangedListener listener) {
        this.fullScreenListener = listener;
    }

    /**
     * Updates the state and icon without notifying fullScreenListener, unlike the button's click
     * handler.
     */
    public void setFullScreenStatus(boolean status) {
        fullScreen = status;
        updateIcon(fullScreenImgbtn, status);
    }

    /**
     * Ids of zero or less are ignored; the icon is refreshed right away using the current
     * fullScreen state.
     */
    public void setFullscreenEnterIcon(int id) {
        if (id > 0) {
            fullScreenEnterIcon = id;
            updateIcon(fullScreenImgbtn, fullScreen);
        }
    }

    public void setFullscreenExitIcon(int id) {
        if (id > 0) {
            fullScreenExitIcon = id;
            updateIcon(fullScreenImgbtn, fullScreen);
        }
    }

    /**
     * Also makes the wheel visible if it is not already, so a buffering update can show the
     * spinner without a prior setLoadingVisible(true).
     */
    public void setLoadPercent(int percent) {
        if (loadingWheel == null) {
            return;
        }
        if (loadingWheel.getVisibility() != View.VISIBLE) {
            loadingWheel.setVisibility(View.VISIBLE);
        }
        String percentText = percent + "%";
        loadingWheel.setText(percentText);
    }

    public void setMoreBtnVisibility(int visibility) {
        if (moreImgbtn != null) {
            moreImgbtn.setVisibility(visibility);
        }
    }

    public void setMoreIcon(int id) {
        if (moreImgbtn != null) {
            moreImgbtn.setImageResource(id);
        }
    }

    public void setOnControlBarClickListener(OnControlBarClickListener listener) {
        this.controlBarListener = listener;
    }

    public void setPauseIcon(int id) {
        pauseIcon = id;
    }

    public void setPlayBtnBackground(int id) {
        if (playImgbtn == null) {
            return;
        }
        playImgbtn.setImageResource(id);
    }

    public void setPlayCircleImageViewVisibility(int visibility) {
        if (playCircleImage == null) {
            return;
        }
        playCircleImage.setVisibility(visibility);
    }

    public void setPlayIcon(int id) {
        playIcon = id;
    }

    /**
     * Position updates from frames are scaled to hundredths here and posted as message 4100, so
     * the seek bar is changed on the handler's thread. This must be called before startPlayback,
     * because it sets the field that startPlayback and stopPlayback use.
     */
    public void setRenderView(MPreviewView mRenderView) {
        renderView = mRenderView;
        renderView.setFrameListener(new FrameListener() {
            @Override
            public void onPositionChanged(double position) {
                if (mode == PlaybackMode.MODE_VIDEO_PLAY && playing) {
                    playbackPosition = position;
                    int progress = new Double(playbackPosition * 100).intValue();
                    handler.obtainMessage(4100, progress, 0).sendToTarget();
                }
            }
        });
    }

    public void setSeekBarMaxValue(int value) {
        if (seekBar == null) {
            return;
        }
        seekBar.setMax(value);
    }

    public void setSeekBarProgress(int progress) {
        if (seekBar == null) {
            return;
        }
        seekBar.setProgress(progress);
    }

    public void setSeekBarSecondProgress(int secondProgress) {
        if (seekBar == null) {
            return;
        }
        seekBar.setSecondaryProgress(secondProgress);
    }

    public void setSeekbarProgressDrawable(int id) {
        if (seekBar != null && id > 0) {
            // Uses the Context saved in initViews to resolve the drawable.
            seekBar.setProgressDrawable(context.getDrawable(id));
        }
    }

    public void setSpaceTxvColor(int color) {
        if (spaceTxv == null) {
            return;
        }
        spaceTxv.setTextColor(color);

    }

    public void setStream(CameraStreamer stream) {
        this.stream = stream;
        bindStreamListener();
    }

    public void setTimeColor(int timeColor) {
        if (timeDurationTxv != null) {
            timeDurationTxv.setTextColor(timeColor);
        }

        if (timeLapsedTxv != null) {
            timeLapsedTxv.setTextColor(timeColor);
        }
        // Also colours the separator text, so all three time labels share one colour.
        setSpaceTxvColor(timeColor);
    }

    public void setTimeDurationTxvColor(int color) {
        if (timeDurationTxv == null) {
            return;
        }
        timeDurationTxv.setTextColor(color);
    }

    public void setTimeDurationValue(String durationTime) {
        if (timeDurationTxv == null) {
            return;
        }

        timeDurationTxv.setText(durationTime);
    }

    public void setTimeLapsedTxvColor(int color) {
        if (timeLapsedTxv == null) {
            return;
        }
        timeLapsedTxv.setTextColor(color);
    }

    public void setTimeLapsedValue(String lapsedTime) {
        if (timeLapsedTxv == null) {
            return;
        }
        timeLapsedTxv.setText(lapsedTime);
    }

    public void setTitle(String title) {
        if (titleTxv == null) {
            return;
        }
        titleTxv.setText(title);
    }

    public void setTitleColor(int id) {
        if (titleTxv != null) {
            titleTxv.setTextColor(id);
        }
    }

    public void setTopBarBackground(int id) {
        if (topBar == null) {
            return;
        }
        topBar.setBackgroundResource(id);
    }

    public void setTopBarHeight(int value) {
        if (topBar == null) {
            return;
        }
        ViewGroup.LayoutParams params = topBar.getLayoutParams();
        params.height = value;
        topBar.setLayoutParams(params);
    }

    /**
     * Mirrors setBottomBarVisibility, sliding from the top. Any non-VISIBLE value animates the bar
     * out.
     */
    public void setTopBarVisibility(int visibility) {
        if (topBar == null) {
            return;
        }
        if (visibility == VISIBLE) {
            SlideAnimator.getInstance().showFromTop(topBar, 300);
        } else {
            SlideAnimator.getInstance().hideToTop(topBar, 300);
        }
    }

    public void setVideoNameTxvColor(int color) {
        if (titleTxv == null) {
            return;
        }
        titleTxv.setTextColor(color);
    }

    /**
     * Runs once the render view reports the stream started, and relies on stream already being set
     * through setStream. The seek bar maximum is the duration times 100, minus 10. For example, a
     * duration of 60.5 gives 6040, while the duration label is formatted from the truncated 60. It
     * then switches to the pause icon, hides the centre image, and shows the loading wheel until
     * buffering finishes.
     */
    protected void onPlaybackPrepared() {
        playing = true;
        int durationTime = (int) stream.getDuration();
        Logger.debug(TAG, "getDuration :" + durationTime);
        maxProgress = (int) (stream.getDuration() * 100 - 10);
        setTimeDurationValue(TimeFormatter.formatTime(durationTime));

        setTimeLapsedValue(TimeFormatter.formatTime(0));
        setSeekBarMaxValue(maxProgress);
        setPlayBtnBackground(pauseIcon);
        setPlayCircleImageViewVisibility(View.GONE);
        setLoadingVisible(true);
    }

    /**
     * Reads optional styling from the VideoPlayerView attributes, inflates the controller layout
     * into this view, looks up the child views, and then applies the values and wires the click
     * and seek listeners. Because a custom layout id can be supplied, any child may be missing,
     * which is why every setter checks for null.
     */
    private void initViews(Context context, AttributeSet attrs) {
        this.context = context;
        int layoutId = R.layout.video_control_view;
        // Visibility values default to 0, which is View.VISIBLE, so the bars and buttons are shown
        // unless the attributes say otherwise.
        int topBarVisibility = 0;
        int bottomBarVisibility = 0;
        // -1 means the attribute was not set. Because a colour attribute is read as an int, opaque
        // white (also -1) is treated the same way and not applied.
        int topBarBackgroundResId = -1;
        int bottomBarBackgroundResId = -1;
        int topBarHeight = -1;
        int bottomBarHeight = -1;
        int fullScreenEnterIcon = -1;
        int fullScreenExitIcon = -1;
        int backIconId = -1;
        int titleColor = -1;
        int title = -1;
        int playIcon = -1;
        int circlePlayIconId = -1;
        int pauseIcon = -1;
        int downloadIcon = -1;
        int deleteIcon = -1;
        int timeColor = -1;
        int seekbarProgressDrawableId = -1;
        int downloadBtnVisibility = 0;
        int deleteBtnVisibility = 0;
        int fullScreenImgbtnVisibility = 0;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VideoPlayerView);
            try {
                layoutId = ta.getResourceId(R.styleable.VideoPlayerView_video_controller_layout_id, layoutId);
                topBarVisibility = ta.getInt(R.styleable.VideoPlayerView_video_topbar_visibility, topBarVisibility);
                bottomBarVisibility = ta.getInt(R.styleable.VideoPlayerView_video_buttombar_visibility, bottomBarVisibility);
                topBarBackgroundResId = ta.getResourceId(R.styleable.VideoPlayerView_video_topbar_background, topBarBackgroundResId);
                bottomBarBackgroundResId = ta.getResourceId(R.styleable.VideoPlayerView_video_buttombar_background, bottomBarBackgroundResId);
                topBarHeight = ta.getInt(R.styleable.VideoPlayerView_video_topbar_height, topBarHeight);
                bottomBarHeight = ta.getInt(R.styleable.VideoPlayerView_video_buttombar_height, bottomBarHeight);
                fullScreenEnterIcon = ta.getResourceId(R.styleable.VideoPlayerView_video_fullscreen_enter_icon, fullScreenEnterIcon);
                fullScreenExitIcon = ta.getResourceId(R.styleable.VideoPlayerView_video_fullscreen_exit_icon, fullScreenExitIcon);
                backIconId = ta.getResourceId(R.styleable.VideoPlayerView_video_back_icon, backIconId);
                titleColor = ta.getInt(R.styleable.VideoPlayerView_video_title_color, titleColor);
                title = ta.getResourceId(R.styleable.VideoPlayerView_video_title, title);
                playIcon = ta.getResourceId(R.styleable.VideoPlayerView_video_play_icon, playIcon);
                circlePlayIconId = ta.getResourceId(R.styleable.VideoPlayerView_video_circe_play_icon, circlePlayIconId);
                pauseIcon = ta.getResourceId(R.styleable.VideoPlayerView_video_pause_icon, pauseIcon);
                downloadIcon = ta.getResourceId(R.styleable.VideoPlayerView_video_download_icon, downloadIcon);
                deleteIcon = ta.getResourceId(R.styleable.VideoPlayerView_video_delete_icon, deleteIcon);
                timeColor = ta.getInt(R.styleable.VideoPlayerView_video_time_color, timeColor);
                seekbarProgressDrawableId = ta.getResourceId(R.styleable.VideoPlayerView_video_seekbar_drawable, seekbarProgressDrawableId);
                downloadBtnVisibility = ta.getInt(R.styleable.VideoPlayerView_video_download_btn_visibility, downloadBtnVisibility);
                deleteBtnVisibility = ta.getInt(R.styleable.VideoPlayerView_video_delete_btn_visibility, deleteBtnVisibility);
                fullScreenImgbtnVisibility = ta.getInt(R.styleable.VideoPlayerView_video_fullScreen_img_btn_visibility, fullScreenImgbtnVisibility);

            } finally {
                // Recycled in finally so the TypedArray is returned even if reading an attribute
                // throws.
                ta.recycle();
            }
        }
        // Inflation must come before the findViewById calls below; the layout is attached directly
        // under this FrameLayout.
        LayoutInflater.from(context).inflate(layoutId, this);
        timeLapsedTxv = findViewById(R.id.media_pb_time_lapsed);
        timeDurationTxv = findViewById(R.id.media_pb_time_duration);
        seekBar = findViewById(R.id.media_pb_seekBar);
        playImgbtn = findViewById(R.id.media_play_imgbtn);
        stopImgBtn = findViewById(R.id.media_stop_btn);
        backImgbtn = findViewById(R.id.media_top_bar_back);
        downloadImgbtn = findViewById(R.id.media_top_bar_download);
        deleteImgbtn = findViewById(R.id.media_top_bar_delete);
        moreImgbtn = findViewById(R.id.media_top_bar_more);

        topBar = findViewById(R.id.media_top_bar_layout);
        bottomBar = findViewById(R.id.media_play_bottom_layout);
        titleTxv = findViewById(R.id.media_top_bar_title);
        spaceTxv = findViewById(R.id.tv_space);
        fullScreenImgbtn = findViewById(R.id.media_fullscreen_imgbtn);
        playCircleImage = findViewById(R.id.media_play_imgv);

        loadingWheel = findViewById(R.id.media_pb_spinner);
        // Bar visibility goes through the animated setters, so the bars may slide into their
        // initial state.
        setTopBarVisibility(topBarVisibility);
        setBottomBarVisibility(bottomBarVisibility);
        if (topBarBackgroundResId != -1) {
            setTopBarBackground(topBarBackgroundResId);
        }
        if (bottomBarBackgroundResId != -1) {
            setBottomBarBackground(bottomBarBackgroundResId);
        }
        if (topBarHeight != -1) {
            setTopBarHeight(topBarHeight);
        }
        if (bottomBarHeight != -1) {
            setButtomBarHeight(bottomBarHeight);
        }
        if (fullScreenEnterIcon != -1) {
            setFullscreenEnterIcon(fullScreenEnterIcon);
        }
        if (fullScreenExitIcon != -1) {
            setFullscreenExitIcon(fullScreenExitIcon);
        }
        if (backIconId != -1) {
            setBackIcon(backIconId);
        }
        if (titleColor != -1) {
            setTitleColor(titleColor);
        }
        if (title != -1) {
            setTitle(context.getString(title));
        }
        if (playIcon != -1) {
            setPlayIcon(playIcon);
        }
        if (circlePlayIconId != -1) {
            setCircePlayIcon(circlePlayIconId);
        }
        if (pauseIcon != -1) {
            setPauseIcon(pauseIcon);
        }
        if (downloadIcon != -1) {
            setDownloadIcon(downloadIcon);
        }
        if (deleteIcon != -1) {
            setDeleteIcon(deleteIcon);
        }
        if (timeColor != -1) {
            setTimeColor(timeColor);
        }
        if (seekbarProgressDrawableId != -1) {
            setSeekbarProgressDrawable(seekbarProgressDrawableId);
        }
        setDownloadBtnVisibility(downloadBtnVisibility);
        setDeleteBtnVisibility(deleteBtnVisibility);
        setFullScreenImgbtnVisibility(fullScreenImgbtnVisibility);

        // The small play button and the centre play image both route through togglePlayback, so
        // they always act the same way.
        if (playImgbtn != null) {
            playImgbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    togglePlayback();
                }
            });

        }
        if (playCircleImage != null) {
            playCircleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    togglePlayback();
                }
            });
        }


        // The top-bar buttons only forward clicks; with no OnControlBarClickListener set they do
        // nothing.
        if (downloadImgbtn != null) {
            downloadImgbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (controlBarListener != null) {
                        controlBarListener.onDownloadClick();
                    }
                }
            });
        }

        if (deleteImgbtn != null) {
            deleteImgbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (controlBarListener != null) {
                        controlBarListener.onDeleteClick();
                    }
                }
            });
        }

        if (moreImgbtn != null) {
            moreImgbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (controlBarListener != null) {
                        controlBarListener.onMoreClick();
                    }
                }
            });
        }

        if (backImgbtn != null) {
            backImgbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (controlBarListener != null) {
                        controlBarListener.onBackClick();
                    }
                }
            });
        }

        if (fullScreenImgbtn != null) {
            fullScreenImgbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Flips the local state first so the icon and the listener both see the new
                    // value.
                    fullScreen = !fullScreen;
                    updateIcon(fullScreenImgbtn, fullScreen);
                    if (fullScreenListener != null) {
                        fullScreenListener.onFullScreenModeChanged(fullScreen);
                    }
                }
            });
        }
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Updates the lapsed-time label continuously while dragging, even though
                    // position events are suspended.
                    showSeekTime(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    onSeekStart();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    seekToProgress();
                }
            });
        }

    }

    /**
     * Requires the stream. On a non-zero return code nothing changes, so the mode stays PLAY and
     * the button still shows pause.
     */
    private void pausePlayback() {
        Logger.info(TAG, "begin pause the playing");
        int error = stream.pause();
        if (error != 0) {
            Logger.info(TAG, "failed to pausePlayback");
            return;
        }
        setPlayBtnBackground(playIcon);
        setPlayCircleImageViewVisibility(View.VISIBLE);
        mode = PlaybackMode.MODE_VIDEO_PAUSE;
    }

    /**
     * Idle starts the stream, pause resumes and play pauses; any other mode is ignored.
     */
    private void togglePlayback() {
        if (mode == PlaybackMode.MODE_VIDEO_IDLE) {
            startPlayback();
        } else if (mode == PlaybackMode.MODE_VIDEO_PAUSE) {
            resumePlayback();
        } else if (mode == PlaybackMode.MODE_VIDEO_PLAY) {
            pausePlayback();
        }
    }

    /**
     * Shows both bars directly, regardless of the always-hide flags, and zeroes both seek bar
     * layers and the time label.
     */
    protected void resetToIdle() {
        playing = false;
        setTimeLapsedValue(TimeFormatter.formatTime(0));
        setPlayBtnBackground(playIcon);
        setPlayCircleImageViewVisibility(VISIBLE);
        setLoadingVisible(false);
        setSeekBarProgress(0);
        setSeekBarSecondProgress(0);
        setTopBarVisibility(VISIBLE);
        setBottomBarVisibility(VISIBLE);
    }

    /**
     * On failure the mode stays PAUSE; on success playing is set again so position events move the
     * seek bar.
     */
    private void resumePlayback() {
        Logger.info(TAG, "mode == MODE_VIDEO_PAUSE");
        int error = stream.resume();
        if (error != 0) {
            Logger.info(TAG, "failed to resumePlayback");
            return;
        }
        playing = true;
        setPlayBtnBackground(pauseIcon);
        setPlayCircleImageViewVisibility(View.GONE);
        mode = PlaybackMode.MODE_VIDEO_PLAY;
    }

    /**
     * Converts the bar's hundredths back into a stream position. For example, progress 4567 seeks
     * to 45.67 and the label shows formatTime(45). On failure the bar is set back to the value
     * read at the start and a toast is shown; on success the thread sleeps 500 ms before playing
     * is set again, so position events resume after that pause.
     */
    protected void seekToProgress() {
        seekTargetProgress = getSeekBarProgress();
        int seekTime = seekTargetProgress / 100;
        setTimeLapsedValue(TimeFormatter.formatTime(seekTime));

        double position = seekTargetProgress / 1.0 / 100;
        int error = stream.seek(position);
        if (error != 0) {
            setSeekBarProgress(seekTargetProgress);
            ToastUtils.show(context, R.string.media_failed);
        } else {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        playing = true;
    }

    //////listener//////
    public interface OnControlBarClickListener {
        void onBackClick();

        void onDeleteClick();

        void onDownloadClick();

        void onMoreClick();
    }

    /**
     * Called only when the user taps the full-screen button, with the new state.
     */
    public interface OnFullScreenModeChangedListener {
        void onFullScreenModeChanged(boolean fullScreen);

    }


}
