/*
 * Integer camera-kind codes: undefined 0, USB 1, Wi-Fi 2.
 */
package com.valtelio.breakthrough.pages.dvr.m15.camera;

public class CameraType {
    public static int UNDEFIND_CAMERA = 0;
    public static int USB_CAMERA = UNDEFIND_CAMERA + 1;
    public static int WIFI_CAMERA = UNDEFIND_CAMERA + 2;
}
