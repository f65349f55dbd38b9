package com.amap.apis.utils.core.license;

/**
 * 配置license的结果回调
 */
public interface LicenseListener {
    /**
     * @param statusCode 1 表示配置成功
     * @param msg        结果说明
     */
    void onResult(int statusCode, String msg);
}
