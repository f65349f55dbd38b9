package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;
import com.valtelio.breakthrough.pojo.AlarmPushConfig;
import com.valtelio.breakthrough.pojo.DeviceSetting;

/**
 * Setting, alarm push config and the update's result message arrive through separate callbacks.
 */
public interface DeviceSettingView extends MvpView {

    void showDeviceSetting(DeviceSetting deviceSetting);

    void showAlarmPushConfig(AlarmPushConfig alarmPushConfig);

    void onDeviceSettingsUpdated(String msg);
}
