/*
 * Has a single data-free callback, onUpdateDone, beyond MvpView's own members.
 */
package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;

public interface UpdateDoneView extends MvpView {
    void onUpdateDone();
}
