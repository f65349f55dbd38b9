/*
 * Shared state for page items: one fixed cell width and height, a paint for subclasses to draw
 * with, and the selected position, which subclasses compare against each drawn position.
 */
package gallery.view;

import android.graphics.Paint;

public abstract class BasePageItem implements PageItem {
    public int height;
    public Paint paint = new Paint();
    public int selected;
    public int width;

    public BasePageItem(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public int getSelected() {
        return this.selected;
    }

    @Override
    public void setSelected(int position) {
        this.selected = position;
    }
}
