// Stand-in for Android-PickerView's WheelView (com.contrarywind.view), which Maven Central does not
// serve. Instead of a drawn wheel it is a TextView showing the current item; a tap on its upper
// half selects the previous item, on its lower half the next one, and the listener is told.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends TextView {

    private WheelAdapter<?> adapter;
    private int currentItem;
    private OnItemSelectedListener listener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        setCurrentItem(currentItem);
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    /** Kept within the adapter's items once there is one. */
    public void setCurrentItem(int item) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        currentItem = count == 0 ? Math.max(item, 0) : Math.max(0, Math.min(item, count - 1));
        setText(count == 0 ? "" : String.valueOf(adapter.getItem(currentItem)));
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && adapter != null) {
            int before = currentItem;
            setCurrentItem(currentItem + (event.getY() < getHeight() / 2f ? -1 : 1));
            if (currentItem != before && listener != null) {
                listener.onItemSelected(currentItem);
            }
        }
        return true;
    }
}
