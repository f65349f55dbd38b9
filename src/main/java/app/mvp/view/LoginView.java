package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;

/**
 * An empty account and an empty password are told apart, before any request.
 */
public interface LoginView extends MvpView {
    void onPasswordEmpty();

    void onAccountEmpty();
}
