package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;
import com.valtelio.breakthrough.pojo.AppVersion;
import com.valtelio.breakthrough.pojo.m2.M2VersionInfo;

/**
 * The SD card check, a failed request and no new firmware are signalled apart from the version data itself.
 */
public interface FirmwareView extends MvpView {
    void onNoNewFirmware();

    void onNoSdCard();

    void onSdCardReady();

    void showM2Version(M2VersionInfo m2VersionInfo);

    void onDeviceRequestFailed();

    void showVersionUpdate(AppVersion appVersion);
}
