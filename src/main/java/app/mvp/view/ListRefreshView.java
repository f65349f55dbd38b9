/*
 * Receives a list of any element type and a separate refresh-finished signal.
 */
package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;

import java.util.List;

public interface ListRefreshView extends MvpView {

    void showList(List<?> list);

    void finishRefresh();
}
