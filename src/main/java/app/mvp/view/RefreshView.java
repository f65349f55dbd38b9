package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;

/**
 * Pairs the start of refresh loading with its completion callback.
 */
public interface RefreshView extends MvpView {
    void onPasswordModified();

    void onLoggedOut();
}
