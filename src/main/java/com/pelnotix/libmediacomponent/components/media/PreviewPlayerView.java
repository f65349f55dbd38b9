/*
 * Wraps a camera preview surface (MPreviewView) and a PreviewPlayerView2 control overlay into one
 * view that is configured from XML. During construction the styled attributes are read first, then
 * the layout is inflated, the preview's render mode is set from the render type, and a placeholder
 * in the layout is swapped for a newly built controller. Later calls forward either to the preview
 * (stream, zoom, surface, background) or to the controller (bars, icons, title, full-screen,
 * preview sizes). The controller-bound setters silently do nothing when the layout held no
 * placeholder. onStart and onStop start and stop the preview unless the render type is 2.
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

import java.util.List;
import java.util.Timer;

public class PreviewPlayerView extends FrameLayout {
    private MPreviewView previewView;
    private final String tag = "PreviewPlayerView";
    /**
     * Read once from XML with a default of true and passed to the controller on every tap on the
     * preview.
     */
    private boolean autoHideBar=true;


    private PreviewPlayerView2 controller;
    private boolean enabledFlag = false;

    /**
     * Only 0, 1 and 2 are tested in this class: 0 selects SDK rendering, any other value except 2
     * selects non-SDK rendering, and 2 leaves the preview's render mode alone and disables
     * onStart/onStop.
     */
    private int renderType=1;
    private CameraStreamer stream;
    private boolean alwaysHideBars = false;


    /**
     * Two-argument form used by layout inflation; it delegates with a defStyleAttr of 0.
     */
    public PreviewPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PreviewPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Attributes must be read before the preview is configured, because renderType decides whether
     * setSdkRender is called at all.
     */
    private void initView(Context context, AttributeSet attrs){
        int layout = R.layout.preview_player_view;

        if(attrs!=null){
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PreviewPlayerView);
            try {
                // Both reads fall back to their defaults (true and 1) when the tag omits the
                // attribute or attrs is null.
                autoHideBar = a.getBoolean(R.styleable.PreviewPlayerView_auto_hide_bar,true);

                renderType = a.getInt(R.styleable.PreviewPlayerView_preview_render_type,1);
            } finally {
                // Recycling in finally releases the TypedArray even if a read throws.
                a.recycle();
            }
        }


        // Inflating with this as root attaches the layout's views as children, so the findViewById
        // calls below can see them.
        LayoutInflater.from(context).inflate(layout, this);

        previewView = (MPreviewView) this.findViewById(R.id.preview_view);
        // Worked cases: renderType 0 gives setSdkRender(true), 1 gives setSdkRender(false), and 2
        // skips the call so the preview keeps whatever mode it starts with.
        if(renderType!=2) {
            boolean isSdk = (renderType==0);
            previewView.setSdkRender(isSdk);
        }

        // Swap the placeholder view in the layout for the controller, keeping its position and layout params
        View controllerPlacehoder = findViewById(R.id.controller_placeholder);
        if (controllerPlacehoder != null) {
           // The controller receives the same attribute set as this view.
           controller = new PreviewPlayerView2(context,attrs,0);
            controller.setId(R.id.preview_controller);
            controller.setLayoutParams(controllerPlacehoder.getLayoutParams());
            ViewGroup parent = (ViewGroup) controllerPlacehoder.getParent();
            // The index is captured before removal so the controller takes the placeholder's exact
            // slot and drawing order inside its parent, which may be a nested group rather than
            // this view.
            int index = parent.indexOfChild(controllerPlacehoder);
            parent.removeView(controllerPlacehoder);
            parent.addView(controller, index);
        }else{
            // With no controller, every setter below that forwards to it becomes a no-op.
            controller = null;
        }


        // A tap on the preview shows the hidden bars or hides the shown ones, as the controller decides.
        previewView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(tag, "previewLayout onClick ");
                 if(controller!=null) {
                    // Passes the XML value of autoHideBar; setAutoHideBar updates only the
                    // controller's own setting, not this field.
                    controller.toggleBars(autoHideBar);
                }
            }
        });

    }
    /**
     * Does nothing when renderType is 2, matching onStop.
     */
    public void onStart(){
       if(renderType!=2){ previewView.startStream();}
    }

    public void onStop(){
        if(renderType!=2)previewView.stopPreview();
    }

    public void setEnableZoom(boolean isZoom){

        if(previewView!=null) previewView.setEnableZoom(isZoom);
    }
    public void setContainerBackground(int color){
        if(previewView!=null) previewView.setContainerBackground(color);
    }



    public void setAutoHideBar(boolean autoHide){
        if(controller!=null)controller.setAutoHideBar(autoHide);
    }

    public void setFullScreenModeChangedListener(PreviewPlayerView2.FullScreenModeChangedListener fullScreenModeChangedListener){
        if(controller!=null)controller.setFullScreenModeChangedListener(fullScreenModeChangedListener);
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

    public void setSizeBtnVisibility(int visibility){
        if(controller!=null)controller.setSizeBtnVisibility(visibility);
    }
    /**
     * The stream goes to the preview only; the controller is not given it here.
     */
    public void setStream(CameraStreamer stream){
        this.stream = stream;
        previewView.setStream(stream);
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
    public void setAlwaysHideTopBar(boolean alwaysHideTopBar){
        if(controller!=null)controller.setAlwaysHideTopBar(alwaysHideTopBar);
    }

    /**
     * Changes only the preview's render mode; the renderType field that onStart and onStop test
     * keeps the XML value, so switching to or from 2 here does not change their behavior.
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
     * Passing true hides the whole controller with GONE; passing false only records the flag and
     * does not make the controller visible again.
     */
    public void setAlwaysHideBars(boolean isAlwaysHide){
        this.alwaysHideBars=isAlwaysHide;
        if(isAlwaysHide){
            controller.setVisibility(View.GONE);
        }
    }

    public void setTopBarHeight(int height){
        if(controller!=null)controller.setTopBarHeight(height);
    }

    public void setTopBarVisibility(int visibility){
        if(controller!=null)controller.setTopBarVisibility(visibility);
    }

    private Timer timer=new Timer();


    /**
     * Hands the size list to the controller, which reports selections through the listener set
     * below.
     */
    public void setPerviewSizeList(List<String> perviewSizeList){
        if(controller!=null)controller.setPerviewSizeList(perviewSizeList);
    }

    public void setPreviewSizeChangedListener(PreviewPlayerView2.PreviewSizeChangedListener previewSizeChangedListener){
        if(controller!=null)controller.setPreviewSizeChangedListener(previewSizeChangedListener);
    }

}
