package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;

/**
 * Told when the logout has been done.
 */
public interface ProgressDismissView extends MvpView {
    void onLoggedOut();
}
