// Stand-in for the JieLi DV SDK (not served): the connection-state callback of DeviceClient.
package com.jieli.lib.dv.control.connect.listener;

/**
 * States of DeviceClient, on the main thread: 0 connected, 1 lost (the device closed or broke the
 * connection), -1 closed by the app, 3 connect timed out, 4 connect failed.
 */
public interface OnConnectStateListener<T> {
    void onStateChanged(T state);
}
