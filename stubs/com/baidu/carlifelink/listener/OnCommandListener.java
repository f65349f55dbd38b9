// Stand-in for the CarLife link SDK (com.baidu.carlifelink), which no public repository serves:
// the commands the CarLife app sends to a client's screen.
package com.baidu.carlifelink.listener;

public interface OnCommandListener {
    boolean isForeground(String displayName);

    String getAppState();

    void backToBackground(String displayName);

    void backToForeground(String displayName);

    void onDisplayDestroy(String displayName);
}
