package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;
import com.valtelio.breakthrough.pojo.AppVersion;

/**
 * Showing a version and dismissing the update prompt are separate callbacks.
 */
public interface AppVersionView extends MvpView {
    void showLatestVersion();

    void showAppVersion(AppVersion appVersion);
}
