/*
 * Starts one-off asynchronous downloads with OkHttp and logs full request and response bodies
 * through HttpLogger.
 */
package com.valtelio.breakthrough.pages.dvr.m11.manager;

import android.text.TextUtils;

import com.youth.banner.util.LogUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpManager {

    /**
     * 下载文件
     */
    public static void downloadFile(String url, Callback callback) {
        // A null or empty URL only logs an error and returns, so the callback is not invoked in
        // that case.
        if (TextUtils.isEmpty(url)) {
            LogUtils.e("downloadFile,url is null");
            return;
        }
        Request request = new Request.Builder()
                .url(url).build();

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLogger());
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // A new client is built for each download, with a 20-second write timeout and retry on
        // connection failure; the outcome reaches the caller only through callback.
        OkHttpClient client = new OkHttpClient().newBuilder()
                .writeTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(interceptor)
                .build();
        client.newCall(request).enqueue(callback);
    }
}
