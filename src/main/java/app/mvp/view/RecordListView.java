/*
 * Receives records as List<?> and a separate refresh-finished signal.
 */
package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;

import java.util.List;

public interface RecordListView extends MvpView {

    void finishRefresh();

    void showRecords(List<?> list);
}
