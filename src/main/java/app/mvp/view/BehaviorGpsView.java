/*
 * Receives one BehaviorGps result through its single callback, showBehaviorGps.
 */
package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;
import com.valtelio.breakthrough.pojo.BehaviorGps;

public interface BehaviorGpsView extends MvpView {
    void showBehaviorGps(BehaviorGps behaviorGps);
}
