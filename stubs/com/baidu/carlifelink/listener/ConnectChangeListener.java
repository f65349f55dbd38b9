// Stand-in for the CarLife link SDK (com.baidu.carlifelink), which no public repository serves:
// the link's connection callbacks (to the CarLife app and to the car's head unit).
package com.baidu.carlifelink.listener;

public interface ConnectChangeListener {
    void onGaldeRaConnected();

    void onGaldeRaDisConnected();

    void onHuConnected();

    void onHuDisConnected();
}
