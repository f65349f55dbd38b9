/*
 * Has a single data-free callback, onReset, beyond MvpView's own members.
 */
package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;

public interface ResetView extends MvpView {
    void onReset();
}
