/*
 * Turns raw touches on a RecyclerView into item taps and long presses. Every event goes through a
 * GestureDetector, whose listener finds the child under the touch point and reports its layout
 * position, view and holder to the abstract callbacks. Subclasses supply only those two callbacks.
 */
package app.media.list;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class GestureItemTouchListener implements RecyclerView.OnItemTouchListener {
    
    public RecyclerView recyclerView;
    
    public GestureDetector gestureDetector;
    
    public abstract void onItemLongClick(int position, View view, RecyclerView.ViewHolder viewHolder);
    
    public abstract void onItemClick(int position, View view, RecyclerView.ViewHolder viewHolder);
    
    public GestureItemTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureListener());
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Touches that land between or outside children find no view and are dropped, but the
            // tap is still reported as consumed.
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(childView);
                // Layout position reflects what is on screen now, which can differ from the
                // adapter position while updates are pending.
                int position = recyclerView.getChildLayoutPosition(childView);
                onItemClick(position, childView, viewHolder);
            }
            return true;
        }
        
        @Override
        public void onLongPress(MotionEvent e) {
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(childView);
                int position = recyclerView.getChildLayoutPosition(childView);
                onItemLongClick(position, childView, viewHolder);
            }
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning false lets the RecyclerView scroll and lets children receive touches as usual;
        // the detector only watches the stream.
        gestureDetector.onTouchEvent(e);
        return false;
    }
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }
    
    
}
