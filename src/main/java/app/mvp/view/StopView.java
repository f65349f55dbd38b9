/*
 * Has a single data-free callback, onStopped, beyond MvpView's own members.
 */
package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;

public interface StopView extends MvpView {
    void onStopped();
}
