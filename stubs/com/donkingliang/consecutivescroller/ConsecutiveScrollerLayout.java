// Stand-in for ConsecutiveScroller's ConsecutiveScrollerLayout (com.donkingliang.consecutivescroller),
// which Maven Central does not serve. The library scrolls its children as one list; here it is a
// plain vertical LinearLayout.
package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ConsecutiveScrollerLayout extends LinearLayout {

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
