package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;

import java.util.List;

/**
 * Delivering the item list and hiding its loading state are separate calls.
 */
public interface ItemListView extends MvpView {

    void showItemList(List<?> list);

    void hideItemsLoading();
}
