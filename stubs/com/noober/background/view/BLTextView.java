// Stand-in for BackgroundLibrary's BLTextView (com.noober.background), which Maven Central does not
// serve. The library draws backgrounds from extra XML attributes; here it is a plain TextView.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.TextView;

public class BLTextView extends TextView {

    /**
     * This stub has only the XML-inflation constructor; the library's view also takes a Context
     * alone.
     */
    public BLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
