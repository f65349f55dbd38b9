// Stand-in for OkGo's request base (com.lzy.okgo.request.base.Request): params, tag and execute.
// execute runs the call on OkHttp's threads and hands onStart, the progress, onSuccess and onError
// to the main thread, in that order. A status outside 200..299 or a failed call goes to onError.
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;

public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    protected Object tag;

    protected Request(String url) {
        this.url = url;
    }

    protected abstract okhttp3.Request generateRequest();

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, float value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, double value) {
        return params(key, String.valueOf(value));
    }

    /**
     * This stub never calls onFinish. OkGo calls onFinish after onSuccess or onError.
     */
    public void execute(final AbsCallback<T> callback) {
        final Handler main = OkGo.getInstance().getDelivery();
        main.post(() -> callback.onStart(this));
        okhttp3.Request request;
        try {
            request = generateRequest();
        } catch (IllegalArgumentException e) {
            // a URL OkHttp can't parse fails like a call that can't connect
            main.post(() -> callback.onError(Response.error(-1, e)));
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(Response.error(-1, e)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                final int code = response.code();
                try {
                    // This stub makes any status outside 200..299 an error. OkGo sends only 404
                    // and 5xx to onError and converts other statuses as successes.
                    if (!response.isSuccessful()) {
                        IOException e = new IOException("HTTP " + code + " " + response.message());
                        main.post(() -> callback.onError(Response.error(code, e)));
                        return;
                    }
                    final T body = callback.convertResponse(response);
                    main.post(() -> callback.onSuccess(Response.success(code, body)));
                } catch (Throwable e) {
                    main.post(() -> callback.onError(Response.error(code, e)));
                } finally {
                    response.close();
                }
            }
        });
    }
}
