// Stand-in for the CarLife keyboard SDK (com.baidu.carlife), which no public repository serves:
// a touch on a KeyboardEditText attaches it to the car keyboard and shows that keyboard; its finish
// key then runs the given action (the IME action names the key: search or done).
package com.baidu.carlife.keyboard.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.baidu.carlife.keyboard.KeyboardHolder;
import com.baidu.carlife.keyboard.ui.KeyboardEditText;

public class OnKeyboardEditTouchListener implements View.OnTouchListener {
    private final KeyboardEditText editText;

    public OnKeyboardEditTouchListener(KeyboardEditText editText, int imeAction, Runnable onAction) {
        this.editText = editText;
        editText.setFinishText(imeAction == EditorInfo.IME_ACTION_SEARCH ? "搜索" : null);
        editText.setOnClickFinishListener(onAction::run);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            editText.requestFocus();
            KeyboardHolder holder = KeyboardHolder.getInstance();
            holder.attachEditText(editText);
            return holder.requestShowKeyboard();
        }
        return false;
    }
}
