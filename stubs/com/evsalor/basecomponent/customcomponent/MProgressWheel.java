// Stand-in for the iCatch SDK's progress wheel view (com.evsalor.basecomponent, not served here): a plain TextView
// showing its text (e.g. "42%"); it draws no wheel, so spinning changes nothing.
package com.evsalor.basecomponent.customcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MProgressWheel extends TextView {
    public MProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void spin() {
    }

    public void stopSpinning() {
    }
}
