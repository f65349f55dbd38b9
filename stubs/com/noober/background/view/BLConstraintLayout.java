// Stand-in for BackgroundLibrary's BLConstraintLayout (com.noober.background), which Maven Central does not
// serve. The library draws backgrounds from extra XML attributes; here it is a plain ConstraintLayout.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class BLConstraintLayout extends ConstraintLayout {

    /**
     * This stub has only the XML-inflation constructor; the library's view also takes a Context
     * alone.
     */
    public BLConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
