// Stand-in for BackgroundLibrary's BLEditText (com.noober.background), which Maven Central does not
// serve. The library draws backgrounds from extra XML attributes; here it is a plain EditText.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.EditText;

public class BLEditText extends EditText {

    /**
     * This stub has only the XML-inflation constructor; the library's view also takes a Context
     * alone.
     */
    public BLEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
