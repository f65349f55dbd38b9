/*
 * Draws the image as a normal ImageView, then, while the public showBorder flag is set, strokes a
 * gray rectangle 8 pixels wide around the canvas clip bounds on every draw pass.
 */
package com.pelnotix.libmediacomponent.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelnotix.libmediacomponent.R;

public class BorderImageView extends ImageView {
    public boolean showBorder = false;
    public Context context;
    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBorder) {
            Rect rec = canvas.getClipBounds();
            // Rect right and bottom edges are exclusive, so pulling them in by one pixel keeps the
            // right and bottom stroke lines inside the visible area.
            rec.bottom -= 1;
            rec.right -= 1;
            Paint paint = new Paint();
            paint.setColor(context.getResources().getColor(R.color.media_gray));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(8);
            canvas.drawRect(rec, paint);
        }
    }
}
