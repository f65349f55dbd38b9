package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;

/**
 * Declares only onSmsCodeSent beyond what MvpView provides.
 */
public interface MessageReadView extends MvpView {
    void onSmsCodeSent();
}
