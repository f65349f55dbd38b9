// Stand-in for BackgroundLibrary's BLGridLayout (com.noober.background), which Maven Central does not
// serve. The library draws backgrounds from extra XML attributes; here it is a plain GridLayout.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.GridLayout;

public class BLGridLayout extends GridLayout {

    /**
     * This stub has only the XML-inflation constructor; the library's view also takes a Context
     * alone.
     */
    public BLGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
