package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;
import com.valtelio.breakthrough.pojo.RechargeHistory;

import java.util.List;

/**
 * Hiding the store loading state is separate from delivering stores.
 */
public interface StoreListLoadView extends MvpView {
    void finishRefresh();

    void showRechargeHistories(List<RechargeHistory> list);
}
