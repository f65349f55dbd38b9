package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;

import java.util.List;

/**
 * Hiding the store loading state is separate from delivering stores.
 */
public interface StoreListLoadView extends MvpView {
    void hideStoreLoading();

    void showStoreList(List<?> list);
}
