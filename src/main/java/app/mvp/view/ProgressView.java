package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;

/**
 * Told when the car info has been saved.
 */
public interface ProgressView extends MvpView {
    void onCarInfoUpdated();
}
