package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;
import com.valtelio.breakthrough.pojo.DeviceInfo;

/**
 * onBindFailed and onDeviceBound are separate, so a failure needs no data.
 */
public interface DeviceInfoView extends MvpView {
    void onBindFailed();

    void onDeviceBound(DeviceInfo deviceInfo);
}
