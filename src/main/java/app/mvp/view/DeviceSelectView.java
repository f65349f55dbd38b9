package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;
import com.valtelio.breakthrough.pojo.ShopItem;

import java.util.ArrayList;

/**
 * Takes ArrayList rather than List; the top goods and the paged goods list come separately.
 */
public interface DeviceSelectView extends MvpView {

    void showTopGoods(ArrayList<ShopItem> list);

    void showGoodsList(ArrayList<ShopItem> list);
}
