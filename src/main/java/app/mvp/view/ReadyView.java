package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;

/**
 * Declares only onReady beyond what MvpView provides.
 */
public interface ReadyView extends MvpView {
    void onReady();
}
