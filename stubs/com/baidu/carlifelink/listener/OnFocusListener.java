// Stand-in for the CarLife link SDK (com.baidu.carlifelink), which no public repository serves:
// focus and key events the CarLife app hands to a client.
package com.baidu.carlifelink.listener;

import android.view.KeyEvent;

public interface OnFocusListener {
    void clearFocus();

    void requestFocus();

    void clearAndResetFocus();

    void needFocus(boolean need);

    boolean onKey(int keyCode, KeyEvent event);
}
