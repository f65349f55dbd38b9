/*
 * Runs on the main thread, posted by ConnectionCallbacks. It hides any current presentation, then
 * shows a new CastPresentation on the given virtual display and stores it in the connector.
 */
package usb.display;

import android.app.Dialog;
import android.hardware.display.VirtualDisplay;

import com.valtelio.breakthrough.base.BaseActivity;

import app.screencast.CastPresentation;

/**
 * 在虚拟显示上显示投屏画面，先隐藏已显示的画面
 */
public class ShowDisplayTask implements Runnable {
    public final ConnectionCallbacks owner;
    public final VirtualDisplay display;

    public ShowDisplayTask(ConnectionCallbacks owner, VirtualDisplay display) {
        this.owner = owner;
        this.display = display;
    }

    @Override
    public void run() {
        DisplayConnector manager = owner.manager;
        BaseActivity<?> activity = manager.sink.getActivity(manager.context);
        Dialog current = manager.presentation;
        if (current != null) {
            // The old presentation is hidden, not dismissed, before its reference is overwritten.
            current.hide();
        }
        (manager.presentation = new CastPresentation(manager.context, display.getDisplay(), activity)).show();
    }
}
