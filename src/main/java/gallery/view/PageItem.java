/*
 * Contract for a run of equal-sized cells drawn by position into given bounds, with one selected
 * position.
 */
package gallery.view;

import android.graphics.Canvas;

public interface PageItem {
   void draw(int position, Canvas canvas, float left, float top, float right, float bottom);

   int getCount();

   int getHeight();

   int getSelected();

   int getWidth();

   void setSelected(int position);
}
