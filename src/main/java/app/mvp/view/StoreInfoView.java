/*
 * Receives one StoreInfo object through showStoreInfo for the view to display.
 */
package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;
import com.valtelio.breakthrough.pojo.StoreInfo;

public interface StoreInfoView extends MvpView {
    void showStoreInfo(StoreInfo storeInfo);
}
