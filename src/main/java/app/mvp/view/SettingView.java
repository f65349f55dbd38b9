package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;
import com.valtelio.breakthrough.pojo.DeviceSetting;

/**
 * The fence status saved is separate from showing the loaded setting.
 */
public interface SettingView extends MvpView {
    void onFenceStatusSaved();

    void showSetting(DeviceSetting deviceSetting);
}
