/*
 * Overlays a preview player with a top bar (back button, title) and a bottom bar (fullscreen
 * switch, size text), inflated from a controller layout, and slides those bars in and out. Both
 * constructors run init. It reads the XML attributes, using -1 to mean unset, inflates the layout
 * into this view, looks up the child views, and then pushes each attribute through the matching
 * public setter. toggleBars shows or hides both bars together. Showing them starts
 * scheduleHideBars, whose Timer hides them again on the UI thread after 3000 ms, and hideTimer
 * holds the one pending timer. The fullScreen flag flips on each fullscreen button click and picks
 * which of the two icon resources is shown.
 */
package com.pelnotix.libmediacomponent.components.media;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.animation.SlideAnimator;

import com.pelnotix.libmediacomponent.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PreviewPlayerView2 extends FrameLayout {
    public RelativeLayout topBarLayout;
    public RelativeLayout bottomBarLayout;
    public Context context;
    /**
     * Holds at most one pending hide task: cancelHideTimer cancels it and sets it to null, and
     * scheduleHideBars replaces it.
     */
    public Timer hideTimer;
    public boolean fullScreen = false;//是否是全屏模式
    /**
     * Read only by scheduleHideBars; when false, the bars stay up after being shown because no
     * timer is started.
     */
    public boolean autoHideBar=true;//是否自动隐藏状态条
    /**
     * When true, toggleBars returns at once, so the bars stay hidden until this is cleared.
     */
    public boolean alwaysHideBar =false;
    public TextView sizeTxv;
    public TextView titleTxv;//顶部状态条标题
    public ImageView fullScreenBtn;//全屏按钮
    public ImageView backBtn;//后退按钮
    public List sizeList;//窗口缩放大小列表
    /**
     * Drawable ids used by applyFullScreenIcon: the exit icon while fullScreen is true, the enter
     * icon otherwise.
     */
    public int fullscreenExitIconRes;
    public int fullscreenEnterIconRes;
    /**
     * When true, toggleBars reveals only the bottom bar.
     */
    public boolean alwaysHideTopBar;

    public final void cancelHideTimer() {
        // Timer.cancel drops a task that has not run yet; setting the field to null lets later
        // calls see that nothing is pending.
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    public final void init(Context context, AttributeSet attrs) {
        int controllerLayoutId = R.layout.preview_control_view;
        this.fullscreenExitIconRes = R.drawable.media_video_btn_full_screen_exit;
        this.fullscreenEnterIconRes = R.drawable.media_video_btn_full_screen;
        this.alwaysHideTopBar=false;
        this.context=context;
        int topBarVisibility = VISIBLE;
        int bottombarVisibility = VISIBLE;
        // -1 marks an attribute as absent: getResourceId and getInt return the given default when
        // the attribute is missing, and the setters below are skipped for -1.
        int topBarBackground = -1;
        int buttombarBackground = -1;
        int topBarHeight = -1;
        int buttombarHeight = -1;
        int fullscreenEnterIcon = -1;
        int fullscreenExitIcon = -1;
        int backIcon = -1;
        int titleColor = -1;
        int title = -1;
        int fullScreenImageBtnVisibility=VISIBLE;

        if (attrs != null) {
            // Attributes are read only when an attribute set is given; a null set keeps every
            // default.
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PreviewPlayerView);
            try {
                controllerLayoutId = a.getResourceId(R.styleable.PreviewPlayerView_controller_layout_id,
                        controllerLayoutId);
                topBarVisibility = a.getInt(R.styleable.PreviewPlayerView_preview_topbar_visibility,
                        topBarVisibility);
                bottombarVisibility = a.getInt(R.styleable.PreviewPlayerView_preview_buttombar_visibility,
                        bottombarVisibility);

                topBarBackground = a.getResourceId(R.styleable.PreviewPlayerView_preview_topbar_background, topBarBackground);

                buttombarBackground = a.getResourceId(R.styleable.PreviewPlayerView_preview_buttombar_background, buttombarBackground);

                // Heights are read as plain ints and later passed on as pixel values.
                topBarHeight = a.getInt(R.styleable.PreviewPlayerView_preview_topbar_height, topBarHeight);

                buttombarHeight = a.getInt(R.styleable.PreviewPlayerView_preview_buttombar_height, buttombarHeight);
                fullscreenEnterIcon = a.getResourceId(R.styleable.PreviewPlayerView_preview_fullscreen_enter_icon, fullscreenEnterIcon);
                fullscreenExitIcon = a.getResourceId(R.styleable.PreviewPlayerView_preview_fullscreen_exit_icon, fullscreenExitIcon);
                backIcon = a.getResourceId(R.styleable.PreviewPlayerView_preview_back_icon, backIcon);
                titleColor = a.getInt(R.styleable.PreviewPlayerView_preview_title_color, titleColor);
                title = a.getResourceId(R.styleable.PreviewPlayerView_preview_title, title);
                fullScreenImageBtnVisibility=a.getInt(R.styleable.PreviewPlayerView_preview_fullScreen_img_btn_visibility,fullScreenImageBtnVisibility);
            } finally {
                // Recycling in finally returns the TypedArray even if a read throws.
                a.recycle();
            }
        }
        // Inflating with this as the root attaches the controller layout's views here, which must
        // happen before the findViewById lookups below.
        LayoutInflater.from(context).inflate(controllerLayoutId, this);
        // A custom controller_layout_id may lack any of these ids; the field then stays null, and
        // every setter checks for null.
        fullScreenBtn = findViewById(R.id.preview_fullscreen_switch);
        backBtn = findViewById(R.id.media_top_bar_back);
        titleTxv = findViewById(R.id.media_top_bar_title);
        topBarLayout = findViewById(R.id.media_top_bar_layout);
        bottomBarLayout = findViewById(R.id.media_bottom_layout);
        sizeTxv = findViewById(R.id.preview_size_txv);

        // Visibility is applied unconditionally, so with the defaults both bars are animated in on
        // creation.
        setTopBarVisibility(topBarVisibility);
        setBottomBarVisibility(bottombarVisibility);
        if (topBarBackground != -1) {
            setTopBarBackground(topBarBackground);
        }
        if (buttombarBackground != -1) {
            setBottomBarBackground(buttombarBackground);
        }

        if (topBarHeight != -1) {
            setTopBarHeight(topBarHeight);
        }

        if (buttombarHeight != -1) {
            setButtomBarHeight(buttombarHeight);
        }

        // The enter icon is stored before the exit icon is set, because setFullscreenExitIcon
        // applies the icon for fullScreen false, which is the enter icon.
        if(fullscreenEnterIcon!=-1){
            setFullscreenEnterIcon(fullscreenEnterIcon);
        }

        if(fullscreenExitIcon!=-1){
            setFullscreenExitIcon(fullscreenExitIcon);
        }

        if(backIcon!=-1){
            setBackIcon(backIcon);
        }

        if(titleColor!=-1){
            setTitleColor(titleColor);
        }

        if(title!=-1){
            // title holds a string resource id, which is resolved here to text.
            setTitle(context.getString(title));
        }
        setFullScreenImgbtnVisibility(fullScreenImageBtnVisibility);
        if (fullScreenBtn != null) {
            fullScreenBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles from the fullScreen field, which setFullScreenStatus does not
                    // update.
                    fullScreen = !fullScreen;
                    applyFullScreenIcon(fullScreenBtn, fullScreen);
                }
            });
        }

    }


    public int getBottomBarVisibility() {
        // Reports GONE when the layout lacks the bar, so toggleBars treats a missing bar as
        // hidden.
        if (bottomBarLayout == null) {
            return GONE;
        }
        return bottomBarLayout.getVisibility();
    }

    public int getTopBarVisibility() {
        // Same rule as getBottomBarVisibility, applied to the top bar.
        if (topBarLayout == null) {
            return GONE;
        }
        return topBarLayout.getVisibility();
    }


    // shows the bars when both are hidden, otherwise hides them
    public void toggleBars(boolean autoHideBar) {

        // alwaysHideBar takes priority over everything, including the parameter.
        if(alwaysHideBar){
            return;
        }
        // The parameter shadows the field: true toggles the bars, false forces both off.
        if (autoHideBar) {

            // Both bars must be non-VISIBLE before they are shown; for example, top GONE with
            // bottom VISIBLE takes the else branch and hides both.
            if ((getTopBarVisibility() != VISIBLE) && (getBottomBarVisibility() != VISIBLE)) {
                if(!alwaysHideTopBar){
                    setTopBarVisibility(VISIBLE);
                }

                setBottomBarVisibility(VISIBLE);
                // Starts the auto-hide countdown; scheduleHideBars does nothing further when the
                // autoHideBar field is false.
                scheduleHideBars();
            } else {
                setTopBarVisibility(GONE);
                setBottomBarVisibility(GONE);
                // Cancelling keeps a pending timer from firing later, after the bars were already
                // hidden here.
                cancelHideTimer();
            }
        } else {
            setTopBarVisibility(GONE);
            setBottomBarVisibility(GONE);
            cancelHideTimer();
        }
    }

    // hides both bars after 3 seconds
    public final void scheduleHideBars() {
        // Cancelling first means repeated calls restart the 3000 ms countdown instead of stacking
        // timers.
        cancelHideTimer();
        if (!autoHideBar) {
            return;
        }
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's background thread; post hands the hide over to
                // this view's UI thread, where view changes are made.
                post(new Runnable() {
                    @Override
                    public void run() {
                        setTopBarVisibility(GONE);
                        setBottomBarVisibility(GONE);
                    }
                });
            }
        }, 3000);
    }

    public final void applyFullScreenIcon(ImageView view, boolean isFullScreen) {
        // A null view is ignored, so calls made without a fullscreen button do nothing.
        if (view == null) {
            return;
        }
        if (isFullScreen) {
            view.setImageResource(fullscreenExitIconRes);
        } else {
            view.setImageResource(fullscreenEnterIconRes);
        }
    }

    public interface FullScreenModeChangedListener {

    }

    public interface PreviewSizeChangedListener {

    }


    /**
     * Both constructors run init after the FrameLayout constructor, so the inflated children can
     * attach to this view.
     */
    public PreviewPlayerView2(Context context, AttributeSet attrs){
        super(context,attrs);
        init(context,attrs);
    }

    public PreviewPlayerView2(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        init(context,attrs);
    }

    public void setAlwaysHideBar(boolean alwaysHideBar) {
        this.alwaysHideBar =alwaysHideBar;
        // Turning this on hides both bars at once; turning it off shows nothing until the next
        // toggleBars call.
        if(alwaysHideBar){
            setBottomBarVisibility(GONE);
            setTopBarVisibility(GONE);
        }
    }

    public void setAlwaysHideTopBar(boolean alwaysHideTopBar){
        this.alwaysHideTopBar=alwaysHideTopBar;
        // Clearing this leaves the top bar as it is; the bar returns on the next toggleBars call
        // that shows the bars.
        if(alwaysHideTopBar){
            setTopBarVisibility(GONE);
        }
    }

    public void setAutoHideBar(boolean flag){
        autoHideBar = flag;
    }

    public void setBackIcon(int backIcon) {
        if(backBtn !=null){
            backBtn.setImageResource(backIcon);
            // Also reapplies the fullscreen button's icon from the current fullScreen flag.
            applyFullScreenIcon(fullScreenBtn,fullScreen);
        }
    }

    public void setBottomBarBackground(int colorId) {
        if(bottomBarLayout ==null){
            return;
        }
        bottomBarLayout.setBackgroundResource(colorId);
    }

    public void setBottomBarVisibility(int visibility) {
        if(bottomBarLayout ==null){
            return;
        }
        // Any value other than VISIBLE, INVISIBLE included, slides the bar out; the top bar's
        // animations receive the same 300 argument.
        if(visibility==VISIBLE){
            SlideAnimator.getInstance().showFromBottom(bottomBarLayout,300);
        }else{
            SlideAnimator.getInstance().hideToBottom(bottomBarLayout,300);
        }
    }

    public void setButtomBarHeight(int valueInPx) {
        if(bottomBarLayout ==null){
            return;
        }
        // Reuses the existing layout params so that only the height changes; setLayoutParams
        // applies the new height.
        ViewGroup.LayoutParams params= bottomBarLayout.getLayoutParams();
        params.height=valueInPx;
        bottomBarLayout.setLayoutParams(params);
    }

    public void setFullScreenImgbtnVisibility(int visibity){
        if(fullScreenBtn !=null){
            fullScreenBtn.setVisibility(visibity);
        }
    }

    public void setFullScreenModeChangedListener(FullScreenModeChangedListener listener) {
    }

    public void setFullScreenStatus(boolean status) {
        // Changes only the shown icon; the fullScreen field keeps its value.
        applyFullScreenIcon(fullScreenBtn,status);
    }

    public void setFullscreenEnterIcon(int resourceId) {
        // Accepts zero and above; the new icon appears only at the next applyFullScreenIcon call,
        // such as a button click or setFullscreenExitIcon.
        if(resourceId <0){
            return;
        }
        fullscreenEnterIconRes =resourceId;
    }

    public void setFullscreenExitIcon(int resourceId) {
        // Accepts only positive ids and refreshes the button right away.
        if(resourceId >0){
            fullscreenExitIconRes =resourceId;
            applyFullScreenIcon(fullScreenBtn,fullScreen);
        }
    }

    public void setPerviewSizeList(List<String> list) {
        // Keeps the caller's list reference; no copy is made.
        this.sizeList =list;
    }

    public void setPreviewSizeChangedListener(PreviewSizeChangedListener listener) {
    }

    public void setSizeBtnVisibility(int visibility){
        if(sizeTxv !=null){
            sizeTxv.setVisibility(visibility);
        }
    }

    public void setTitle(String title) {
        if(titleTxv ==null){
            return;
        }
        titleTxv.setText(title);
    }

    public void setTitleColor(int color) {
        // Any color int is applied, opaque ones included.
        if(titleTxv !=null){
            titleTxv.setTextColor(color);
        }
    }

    public void setTopBarBackground(int colorId) {
        if(topBarLayout ==null){
            return;
        }
        topBarLayout.setBackgroundResource(colorId);
    }

    public void setTopBarHeight(int valueInPx) {
        if(topBarLayout ==null){
            return;
        }
        // Only the height is replaced; for example, 120 sets params.height to 120 pixels.
        ViewGroup.LayoutParams params= topBarLayout.getLayoutParams();
        params.height=valueInPx;
        topBarLayout.setLayoutParams(params);
    }

    public void setTopBarVisibility(int visibility) {
        if(topBarLayout ==null){
            return;
        }

        // Mirrors setBottomBarVisibility, using the top slide animations.
        if(visibility==VISIBLE){
            SlideAnimator.getInstance().showFromTop(topBarLayout,300);
        }else{
            SlideAnimator.getInstance().hideToTop(topBarLayout,300);
        }
    }
}
