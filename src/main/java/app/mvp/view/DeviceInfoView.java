package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;
import com.valtelio.breakthrough.pojo.DeviceInfo;

/**
 * clearDeviceInfo and showDeviceInfo are separate, so clearing needs no data.
 */
public interface DeviceInfoView extends MvpView {
    void clearDeviceInfo();

    void showDeviceInfo(DeviceInfo deviceInfo);
}
