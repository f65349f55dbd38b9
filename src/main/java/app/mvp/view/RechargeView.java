/*
 * Receives one RechargeCenterResult through its single callback, showRechargeResult.
 */
package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;
import com.valtelio.breakthrough.pojo.RechargeCenterResult;

public interface RechargeView extends MvpView {
    void showRechargeResult(RechargeCenterResult rechargeCenterResult);
}
