/*
 * Mirrors the activity on another display. onDraw paints its decor view at a fit scale every
 * frame. Touches on that display are divided by the same scale and handed to the activity, so the
 * scale field links drawing and input.
 */
package app.screencast;

import android.app.Activity;
import android.app.Presentation;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the projected screen on the car display: draws the activity's window, scaled to fit, on
 * every frame, and hands the car display's touches back to the activity.
 */
public class CastPresentation extends Presentation {
    public final Activity activity;
    private float scale;

    public CastPresentation(Context outerContext, Display display, Activity activity) {
        super(outerContext, display);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mirror = new View(getContext()) {
            @Override
            protected void onDraw(Canvas canvas) {
                View source = activity == null ? null : activity.getWindow().getDecorView();
                if (source != null && source.getWidth() > 0 && source.getHeight() > 0) {
                    // The fit scale keeps the aspect ratio: a 1080x2400 window on a 1920x720
                    // display gives min(1.78, 0.3) = 0.3, drawn as 324x720.
                    scale = Math.min(getWidth() / (float) source.getWidth(), getHeight() / (float) source.getHeight());
                    canvas.save();
                    canvas.scale(scale, scale);
                    source.draw(canvas);
                    canvas.restore();
                }
                // Requested even when nothing could be drawn, so drawing starts once the window
                // has a size.
                postInvalidateOnAnimation();
            }
        };
        // The activity's views draw into this window's canvas in software
        mirror.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setContentView(mirror);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Until the first draw the scale is 0 and touches stay with the presentation.
        if (activity == null || scale <= 0) {
            return super.dispatchTouchEvent(ev);
        }
        // E.g. with scale 0.3, a touch at 150, 300 reaches the activity at 500, 1000.
        ev.setLocation(ev.getX() / scale, ev.getY() / scale);
        return activity.dispatchTouchEvent(ev);
    }
}
