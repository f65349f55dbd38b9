/*
 * Shows a camera stream in a render view placed inside the inflated container, and lets the user
 * zoom and pan that view. startStream builds a SurfaceView or TextureView once, and the hasSurface
 * and needStart flags decide whether streaming starts at once or waits for the surface callback.
 * startStreamingAndDecode then hands the view to the CameraStreamer on a worker thread. Frame
 * sizes from the format callback or the stream config drive updateLayout, which fits the view to
 * the parent's size while keeping the aspect ratio. Double taps, taps on the scale label, pinches
 * and drags share the scale, pivot, midPoint, drag and savedDrag state, and every zoom step goes
 * through applyZoom and clampTranslation.
 */
package com.pelnotix.libmediacomponent.components.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnotix.libmediacomponent.R;

import camera.stream.CameraStreamer;
import camera.stream.StreamConfig;

import app.media.ListenerRegistration;
import app.media.VideoFormatInfo;
import app.media.VideoFrame;

import loading.LoadingObserver;
import frame.FrameCallback;
import frame.FrameListener;
import logging.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Listens to both TextureView and SurfaceHolder callbacks because createRenderView may build
 * either kind of view, and both paths run the same start and resume logic.
 */
public class MPreviewView extends RelativeLayout
        implements TextureView.SurfaceTextureListener, SurfaceHolder.Callback {

    public static String TAG = "MPreviewView";

    /**
     * Set by the first surface-created callback and cleared when the surface is destroyed or a new
     * render view is built; startStream checks it to decide whether it can start now.
     */
    public boolean hasSurface = false;
    /**
     * Set when startStream runs before a surface exists, so the surface callback starts streaming
     * later. Cleared once streaming starts or by stopPreview.
     */
    public boolean needStart = false;
    /**
     * The surface kept from the first surface callback; resumeStream passes it back to the stream
     * before unpausing.
     */
    public Surface surface;
    public FrameListener frameListener = null;

    /**
     * Video size in pixels, taken from the format callback or from the stream config. It stays 0
     * until one of them reports a positive size.
     */
    public int frameWidth = 0;
    public int frameHeight = 0;

    /**
     * The parent size used by the last layout pass. createRenderView resets it to 0 so that a new
     * view is always laid out at least once.
     */
    public int lastWidth = 0;
    public int lastHeight = 0;

    public static int getFrameHeight(MPreviewView p){
            return p.frameHeight;
        }

    /**
     * Gets the start result. Its callbacks run on the worker thread created in
     * startStreamingAndDecode, not on the UI thread.
     */
    public StreamListener listener;

    /**
     * Set by pauseStream so that repeated pause calls do nothing; resumeStream clears it.
     */
    public boolean streamPaused = false;

    public static float getScale(MPreviewView p){
        return p.scale;
    }

    public static PointF getMidPoint(MPreviewView p){
        return p.midPoint;
    }

    public static boolean isZoomEnabled(MPreviewView p){
        return p.zoomEnabled;
    }

    public static float[] getSavedDrag(MPreviewView p){
        return p.savedDrag;
    }

    public static GestureDetector getGestureDetector(MPreviewView p){
        return p.gestureDetector;
    }

    // 多点触控相关变量
    public PointF pointA = new PointF();
    /**
     * The second finger's position, recorded only when a two-finger pinch begins.
     */
    public PointF pointB = new PointF();
    /**
     * The zoom pivot in the render view's own coordinates. It can't be a raw touch point once the
     * view is already scaled and moved.
     */
    public PointF midPoint = new PointF();
    /**
     * The gesture state used by onTouchEvent: 1 while one finger drags, 2 while two fingers pinch,
     * 0 otherwise.
     */
    public int touchMode = 0;

    /**
     * The finger spacing when a pinch began; each move divides the new spacing by it.
     */
    public float oldDistance = 1.f;
    /**
     * The scale in force when the current gesture began; both the pinch ratio and the inverse
     * pivot mapping are based on it.
     */
    public float oldScale = 1.f;
    public float scale = 1.f;

    /**
     * The translation committed at the end of the last gesture; a new one-finger drag adds its
     * finger movement to it.
     */
    public float[] savedDrag ={ 0.f, 0.f };
    public float[] drag = {0.f, 0.f };
    /**
     * The raw screen point of the last double tap or pinch centre; applyZoom subtracts the mapped
     * pivot from it to get the translation.
     */
    public float[] pivotOffset = {0.f, 0.f};
    /**
     * The pivot last applied to the render view; a new pinch starts from it as midPoint.
     */
    public float[] pivot = {0.f, 0.f};

    public GestureDetector gestureDetector = null;
    public CameraStreamer stream = null;
    public RelativeLayout container;
    public View containerParent;
    public View renderView;
    public ProgressBar loadingBar;
    public ImageView cameraImage;

    public ProgressBar connectLoadingBar;
    public TextView connectLoadingText;
    public TextView scaleText;
    public RelativeLayout connectLoadingLayout;
    /**
     * Passed to the stream with the render view. Together with a panorama frame it also switches
     * layout to wrap-content.
     */
    public boolean sdkRender = false;
    /**
     * 2 builds a TextureView and 1 a SurfaceView; createRenderView builds no view for any other
     * value.
     */
    public int surfaceType = 1;
    /**
     * The pending timer that hides the scale label; cancelHideTimer drops it before a new one is
     * set or when zoom goes above 1x.
     */
    public Timer hideTimer;

    public boolean zoomEnabled = false;

    // 输出stream启动结果
    public interface StreamListener{
        /**
         * Called after stream.startStreaming() returns true.
         */
        void onStreamStarted();
        /**
         * Gets a string resource id that describes the failure.
         */
        void onStreamError(int messageId);
    }

    public interface ClickListener{
    }

    public interface StreamSizeChangeListener{
    }

    public MPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated before the click and gesture listeners are set, because
     * setupClickListener needs scaleText to already be found.
     */
    public MPreviewView(Context context, AttributeSet attrs, int defStyleAttrs){
        super(context, attrs, defStyleAttrs);

        initView(context);
        setupClickListener();
    }

    public void setListener(StreamListener listener) {
        this.listener = listener;
    }

    public void setFrameListener(FrameListener listener) {
        frameListener = listener;
    }

    /**
     * Treats a frame as panoramic when it is at least twice as wide as it is tall, so 3840x1920
     * counts and 1920x1080 does not. A zero size is never panoramic.
     */
    public boolean isPanorama(long frameWidth, long frameHeight){
        if(frameWidth == 0 || frameHeight == 0){
            return false;
        }

        return frameWidth >= frameHeight * 2;
    }

    public final void disallowParentIntercept(boolean disallow){
    }

    /**
     * Returns to 1x with no pivot; applyZoom's scale-1 branch also clears the translation and the
     * saved drag.
     */
    public final void resetZoom(){
        scale = 1.f;
        midPoint.set(0,0);
        applyZoom(0,0,scale);
    }

    public void setStream(CameraStreamer stream) {
        this.stream = stream;
    }

    public void setSdkRender(boolean sdkRender) {
        this.sdkRender = sdkRender;
    }

    public void setSurfaceType(int type) {
        surfaceType = type;
    }

    public void setEnableZoom(boolean enable) {
        zoomEnabled = enable;
    }

    public void setOnStreamSizeChangeListener(StreamSizeChangeListener streamSizeChangeListener) {
    }

    /**
     * Pauses only the display of a stream that is running, so with no stream or a stopped stream
     * streamPaused stays false.
     */
    public void pauseStream() {
        if(streamPaused){
            return;
        }

        if (stream != null && stream.isStreaming()) {
            stream.setDisplayPaused(true);
            streamPaused = true;
        }
    }

    /**
     * The surface is given back first because the one the stream used may have been destroyed
     * while paused.
     */
    public void resumeStream() {
        if (stream != null && stream.isStreaming()) {
            stream.updateSurface(surface);
            stream.setDisplayPaused(false);
            streamPaused = false;
        }
    }

    /**
     * Inflates the layout into this view and wires up the child views. It also relayouts the
     * preview whenever the container's parent changes size.
     */
    public final void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.media_render_view_layout, this);

        loadingBar = findViewById(R.id.media_camera_preview_loading);
        cameraImage = findViewById(R.id.media_camera_pv_image);
        container = findViewById(R.id.media_txv_container);
        // Layout changes are watched on the container's parent, since that parent's size limits
        // the preview.
        containerParent = (View)container.getParent();
        connectLoadingLayout = findViewById(R.id.media_connect_loading_layout);
        connectLoadingBar = findViewById(R.id.media_connect_loading_bar);
        connectLoadingText = findViewById(R.id.media_connect_loading_txt);
        scaleText = findViewById(R.id.media_scale_txt);
        
        containerParent.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a real change in width or height counts; a view that only moves doesn't
                // trigger a relayout.
                if((right - left != oldRight - oldLeft)
                || (bottom - top != oldBottom - oldTop)){
                    // Posted so updateLayout runs after the current layout pass instead of
                    // changing layout params in the middle of it.
                    getContainer(MPreviewView.this).post(new Runnable() {
                        @Override
                        public void run() {
                            updateLayout();
                        }
                    });
                }
            }
        });
    }

    public static RelativeLayout getContainer(MPreviewView p){
        return p.container;
    }

    /**
     * Zero or negative ids are skipped, so 0 can't clear the background.
     */
    public void setContainerBackground(int resource) {
        if (container != null && resource > 0) {
            container.setBackgroundResource(resource);
        }
    }

    public void setBackgroundImage(int resource) {
        cameraImage.setImageResource(resource);
    }

    /**
     * A null array leaves the image as it is. The bytes must be in a format BitmapFactory can
     * decode.
     */
    public void setBackgroundImage(byte[] bits) {
        if (bits != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(bits, 0, bits.length);
            cameraImage.setImageBitmap(bitmap);
        }
    }

    /**
     * A tap on the scale label steps the zoom the same way a double tap does.
     */
    public final void setupClickListener() {
        scaleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(renderView == null){
                    return;
                }

                // At 1x there is no useful pivot yet, so the centre of the render view is used;
                // when already zoomed, the current midPoint is kept so the step stays at the same
                // place.
                if (getScale(MPreviewView.this) == 1.f) {
                    getMidPoint(MPreviewView.this).set(getRenderView(MPreviewView.this).getWidth() / 2, getRenderView(MPreviewView.this).getHeight() / 2);
                }
                doubleClickZoomAt(MPreviewView.this, getMidPoint(MPreviewView.this).x, getMidPoint(MPreviewView.this).y);
            }
        });

        setupGestureListener();
    }
    
    /**
     * Scales the render view around (x, y) and sets its translation. At scale 1 the translation
     * and saved drag are cleared. When the gesture started above 1x, the translation becomes the
     * raw touch point minus the mapped pivot. When the gesture started at 1x, the translation is
     * left as it was. The result is always clamped, and the label is updated.
     */
    public final void applyZoom(float x, float y, float scaleValue){
        if (scaleValue == 1.f) {
            drag[0] = 0.f;
            drag[1] = 0.f;
            setTranslation(0.f, 0.f);
            savedDrag[0] = drag[0];
            savedDrag[1] = drag[1];
        } else if (oldScale > 1.f) {
            // Example: with a tap at x 600 mapped to a pivot of 540, the translation is 60, which
            // clampTranslation may then reduce.
            drag[0] = pivotOffset[0] - x;
            drag[1] = pivotOffset[1] - y;
            setTranslation(drag[0], drag[1]);
            savedDrag[0] = drag[0];
            savedDrag[1] = drag[1];
        }

        // The pivot is saved in the pivot array so the next pinch can start from it.
        renderView.setPivotX(x);
        renderView.setPivotY(y);
        renderView.setScaleX(scaleValue);
        renderView.setScaleY(scaleValue);
        pivot[0] = x;
        pivot[1] = y;

        // Without clamping, a new pivot or a smaller scale could pull the view's edges inside the
        // visible area and show the container behind it.
        clampTranslation(x, y, scaleValue);

        showScale(scaleValue);
    }

    /**
     * The label reads, for example, 2.5X. It stays visible above 1x and hides three seconds after
     * zoom returns to 1x.
     */
    public final void showScale(float scaleValue) {
        scaleText.setText(String.format("%.1fX", scaleValue));
        if(scaleValue > 1){
            cancelHideTimer();
            scaleText.setVisibility(VISIBLE);
        } else {
            scheduleHideScale();
        }
    }

    public final void cancelHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    /**
     * Timer runs its task on its own thread, so the hide is posted to a Handler made on the
     * calling thread. Each call replaces the previous timer, so only the last one fires.
     */
    public final void scheduleHideScale() {
        cancelHideTimer();
        final Timer timer = new Timer();
        hideTimer = timer;
        final android.os.Handler handler = new android.os.Handler();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        scaleText.setVisibility(GONE);
                    }
                });
            }
        }, 3000);
    }

    /**
     * A static route into onDoubleClick, used by the tap label and the gesture detector.
     */
    public static void doubleClickZoomAt(MPreviewView mPreviewView, float pivotPointX, float pivotPointY) {
        mPreviewView.onDoubleClick(pivotPointX, pivotPointY);
    }

    /**
     * Steps the zoom through 1x, 2.5x, 5x and back to 1x. Any scale below 2.5, such as 1.7 after a
     * pinch, goes to 2.5; 3.0 goes to 5; 5 goes back to 1.
     */
    public final void onDoubleClick(float pivotPointX, float pivotPointY) {
        if (scale < 2.5f) {
            scale = 2.5f;
        } else if (scale < 5.f) {
            scale = 5.f;
        } else {
            scale = 1.f;
        }

        applyZoom(pivotPointX, pivotPointY, scale);

        Log.d(TAG, "doubleClickScale: , pivotPointX = " + pivotPointX + ", pivotPointY = " + pivotPointY + ", scale = " + scale);
    }

    public static Surface getSurface2(MPreviewView p){
        return p.surface;
    }

    public static boolean setStreamPaused(MPreviewView p, boolean v){
        p.streamPaused = v;
        return v;
    }

    public static void layoutTextureView(MPreviewView p, int width,int height,int frameWidth, int frameHeight) {
        p.setTextureViewLayoutParams(width,height,frameWidth,frameHeight);
    }

    public static StreamListener getListener(MPreviewView p){
        return p.listener;
    }

    public static StreamSizeChangeListener getSizeListener(MPreviewView p){
        return null;
    }

    public static CameraStreamer getStream(MPreviewView p){
        return p.stream;
    }

    public static FrameListener getFrameListener(MPreviewView p){
        return p.frameListener;
    }

    public static String getLogTag(){
        return TAG;
    }

    /**
     * Builds the render view only once. If the surface already exists it starts now; if not,
     * needStart hands the start to the surface callback.
     */
    public void startStream() {
        if (renderView == null) {
            renderView = createRenderView();

            // Index 0 puts the render view below any children the container already holds, so they
            // draw on top of the video.
            container.addView(renderView, 0);
        }

        Logger.debug(TAG,"startStream ------- hasSurface= "+hasSurface);
        Logger.debug(TAG,"startStream ------- needStart= "+needStart);

        if(!hasSurface){
            needStart = true;
            Logger.debug(TAG,"startStream ------- needStart= true ");
        }else{
            startStreamingAndDecode();
        }
    }

    /**
     * Clearing needStart stops a surface that arrives later from starting a stream that has been
     * stopped. getHandler() returns null while the view is detached, so the loading bar is hidden
     * only when attached.
     */
    public void stopPreview() {
        Logger.info(TAG,"stopPreview");

        if(stream!=null){
            stream.stopStreaming();
        }
        needStart = false;
        final Handler handler = getHandler();
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setLoadingBarVisibility(GONE);
                }
            });
        }
    }

    /**
     * For a TextureView a new Surface is wrapped around its SurfaceTexture; for a SurfaceView the
     * holder's surface is returned. Without a render view of either kind the result is null.
     */
    public Surface getSurface() {
        if (renderView == null) {
            return null;
        }

        if (renderView instanceof TextureView) {
            SurfaceTexture surfaceTexture = ((TextureView)renderView).getSurfaceTexture();
            return new Surface(surfaceTexture);
        } else if (renderView instanceof SurfaceView) {
            return ((SurfaceView) renderView).getHolder().getSurface();
        }

        return null;
    }

    /**
     * Runs from startStream or a surface callback once a surface exists. It first registers the
     * format callback, then does the stream setup on a new thread so startStreaming() can't block
     * the caller.
     */
    public final void startStreamingAndDecode() {
        Logger.info(TAG,"startStreamingAndDecode");

        needStart = false;

        if(stream!=null){
            stream.setFormatObserver(new FrameCallback() {
                @Override
                public void onFormatChanged(VideoFormatInfo format) {
                    // 格式信息传入视频宽高
                    int w = format.getWidth();
                    int h = format.getHeight();

                    // A size of zero or less is ignored, so the previous frame size stays in
                    // place.
                    if ((w > 0) && (h > 0)) {
                        frameHeight = h;
                        frameWidth = w;
                    }

                    // The layout params must be changed on the UI thread. The size used is the
                    // parent's current size, not the container's.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            View parent = (View)getParent();
                            int mWidth = parent.getWidth();
                            int mHeight = parent.getHeight();
                            layoutTextureView(MPreviewView.this,mWidth,mHeight,frameWidth,frameHeight);
                        }
                    });
                }
            });
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // A stopped or detached view may have no render view by the time the thread runs,
                // and then nothing is started.
                if(renderView == null){
                    return;
                }

                Logger.info(getLogTag(),"do  setFrameLoadingListener:");

                // The loading observer is set before streaming starts, so the first loading change
                // is not missed.
                observeLoading();

                getStream(MPreviewView.this).setSurface(getRenderView(MPreviewView.this), isSdkRender(MPreviewView.this));

                if (getFrameListener(MPreviewView.this) != null) {
                    getStream(MPreviewView.this).setFramePtsListener(getFrameListener(MPreviewView.this));
                }

                // If the display was paused because the surface was destroyed, the stream is
                // resumed on the kept surface instead of being started again.
                if (!getStream(MPreviewView.this).isDisplayPaused()) {
                    if (getStream(MPreviewView.this).startStreaming()) {
                        if(getListener(MPreviewView.this) != null) {
                            getListener(MPreviewView.this).onStreamStarted();
                        }
                        getSizeListener(MPreviewView.this);
                    } else {
                        if(getListener(MPreviewView.this) != null){
                            getListener(MPreviewView.this).onStreamError(R.string.media_text_stream_launch_failed);
                        }
                        getSizeListener(MPreviewView.this);
                    }
                } else {
                    // This mirrors resumeStream but skips its isStreaming() check.
                    getStream(MPreviewView.this).updateSurface(getSurface2(MPreviewView.this));
                    getStream(MPreviewView.this).setDisplayPaused(false);
                    setStreamPaused(MPreviewView.this, false);
                    getSizeListener(MPreviewView.this);
                }
                Logger.info(getLogTag(),"call preview.startStreaming, getStream");
            }
        }).start();
    }

    public void hideConnectLoading() {
        connectLoadingLayout.setVisibility(GONE);
    }

    /**
     * Makes a new, centred render view filling its parent, and resets the surface flag and the
     * last-layout size because the new view has no surface yet.
     */
    public final View createRenderView() {
        Logger.info(TAG,"createTextureView surfaceType:"+surfaceType);
        hasSurface = false;
        lastWidth = 0;
        lastHeight = 0;
        View renderView=null;
        if(surfaceType==2) {
            TextureView surfaceView = new TextureView(getContext());
            renderView = surfaceView;
            surfaceView.setSurfaceTextureListener(this);
        } else if(surfaceType == 1){
            SurfaceView surfaceView = new SurfaceView(getContext());
            renderView = surfaceView;
            surfaceView.getHolder().addCallback(this);
        }
        if(renderView==null){
            return null;
        }

        // Starts at MATCH_PARENT; setTextureViewLayoutParams narrows it once the frame size is
        // known.
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        renderView.setLayoutParams(params);
        renderView.setId(R.id.preview_render_view);
        return renderView;
    }

    public static boolean isSdkRender(MPreviewView p){
        return p.sdkRender;
    }

    /**
     * Each loading change is posted to the UI thread. When loading ends, the connect overlay, the
     * placeholder image and the loading bar are all hidden.
     */
    public void observeLoading(){
        if(stream != null) {
            LoadingObserver loadingObserver = new LoadingObserver() {
                @Override
                public void onChanged(Object Loading) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // The value must be a Boolean; any other type makes this cast throw on
                            // the UI thread.
                            boolean loading = (Boolean) Loading;
                            if (loading) {
                                setLoadingBarVisibility(VISIBLE);
                            } else {
                                hideConnectLoading();
                                setCameraImageVisibility(GONE);
                                setLoadingBarVisibility(GONE);
                            }
                        }
                    });
                }
            };
            Logger.info(TAG,"setFrameLoadingListener:loadingObserver = "+loadingObserver);
            stream.setFrameLoadingObserver(loadingObserver);
        }
    }

    public static View getRenderView(MPreviewView p){
        return p.renderView;
    }

    /**
     * The detector handles single taps, which become performClick, and double-tap zoom. It is fed
     * from a touch listener set on this view.
     */
    public final void setupGestureListener(){
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                performClick();
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                // With no render view the double tap is swallowed, and with zoom turned off it is
                // left unhandled.
                if(renderView == null){
                    return true;
                }

                // 是否支持缩放
                if(!isZoomEnabled(MPreviewView.this)){
                    return false;
                }
                // The second tap's later events only record the scale. The zoom step runs once,
                // on its ACTION_DOWN.
                if (e.getAction() != MotionEvent.ACTION_DOWN) {
                    oldScale = scale;
                    return true;
                }
                Log.d(getLogTag(), "onDoubleTapEvent: , e.getX = " + e.getX() + ", e.getY = " + e.getY() + ", oldScale = " + getScale(MPreviewView.this));
                // The tap point is in this view's coordinates; pivotOffset keeps it raw for
                // applyZoom's translation step.
                float pivotX = e.getX();
                float pivotY = e.getY();

                pivotOffset[0] = pivotX;
                pivotOffset[1] = pivotY;

                oldScale = scale;

                // Undoes the current scale and drag to find the tapped point in unscaled view
                // coordinates. Example: midPoint x 500, scale 2.5, saved drag 0, tap at x 600
                // gives 500 + 100/2.5 = 540.
                if (oldScale > 1.f) {
                    pivotX = getMidPoint(MPreviewView.this).x + (pivotX - getMidPoint(MPreviewView.this).x) / oldScale - getSavedDrag(MPreviewView.this)[0] / oldScale;
                    pivotY = getMidPoint(MPreviewView.this).y + (pivotY - getMidPoint(MPreviewView.this).y) / oldScale - getSavedDrag(MPreviewView.this)[1] / oldScale;
                }
                getMidPoint(MPreviewView.this).set(pivotX, pivotY);

                // The zoom step runs only here, on the second tap's ACTION_DOWN.
                doubleClickZoomAt(MPreviewView.this, pivotX, pivotY);
                return super.onDoubleTapEvent(e);
            }
        });
        // Returning false lets the view's own onTouchEvent also get every event, so pinch and drag
        // still work next to the detector.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                getGestureDetector(MPreviewView.this).onTouchEvent(event);
                return false;
            }
        });
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Fits the render view to the parent once a surface exists and a frame size is known. It
     * returns early if the frame size or the parent size is still 0, or if the parent size hasn't
     * changed since the last pass.
     */
    public void updateLayout(){
        if (hasSurface && renderView != null) {
            // 需要先得到视频宽高
            StreamConfig cfg = stream.getStreamConfig();
            // The stream config's video size is preferred, then the size from its stream source
            // listener. If neither exists, the last known frame size is used.
            if ((cfg != null) && (cfg.getVideoConfig() != null)) {
                VideoFrame format = cfg.getVideoConfig();
                frameHeight = format.getHeight();
                frameWidth = format.getWidth();
            }else if((cfg != null) && (cfg.getStreamSource() != null)){
                ListenerRegistration registration = cfg.getStreamSource();
                frameHeight = registration.getListener().getHeight();
                frameWidth = registration.getListener().getVideoWidth();
            }
            if (frameHeight == 0 || frameWidth == 0) {
                Logger.warn(TAG,"frameHeigth == 0 || frameWidth == 0");
                return;
            }
            View parent = (View)getParent();
            int mWidth = parent.getWidth();
            int mHeight = parent.getHeight();
            Logger.debug(TAG,"setTextViewArea mWidth:"+mWidth+" mHeigth:"+mHeight);
            Logger.debug(TAG,"setTextViewArea frameWidth:"+frameWidth+" frameHeigth:"+frameHeight);

            if (mWidth == 0 || mHeight == 0) {
                Logger.warn(TAG,"mWidth == 0 || mHeigth == 0");
                return;
            }
            // The early return needs both sizes to match a nonzero earlier pass, so the first pass
            // after createRenderView always lays out.
            if (lastWidth != 0 && lastWidth == mWidth && lastHeight != 0 && lastHeight == mHeight) {
                Logger.warn(TAG,"width not changed!");
                return;
            }
            lastWidth = mWidth;
            lastHeight = mHeight;
            setTextureViewLayoutParams(mWidth,mHeight,frameWidth,frameHeight);
            Logger.debug(TAG,"end setTextViewArea ");
        } else {
            Logger.warn(TAG,"surfaceView == null!");
        }
    }

    /**
     * Sizes the render view to the largest box with the frame's aspect ratio that fits inside
     * mWidth by mHeight, centred in its parent.
     */
    public final void setTextureViewLayoutParams(int mWidth, int mHeight, int frameWidth,int frameHeight){
        // A panoramic frame under SDK rendering gets wrap-content, centred params, and the aspect
        // fit below is skipped.
        if (sdkRender && isPanorama(frameWidth, frameHeight)) {
            Logger.info(TAG, "setTextureViewLayoutParams isPanorama");
            RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, TRUE);
            renderView.setLayoutParams(params);

            return;
        }

        int resultWidth = 0;
        int resultHeight = 0;
        if (frameHeight > 0 && frameWidth > 0) {
            // The box is first fitted to the parent's width. Example: a 1080x1920 parent and a
            // 1920x1080 frame give height 1080*1080/1920 = 607, which fits, so the result is
            // 1080x607.
            int height = mWidth * frameHeight / frameWidth;
            // If the width-fitted height is taller than the parent, the box is fitted to the
            // height instead. A 1920x1000 parent with a 1280x720 frame gives 1080 > 1000, so the
            // result is 1000 high and 1000*1280/720 = 1777 wide.
            if (height <= mHeight) {
                resultHeight = height;
                resultWidth = mWidth;
            } else {
                resultHeight = mHeight;
                resultWidth = mHeight * frameWidth / frameHeight;
            }
        } else {
            Logger.warn(TAG,"setTextViewArea frameWidth or frameHeight <= 0!!!");
            // Without a frame size the box falls back to 16:9 at full width, for example 1080 wide
            // and 607 high.
            resultHeight = mWidth * 9 / 16;
            resultWidth = mWidth;
        }
        Logger.info(TAG,"setTextureViewLayoutParams width="+resultWidth+" height="+resultHeight);
        RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, TRUE);
        params.height = resultHeight;
        params.width = resultWidth;
        renderView.setLayoutParams(params);
    }

    /**
     * Keeps the first SurfaceTexture wrapped as a Surface, lays out, runs any deferred start and
     * resumes a paused stream. If the stream still isn't running, the placeholder image is shown.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger.info(TAG," onSurfaceTextureAvailable hasSurface="+hasSurface+" needStart="+needStart);

        if (!hasSurface) {
            this.hasSurface = true;
            this.surface = new Surface(surface);
        }

        updateLayout();
        if (needStart) {
            startStreamingAndDecode();
        }

        resumeStream();

        if(!stream.isStreaming()){
            setCameraImageVisibility(VISIBLE);
        }
    }

    /**
     * Unlike surfaceChanged, a size change here also resets zoom to 1x.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Logger.info(TAG," onSurfaceTextureSizeChanged width:"+width+" height:"+height);
        if(stream!=null){
            stream.setViewPort(0,0, width, height);
        }

        resetZoom();
    }

    /**
     * Marks the surface as gone and pauses the display, so the next available callback resumes it.
     * Returning true lets the TextureView release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.info(TAG," onSurfaceTextureDestroyed");
        hasSurface = false;
        pauseStream();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * The SurfaceView version of onSurfaceTextureAvailable, using the holder's surface directly.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.info(TAG," surfaceCreated hasSurface="+hasSurface+" needStart="+needStart);

        if (!hasSurface) {
            this.hasSurface = true;
            surface = holder.getSurface();
        }

        updateLayout();
        if (needStart) {
            startStreamingAndDecode();
        }

        resumeStream();

        if(!stream.isStreaming()){
            setCameraImageVisibility(VISIBLE);
        }
    }

    public void setCameraImageVisibility(int visibility) {
        if(cameraImage!=null) {
            cameraImage.setVisibility(visibility);
        }
    }

    public void setLoadingBarVisibility(int visibility) {
        if(loadingBar!=null) {
            loadingBar.setVisibility(visibility);
        }
    }

    /**
     * Only the stream's viewport follows the new size here; zoom is left as it is.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.info(TAG," surfaceChanged width:"+width+" height:"+height);
        if(stream!=null){
            stream.setViewPort(0,0,width,height);
        }
    }

    /**
     * Marks the surface as gone and pauses the display; surfaceCreated resumes it later.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.info(TAG," surfaceDestroyed");
        hasSurface = false;
        pauseStream();
    }

    /** media gestureDetector --start ***/
    public final void setTranslation(float x, float y) {
        renderView.setTranslationX(x);
        renderView.setTranslationY(y);
    }

    /**
     * The Euclidean distance between (x, y) and (a, b), used to measure finger spacing.
     */
    public final float distance(float x, float y, float a, float b) {
        float x2 = x - a;
        float y2 = y - b;
        return (float) Math.sqrt(x2 * x2 + y2 * y2);
    }

    public final float pointDistance(PointF a, PointF b) {
        return distance(a.x, a.y, b.x, b.y);
    }

    /**
     * Keeps a one-finger drag inside the limits that clampTranslation uses, based on midPoint and
     * the current scale. At 1x both limits are 0, so dragging has no visible effect.
     */
    public final void clampDrag() {
        float currentDragX = renderView.getTranslationX();
        // A view scaled around midPoint.x grows midPoint.x*(scale-1) past its left edge and
        // (width-midPoint.x)*(scale-1) past its right edge; the translation may use no more than
        // those amounts.
        float offsetX = midPoint.x * (scale - 1);
        float offsetX1 = (renderView.getWidth() - midPoint.x) * (scale - 1);
        float currentDragY = renderView.getTranslationY();
        float offsetY = midPoint.y * (scale - 1);
        float offsetY1 = (renderView.getHeight() - midPoint.y) * (scale - 1);

        if (currentDragX > offsetX) {
            drag[0] = offsetX;
            renderView.setTranslationX(offsetX);
        } else if (-currentDragX > offsetX1) {
            drag[0] = -offsetX1;
            renderView.setTranslationX(-offsetX1);
        }

        if (currentDragY > offsetY) {
            drag[1] = offsetY;
            renderView.setTranslationY(offsetY);
        } else if (currentDragY < -offsetY1) {
            drag[1] = -offsetY1;
            renderView.setTranslationY(-offsetY1);
        }
    }

    /**
     * Limits the translation so the scaled view still covers its own bounds. Example: pivot x 100,
     * width 1000, scale 2.5 gives limits of +150 and -1350, so a translation of 200 becomes 150.
     */
    public final void clampTranslation(float x, float y, float scaleValue) {
        float dragX = renderView.getTranslationX();
        float offsetX = x * (scaleValue - 1);
        float offsetX1 = (renderView.getWidth() - x) * (scaleValue - 1);
        float dragY = renderView.getTranslationY();
        float offsetY = y * (scaleValue - 1);
        float offsetY1 = (renderView.getHeight() - y) * (scaleValue - 1);

        if (dragX > offsetX) {
            drag[0] = offsetX;
            renderView.setTranslationX(offsetX);
        } else if (-dragX > offsetX1) {
            drag[0] = -offsetX1;
            renderView.setTranslationX(-offsetX1);
        }

        if (dragY > offsetY) {
            drag[1] = offsetY;
            renderView.setTranslationY(offsetY);
        } else if (-dragY > offsetY1) {
            drag[1] = -offsetY1;
            renderView.setTranslationY(-offsetY1);
        }
    }

    /**
     * Handles one-finger drag and two-finger pinch on the render view. It returns true so the rest
     * of each gesture keeps arriving.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(renderView == null){
            return true;
        }
        // 是否支持手势操作
        if(!zoomEnabled){
            return false;
        }

        // The action mask strips the pointer index, so second-finger down and up events match
        // their cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                pointA.set(event.getX(), event.getY());
                Log.d(TAG, "onTouchEvent ACTION_DOWN: pointAX = " + pointA.x + ", pointAY = " + pointA.y);
                // A single finger starts a drag, measured from pointA.
                touchMode = 1;
                disallowParentIntercept(true);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                Log.d(TAG, "onTouchEvent: ACTION_POINTER_DOWN");

                // Any extra finger ends a drag. A pinch starts only when exactly two fingers are
                // down and at least 100 units apart.
                touchMode = 0;
                if (event.getActionIndex() > 1) {
                    Log.d(TAG, "onTouchEvent: 3rd finger pressed");
                } else if (event.getPointerCount() != 2) {
                    Log.d(TAG, "onTouchEvent: event.getPointerCount() != 2");
                } else {
                    pointA.set(event.getX(0), event.getY(0));
                    pointB.set(event.getX(1), event.getY(1));

                    oldScale = scale;
                    // The new pinch starts from the last applied pivot, so the inverse mapping
                    // below works in the same space as the view's current transform.
                    midPoint.set(pivot[0], pivot[1]);

                    float totalX = (pointA.x + pointB.x) / 2.f;
                    float totalY = (pointA.y + pointB.y) / 2.f;

                    pivotOffset[0] = totalX;
                    pivotOffset[1] = totalY;

                    // Maps the screen midpoint between the fingers into unscaled view coordinates,
                    // the same way a double tap does, using the live drag rather than savedDrag.
                    if (oldScale > 1.f) {
                        totalX = midPoint.x + (totalX - midPoint.x) / oldScale - drag[0] / oldScale;
                        totalY = midPoint.y + (totalY - midPoint.y) / oldScale - drag[1] / oldScale;
                    }
                    midPoint.set(totalX, totalY);

                    oldDistance = pointDistance(pointA, pointB);
                    Log.d(TAG, "onTouchEvent ACTION_POINTER_DOWN: pointAX = " + pointA.x + ", pointAY = " + pointA.y);
                    Log.d(TAG, "onTouchEvent ACTION_POINTER_DOWN: pointBX = " + pointB.x + ", pointBY = " + pointB.y);

                    // Fingers that start closer than 100 units apart don't begin a pinch, which
                    // avoids jumpy ratios from a tiny starting distance.
                    if (oldDistance > 100.f) {
                        touchMode = 2;
                        disallowParentIntercept(false);
                        Log.d(TAG, "onTouchEvent ACTION_POINTER_DOWN: midPointX = " + midPoint.x + ", midPointY = " + midPoint.y + ", oldScal = " + oldScale);
                    } else {
                        touchMode = 0;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are taken as a pinch only while exactly two pointers remain.
                if (touchMode == 2 && event.getPointerCount() == 2) {
                    Log.d(TAG, "onTouchEvent: zooming ...");
                    float newDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));

                    if (newDistance > 100.f) {
                        Log.d(TAG, "onTouchEvent: pointAX = " + event.getX(0) + ", pointAY = " + event.getY(0));
                        // Example: the fingers started 200 apart at 2x and are now 500 apart, so
                        // the scale becomes 500/200*2 = 5.
                        scale = newDistance / oldDistance * oldScale;
                        Log.d(TAG, "onTouchEvent: pointBX = " + event.getX(1) + ", pointAY = " + event.getY(1));

                        Log.d(TAG, "onTouchEvent: zooming ...scale = " + scale + ", new Dist = " + newDistance + ", oldDist = " + oldDistance + ", oldScal = " + oldScale);

                        // The scale is held between 1x and 5x: 6 is capped to 5, and pinching
                        // below 1 snaps straight back to 1.
                        if (scale >= 1.f && scale <= 5.f) {
                            // 在缩放范围内，保持当前 scale
                        } else if (scale > 5.f) {
                            // 放大超过最大值时锁定为 5.f
                            scale = 5.f;
                        } else {
                            // 缩小时直接重置为 1.f
                            scale = 1.f;
                        }
                        applyZoom(midPoint.x, midPoint.y, scale);
                    }
                } else if (touchMode == 1) {
                    if (scale > 1.f) {
                        disallowParentIntercept(false);
                    }
                    // The drag is the finger's movement since ACTION_DOWN added to the saved drag,
                    // so panning continues from where the last gesture left off.
                    drag[0] = event.getX() - pointA.x + savedDrag[0];
                    drag[1] = event.getY() - pointA.y + savedDrag[1];
                    Log.d(TAG, "onTouchEvent: dragging ..., X = " + drag[0] + ", Y = " + drag[1]);
                    setTranslation(drag[0], drag[1]);
                    // Clamping after the translation is set keeps the view from being dragged past
                    // its scaled edges.
                    clampDrag();
                }
                break;

            // Lifting one finger of a pinch only stores the scale. The drag isn't saved here;
            // ACTION_UP saves it.
            case MotionEvent.ACTION_POINTER_UP:
                Log.d(TAG, "onTouchEvent: ACTION_POINTER_UP");
                oldScale = scale;
                touchMode = 0;
                break;
            case MotionEvent.ACTION_UP:

                // Commits the scale and drag so the next pinch or drag starts from the state now
                // on screen.
                oldScale = scale;
                savedDrag[0] = drag[0];
                savedDrag[1] = drag[1];
                touchMode = 0;
                Log.d(TAG, "onTouchEvent: ACTION_UP, oldScal = " + oldScale + ", oldDrag X = " + savedDrag[0] + ", Y = " + savedDrag[1]);
                break;
        }

        return true;
    }

    public void setClickListener(ClickListener l) {
    }

    /** media gestureDetector --end ***/
}
