/*
 * Square view that draws a grey ring with a primary-colored arc over it, showing progress
 * clockwise from the top. Progress values go through a Handler message, are turned into a sweep
 * angle and trigger a redraw. onMeasure must run before drawing, because it sets the radius that
 * both drawing methods use for their geometry.
 */
package com.evsalor.basecomponent.customcomponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.evsalor.basecomponent.R;

public class ImageProgressView extends View {
    public int size;
    public RectF bounds;
    public float radius;
    public float viewWidth;
    public float viewHeight;

    public float startAngle = 0f;
    public float maxAngle = 360f;
    public int maxProgress = 100;
    /**
     * Degrees per progress step, for example 360 / 100 = 3.6, so progress 50 gives a 180 degree
     * arc.
     */
    public float degreesPerStep = maxAngle / maxProgress;
    public float sweepAngle = 0f;

    public String label = "测试";
    public boolean enabled = true;

    public Paint circlePaint;
    public Paint arcPaint;

    public Bitmap icon;

    /**
     * Created in a field initializer with no Looper argument, so messages are handled on the
     * thread that builds the view. The sweep is capped at a full circle.
     */
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (this) {
                int progress = msg.arg1;
                sweepAngle = degreesPerStep * progress;
                if (sweepAngle >= 360f)
                    sweepAngle = 360f;
                invalidate();
            }
        }
    };

    public boolean active = false;

    public ImageProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadIcon();
    }


    public final void loadIcon() {
        icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_photo_camera_48dp);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The full spec sizes are kept, while the measured size
        // is the smaller square.
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The square side is the smaller of the two spec sizes. Because radius comes from integer
        // division, a side of 301 gives a radius of 150.
        size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        bounds = new RectF(0, 0, size, size);
        radius = size / 2;
        setMeasuredDimension(size, size);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The arc is drawn last so it paints over the ring.
        drawBackgroundCircle(canvas);
        drawForeground(canvas);
        drawProgressArc(canvas);
    }

    /**
     * Draws background circle.
     * @param canvas The canvas to draw on
     */
    public final void drawBackgroundCircle(Canvas canvas) {
        circlePaint = new Paint();
        circlePaint.setStrokeWidth(10f);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(Color.parseColor("#dddddd"));
        // The ring is centered on the square and inset by 50 pixels, so its size matches the oval
        // used by drawProgressArc.
        canvas.drawCircle(radius, radius, radius - 50, circlePaint);
    }



    /**
     * Draws progress arc.
     * @param canvas The canvas to draw on
     */
    public final void drawProgressArc(Canvas canvas) {
        arcPaint = new Paint();
        arcPaint.setStrokeWidth(10f);
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(getResources().getColor(R.color.primary));
        // Starting at -90 degrees puts the start of the arc at the top, and a positive sweep runs
        // clockwise.
        canvas.drawArc(new RectF(50,50,radius*2-50,radius*2-50), -90f, sweepAngle, false, arcPaint);
    }


    public final void drawForeground(Canvas canvas) {
    }


    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        // Recomputes the angle per step so that the new maximum maps onto a full circle.
        degreesPerStep = maxAngle / maxProgress;
    }

    public void setCurrentProgress(int progress) {
        // Puts the progress in arg1 with what = 2 and posts it to progressHandler, which turns it
        // into a sweep angle and redraws.
        Message message = progressHandler.obtainMessage(2, progress, 0);
        message.sendToTarget();
    }
}
