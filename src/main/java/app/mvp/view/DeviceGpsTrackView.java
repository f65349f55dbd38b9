/*
 * Receives one DeviceGps position through showDeviceGps for the view to display.
 */
package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;
import com.valtelio.breakthrough.pojo.DeviceGps;

public interface DeviceGpsTrackView extends MvpView {
    void showDeviceGps(DeviceGps deviceGps);
}
