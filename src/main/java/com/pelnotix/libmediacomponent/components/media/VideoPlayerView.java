/*
 * Combines an MPreviewView render surface with a VideoControlView that owns playback and the
 * control bars, all configured from XML. Construction reads the auto-hide and render-type
 * attributes, inflates the layout, sets the preview's render mode, and replaces a placeholder in
 * the layout with a newly built controller at the same position. Playback lives in the controller:
 * onStart gives it the preview as its render target before starting, and onStop stops it. The
 * stream is given to both the preview and the controller. Most setters forward to the controller
 * and do nothing when the layout had no placeholder.
 */
package com.pelnotix.libmediacomponent.components.media;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelnotix.libmediacomponent.R;

import camera.stream.CameraStreamer;

import logging.Logger;

import java.util.Timer;

public class VideoPlayerView extends FrameLayout {
    private MPreviewView previewView;
    private final String tag = "PreviewPlayerView";
    private boolean autoHideBar=true;


    private VideoControlView controller;
    private boolean enabledFlag = false;

    private int renderType=1;
    private CameraStreamer stream;
    private boolean alwaysHideBars = false;


    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Attributes are read before inflation so renderType is known when the preview is configured.
     */
    private void initView(Context context, AttributeSet attrs){
        int layout = R.layout.video_player_view;

        if(attrs!=null){
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VideoPlayerView);
            try {
                autoHideBar = a.getBoolean(R.styleable.VideoPlayerView_video_auto_hide_bar,true);

                // Defaults to 1 when the attribute is absent; only 0 is tested later, so 1 and 2
                // both mean non-SDK rendering here.
                renderType = a.getInt(R.styleable.VideoPlayerView_video_render_type,1);
            } finally {
                a.recycle();
            }
        }

        // Inflating with this as root makes the layout's views children of this view, so they can
        // be found below.
        LayoutInflater.from(context).inflate(layout, this);

        previewView = (MPreviewView) this.findViewById(R.id.preview_view);
        // setSdkRender is always called when the preview exists: renderType 0 gives true, any
        // other value gives false.
        if(previewView !=null) {
            boolean isSdk = (renderType == 0);
            previewView.setSdkRender(isSdk);
        }

        // Swap the placeholder view in the layout for the controller, keeping its position and layout params
        View controllerPlacehoder = findViewById(R.id.controller_placeholder);
        if (controllerPlacehoder != null) {
            controller = new VideoControlView(context,attrs,0);
            controller.setId(R.id.preview_controller);
            controller.setLayoutParams(controllerPlacehoder.getLayoutParams());
            ViewGroup parent = (ViewGroup) controllerPlacehoder.getParent();
            // The index is taken before removal so the controller lands in the placeholder's slot
            // and drawing order within its actual parent.
            int index = parent.indexOfChild(controllerPlacehoder);
            parent.removeView(controllerPlacehoder);
            parent.addView(controller, index);
        }else{
            // A null controller turns the forwarding setters, onStart and onStop into no-ops.
            controller = null;
        }


