// Stand-in for BackgroundLibrary's BLButton (com.noober.background), which Maven Central does not
// serve. The library draws backgrounds from extra XML attributes; here it is a plain Button.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.Button;

public class BLButton extends Button {

    /**
     * This stub has only the XML-inflation constructor; the library's view also takes a Context
     * alone.
     */
    public BLButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
