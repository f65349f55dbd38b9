package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;

/**
 * Login start and login completion arrive as separate callbacks.
 */
public interface LoginView extends MvpView {
    void onPasswordEmpty();

    void onAccountEmpty();
}
