package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;

/**
 * Declares only onAccountDeleted beyond what MvpView provides.
 */
public interface SyncView extends MvpView {
    void onAccountDeleted();
}
