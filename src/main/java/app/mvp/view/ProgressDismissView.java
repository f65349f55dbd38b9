package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;

/**
 * Only hides progress; showing it belongs to ProgressView.
 */
public interface ProgressDismissView extends MvpView {
    void onLoggedOut();
}
