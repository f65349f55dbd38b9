package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;
import com.valtelio.breakthrough.pojo.RechargeHistory;

import java.util.List;

/**
 * Ending the refresh is separate from delivering the recharge histories.
 */
public interface StoreListLoadView extends MvpView {
    void finishRefresh();

    void showRechargeHistories(List<RechargeHistory> list);
}
