package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;

/**
 * Told when the password has been changed and when the logout that follows has been done.
 */
public interface RefreshView extends MvpView {
    void onPasswordModified();

    void onLoggedOut();
}
