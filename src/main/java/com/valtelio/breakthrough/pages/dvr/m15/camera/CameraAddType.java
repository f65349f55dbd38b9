/*
 * Integer codes for how a camera was added, counting up from DEFAULT 0: automatic Wi-Fi 1 through
 * Bluetooth 4.
 */
package com.valtelio.breakthrough.pages.dvr.m15.camera;

public class CameraAddType {
    public static int DEFAULT = 0;
    public static int WIFI_CONNECTION_AUTO = DEFAULT + 1;
    public static int WIFI_CONNECTION_MANUAL = DEFAULT + 2;
    public static int USB_CONNECTION = DEFAULT + 3;
    public static int BT_CONNECTION = DEFAULT + 4;
}
