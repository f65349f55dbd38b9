package usb.display;

import app.screencast.ScreenRecorder;

/**
 * AOA2附件回调
 */
public class ConnectionCallbacks implements ScreenRecorder.Sink2 {
    /**
     * Gives recorder callbacks access to the connector's shared state.
     */
    public final DisplayConnector manager;

    public ConnectionCallbacks(DisplayConnector manager) {
        this.manager = manager;
    }
}
