/*
 * Receives one DeviceGps position through showGps for the view to display.
 */
package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;
import com.valtelio.breakthrough.pojo.DeviceGps;

public interface DeviceGpsView extends MvpView {
    void showGps(DeviceGps deviceGps);
}
