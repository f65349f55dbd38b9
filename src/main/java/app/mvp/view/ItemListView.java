/*
 * Receives a list of CarBrand items, and separately a call to hide loading.
 */
package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;
import com.valtelio.breakthrough.pojo.CarBrand;

import java.util.List;

public interface ItemListView extends MvpView {

    void showItems(List<CarBrand> list);

    void hideLoading();
}
