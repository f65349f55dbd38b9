/*
 * Three notifications that expect no answer, plus one query: getActivity receives a context and
 * returns the screen instance, so the implementer decides what is projected.
 */
package host;

import android.content.Context;

import com.valtelio.breakthrough.base.BaseActivity;

/**
 * What DisplayConnector tells the app about the car display: connected, disconnected, the
 * display's size, and which screen to project onto it.
 */
public interface AoaCallback {
    void onConnected();

    void onDisconnected();

    void onDisplayAvailable(int width, int height, int densityDpi);

    /**
     * The screen shown on the car display, or null for none.
     */
    BaseActivity<?> getActivity(Context context);
}
