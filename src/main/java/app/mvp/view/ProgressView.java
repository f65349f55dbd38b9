package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;

/**
 * Only shows progress; hiding it belongs to ProgressDismissView.
 */
public interface ProgressView extends MvpView {
    void onCarInfoUpdated();
}
