package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;
import com.valtelio.breakthrough.pojo.ShopItem;

import java.util.ArrayList;

/**
 * Takes ArrayList rather than List; selected and unselected devices come separately.
 */
public interface DeviceSelectView extends MvpView {

    void showTopGoods(ArrayList<ShopItem> list);

    void showGoodsList(ArrayList<ShopItem> list);
}
