/*
 * Receives a list of MyInsurance entries, and separately a signal that refreshing has finished.
 */
package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;
import com.valtelio.breakthrough.pojo.MyInsurance;

import java.util.List;

public interface DeviceListLoadView extends MvpView {
    void finishRefresh();

    void showInsuranceList(List<MyInsurance> list);
}
