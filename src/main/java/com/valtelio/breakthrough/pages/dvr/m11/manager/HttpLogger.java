/*
 * Routes OkHttp logging output to LogUtils and stays muted until setLog(true); the flag is static,
 * so it switches every HttpLogger at once.
 */
package com.valtelio.breakthrough.pages.dvr.m11.manager;

import com.youth.banner.util.LogUtils;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {
    private static boolean isLog = false;

    public static void setLog(boolean log) {
        isLog = log;
    }

    @Override
    public void log(String message) {
        if (isLog) LogUtils.i(message);
    }
}
