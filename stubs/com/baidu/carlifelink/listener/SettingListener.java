// Stand-in for the CarLife link SDK (com.baidu.carlifelink), which no public repository serves:
// setting changes from the CarLife app.
package com.baidu.carlifelink.listener;

public interface SettingListener {
    void onTTSChanged(boolean needTts);
}
