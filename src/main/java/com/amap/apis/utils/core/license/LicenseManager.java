/*
 * Lazily creates one shared LicenseManager and forwards each id query and the license setup call
 * to a single licenseCore object, which is built from the Context passed on the first getInstance
 * call.
 */
package com.amap.apis.utils.core.license;

import android.content.Context;

import com.amap.api.col._3nsl.oj;

/**
 * License管理类
 */
public class LicenseManager {
    private static LicenseManager instance;
    private oj licenseCore;

    /**
     * Synchronized so that concurrent first calls still build only one instance. The context given
     * on any later call is ignored, because licenseCore is created once in the constructor.
     */
    public static synchronized LicenseManager getInstance(Context context) {
        if (instance == null)
            instance = new LicenseManager(context);
        return instance;
    }

    private LicenseManager(Context context) {
        licenseCore = new oj(context);
    }

    /**
     * 获取device id
     *
     * @return String
     * */
    public String getDeviceId() {
        return licenseCore.b();
    }

    /**
     * 获取license id
     *
     * @return String
     * */
    public String getLicenseId() {
        return licenseCore.a();
    }

    /**
     * 获取terminal id
     *
     * @return String
     * */
    public String getTerminalId() {
        return licenseCore.c();
    }

    /**
     * 配置license
     *
     * @param listener LicenseListener 回调监听器
     * */
    public void setupLicense(String key, String base64File, String base64Content, LicenseListener listener) {
        if (licenseCore != null)
            licenseCore.a(key, base64File, base64Content, listener);
    }

}
