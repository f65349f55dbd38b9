// Stand-in for the CarLife keyboard SDK (com.baidu.carlife), which no public repository serves:
// the text field the car keyboard types into, with the label and action of its finish key.
package com.baidu.carlife.keyboard.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class KeyboardEditText extends AppCompatEditText {
    public interface OnClickFinishListener {
        void onClickFinish();
    }

    private OnClickFinishListener onClickFinishListener;
    private String finishText;

    public KeyboardEditText(Context context) {
        super(context);
    }

    public KeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnClickFinishListener getOnClickFinishListener() {
        return onClickFinishListener;
    }

    public void setOnClickFinishListener(OnClickFinishListener listener) {
        this.onClickFinishListener = listener;
    }

    public String getFinishText() {
        return finishText;
    }

    public void setFinishText(String finishText) {
        this.finishText = finishText;
    }
}