        // The listener sits on this whole view rather than on the preview, and a tap only ever
        // shows the bars; it never hides them and does not consult autoHideBar.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(tag, "VideoPlayerview onClick ");
                if(controller!=null) {
                    controller.setBarsVisible(true);
                }
            }
        });
    }
    /**
     * setRenderView must come before startPlayback so the controller has a surface to draw into;
     * without a controller nothing starts.
     */
    public void onStart(){
        if(controller!=null){
            controller.setRenderView(previewView);


            controller.startPlayback();

        }

    }

    /**
     * Stops playback through the controller; the preview itself is not stopped here.
     */
    public void onStop(){
        if(controller!=null) {
            controller.stopPlayback();
        }
    }

    public void setContainerBackground(int color){
        if(previewView!=null) previewView.setContainerBackground(color);
    }

    public void setControlBarClickListener(VideoControlView.OnControlBarClickListener controlBarClickListener){
        if(controller!=null)controller.setOnControlBarClickListener(controlBarClickListener);
    }

    public void setFullScreenModeChangedListener(VideoControlView.OnFullScreenModeChangedListener onFullScreenModeChangedListener){
        if(controller!=null)controller.setFullScreenModeChangedListener(onFullScreenModeChangedListener);
    }

    public void setPlayIcon(int resId){
        if(controller!=null)controller.setPlayIcon(resId);
    }
    public void setPauseIcon(int resId){
        if(controller!=null)controller.setPauseIcon(resId);
    }
    public void setCircePlayIcon(int resId){
        if(controller!=null)controller.setCircePlayIcon(resId);
    }
    public void setDeleteIcon(int resId){
        if(controller!=null)controller.setDeleteIcon(resId);
    }
    public void setDownloadIcon(int resId){
        if(controller!=null)controller.setDownloadIcon(resId);
    }

    /**
     * Updates only the controller's setting, not the autoHideBar field read from XML.
     */
    public void setAutoHideBar(boolean autoHide){
        if(controller!=null)controller.setAutoHideBar(autoHide);
    }

    public void setFullScreenStatus(boolean status){
        if(controller!=null)controller.setFullScreenStatus(status);
    }

    public void setTitle(String title){
        if(controller!=null)controller.setTitle(title);
    }
    public void setTitleColor(int color){
        if(controller!=null)controller.setTitleColor(color);
    }
    public void setBackIcon(int icon){
        if(controller!=null)controller.setBackIcon(icon);
    }

    public void setFullscreenEnterIcon(int icon){
        if(controller!=null)controller.setFullscreenEnterIcon(icon);
    }
    public void setFullscreenExitIcon(int icon){
        if(controller!=null)controller.setFullscreenExitIcon(icon);
    }
    public void  setFullScreenImgbtnVisibility(int visibility){
        if(controller!=null)controller.setFullScreenImgbtnVisibility(visibility);
    }

    public void setTopBarBackground(int backgroud){
        if(controller!=null)controller.setTopBarBackground(backgroud);
    }
    public void setTimeColor(int color){
        if(controller!=null)controller.setTimeColor(color);
    }

    public void setDownloadBtnVisibility(int visibility){
        if(controller!=null)controller.setDownloadBtnVisibility(visibility);
    }

    public void setDeleteBtnVisibility(int visibility){
        if(controller!=null)controller.setDeleteBtnVisibility(visibility);
    }
    public void setStream(CameraStreamer stream){
        this.stream = stream;
        // previewView is dereferenced without a check, so this relies on the layout containing the
        // preview view.
        previewView.setStream(stream);
        // Both the preview and the controller keep a reference to the same stream.
        if(controller!=null) controller.setStream(stream);
    }
    public void setButtomBarBackground(int backgroud){
        if(controller!=null)controller.setBottomBarBackground(backgroud);
    }
    public void setButtomBarHeight(int height){
        if(controller!=null)controller.setButtomBarHeight(height);
    }
    public void setAlwaysHideBar(boolean alwaysHideBar){
        if(controller!=null)controller.setAlwaysHideBar(alwaysHideBar);
    }
    public void setAlwaysHideTopBars(boolean alwaysHideBar){
        if(controller!=null)controller.setAlwaysHideTopBars(alwaysHideBar);
    }
    public void setSeekbarProgressDrawable(int drawable){
        if(controller!=null)controller.setSeekbarProgressDrawable(drawable);
    }

    /**
     * Changes the preview's render mode only; 0 selects SDK rendering and every other value
     * selects non-SDK rendering, as at construction.
     */
    public void setRenderType(int renderType) {
        if(previewView!=null)previewView.setSdkRender(renderType == 0);
    }

    public void setSurfaceType(int surfaceType){
        if(previewView!=null)previewView.setSurfaceType(surfaceType);
    }

    public void setButtomBarVisibility(int visibility){
        if(controller!=null)controller.setBottomBarVisibility(visibility);
    }

    /**
     * The flag is passed to the controller in both directions, so calling with false lets the
     * controller undo an earlier hide.
     */
    public void setAlwaysHideBars(boolean isAlwaysHide){
        this.alwaysHideBars=isAlwaysHide;
        if(controller!=null) {
            controller.setAlwaysHideBars(isAlwaysHide);
        }
    }

    public void setTopBarHeight(int height){
        if(controller!=null)controller.setTopBarHeight(height);
    }

    public void setTopBarVisibility(int visibility){
        if(controller!=null)controller.setTopBarVisibility(visibility);
    }

    private Timer timer=new Timer();


}
