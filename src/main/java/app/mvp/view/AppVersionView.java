package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;
import com.valtelio.breakthrough.pojo.AppVersion;

/**
 * A newer version and the note that this one is the latest are separate callbacks.
 */
public interface AppVersionView extends MvpView {
    void showLatestVersion();

    void showAppVersion(AppVersion appVersion);
}
