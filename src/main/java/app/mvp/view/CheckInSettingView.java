/*
 * Receives the loaded CheckInSettingInfo, or a plain text message through a separate callback.
 */
package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;
import com.valtelio.breakthrough.pojo.CheckInSettingInfo;

public interface CheckInSettingView extends MvpView {
    void showMessage(String msg);

    void showCheckInSetting(CheckInSettingInfo checkInSettingInfo);
}
