/*
 * Acts as the recorder's display sink. Given the recorder's surface, it creates a
 * presentation-flagged virtual display sized to the recorder's video width and height and the
 * source density, then hands that display to the main thread to be shown.
 */
package usb.display;

import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.view.Surface;

import app.screencast.ScreenRecorder;

/**
 * AOA2附件回调
 */
public class ConnectionCallbacks implements ScreenRecorder.Sink2 {
    public final DisplayConnector manager;

    public ConnectionCallbacks(DisplayConnector manager) {
        this.manager = manager;
    }

    /**
     * Creates the virtual display the encoder records and shows the cast presentation on it.
     */
    @Override
    public VirtualDisplay createDisplay(ScreenRecorder recorder, Surface surface) {
        DisplayManager displayManager = manager.context.getSystemService(DisplayManager.class);
        VirtualDisplay display = displayManager.createVirtualDisplay("cast", recorder.videoWidth, recorder.videoHeight,
                recorder.sourceDensityDpi, surface, DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION);
        // ShowDisplayTask runs later on the main looper, so the display is returned to the
        // recorder before the presentation exists.
        manager.mainHandler.post(new ShowDisplayTask(this, display));
        return display;
    }
}
