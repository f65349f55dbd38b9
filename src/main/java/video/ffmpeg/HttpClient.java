/*
 * One process-wide OkHttp client, with 5 s connect and 10 s read timeouts, carries every HTTP call
 * through call(). call() runs the request asynchronously and turns failures and non-2xx answers
 * into null. Both send() and post()'s answer go through FileEventHub, so the event link's
 * listeners see post replies the same way they see pushed events. release() cancels queued and
 * running calls, and the next getInstance() builds a new client.
 */
package video.ffmpeg;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import dvr.connect.CameraConnectManager;
import dvr.connect.FileEventHub;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The M3 camera's commands: get() fetches a URL, send() puts a JSON command on the camera's event link, post()
 * sends one over HTTP (its answer goes to the event link's listeners like any event). init() before use.
 */
public class HttpClient {
    public interface ResultCallback {
        /** The body, or null when the request failed. Called on an HTTP thread. */
        void onResult(String result);
    }

    private static HttpClient instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public static synchronized void init() {
        if (instance == null) instance = new HttpClient();
    }

    public static synchronized void release() {
        if (instance == null) return;
        instance.client.dispatcher().cancelAll();
        instance = null;
    }

    public static synchronized HttpClient getInstance() {
        init();
        return instance;
    }

    public static HttpClient instance() {
        return getInstance();
    }

    public void get(String url, ResultCallback callback) {
        call(new Request.Builder().url(url).build(), callback);
    }

    public void send(String json) {
        FileEventHub hub = FileEventHub.getInstance();
        // Dropped without notice when there is no hub or its link is closed.
        if (hub != null && hub.isOpen()) hub.send(json);
    }

    public void post(String json) {
        // The address is read on every call, so it follows a change of camera IP or port.
        String url = "http://" + CameraConnectManager.deviceIp + ":" + CameraConnectManager.httpPort + "/cgi-bin/Config.cgi";
        RequestBody body = RequestBody.create(json, MediaType.get("application/json"));
        call(new Request.Builder().url(url).post(body).build(), result -> {
            FileEventHub hub = FileEventHub.getInstance();
            // A failed or refused post puts nothing on the event link.
            if (result != null && hub != null) hub.onMessage(result);
        });
    }

    private void call(Request request, ResultCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Timeouts, refused connections and calls cancelled by release() all arrive here.
                callback.onResult(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the response and frees its connection, even when the
                // callback throws. string() reads the whole body into memory first.
                try (Response r = response) {
                    callback.onResult(r.isSuccessful() ? r.body().string() : null);
                }
            }
        });
    }
}
