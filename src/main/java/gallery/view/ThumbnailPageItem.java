/*
 * Draws one cell per FileInfo in the items list, fetching each bitmap from the ImageLoader
 * singleton on every draw and falling back to a centred placeholder when none is ready. The shared
 * paint from initPaint strokes an outline around the selected position. setItems must have run
 * with a list covering every drawn position, and a placeholder must be set before any cell lacks a
 * bitmap.
 */
package gallery.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;

import com.valtelio.breakthrough.pojo.m3.FileInfo;

import java.util.ArrayList;

import video.ffmpeg.ImageConstants;

public class ThumbnailPageItem extends BasePageItem {
    public Context context;
    public ArrayList items;
    public Handler handler;
    public Bitmap placeholder;
    public Bitmap thumbnail;
    public RectF dstRect = new RectF();
    public Rect srcRect = new Rect();

    public ThumbnailPageItem(Context context, int width, int height) {
        super(width, height);
        this.context = context;
        this.initPaint();
    }

    @Override
    public void draw(int position, Canvas canvas, float left, float top, float right, float bottom) {
        String thumbnailUrl = ((FileInfo) this.items.get(position)).getThumbnailUrl();
        String fullPath = ((FileInfo) this.items.get(position)).getFullPath();
        // Thumbnail URLs starting with "http" pass 2 as the loader's third argument; all others
        // pass 3.
        if (thumbnailUrl.startsWith("http")) {
            this.thumbnail = ImageLoader.getInstance().load(thumbnailUrl, fullPath, 2);
        } else {
            this.thumbnail = ImageLoader.getInstance().load(thumbnailUrl, fullPath, 3);
        }

        // A result equal to ImageConstants.EMPTY_BITMAP is handled the same as null.
        if (this.thumbnail != null && !this.thumbnail.equals(ImageConstants.EMPTY_BITMAP)) {
            this.srcRect.set(0, 0, this.thumbnail.getWidth(), this.thumbnail.getHeight());
            // The whole bitmap is stretched into the width × height cell, whatever its aspect
            // ratio.
            this.dstRect.set(left + 0, top + 0, left + 0 + (float) this.width, top + 0 + (float) this.height);
            canvas.drawBitmap(this.thumbnail, this.srcRect, this.dstRect, this.paint);
        } else {
            // no thumbnail yet: draw the placeholder centred in the cell
            this.thumbnail = placeholder;
            // Centring uses integer division: a 120-px cell with a 48-px placeholder gives an
            // offset of 36.
            canvas.drawBitmap(this.thumbnail, left + 0 + (this.width - this.thumbnail.getWidth()) / 2,
                    top + 0 + (this.height - this.thumbnail.getHeight()) / 2, this.paint);
        }

        if (this.selected == position) {
            // The outline uses the stroke paint and sits 1 px in from the top-left and 2 px in
            // from the right and bottom.
            canvas.drawRect(new RectF(left + 1.0F, top + 1.0F, left + this.width - 2.0F, top + this.height - 2.0F), this.paint);
        }

    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public Bitmap getPlaceholder() {
        return this.placeholder;
    }

    public void initPaint() {
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setTextSize(20.0F);
        this.paint.setColor(Color.rgb(0, 153, 204));
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeWidth(3.0F);
    }

    public void setPlaceholder(Bitmap placeholder) {
        this.placeholder = placeholder;
    }

    public void setItems(ArrayList fileInfoes) {
        this.items = fileInfoes;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
