package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;

import java.util.List;

/**
 * Drive records arrive as List<?>, and ending a refresh is its own call.
 */
public interface ContactListView extends MvpView {

    void finishRefresh();

    void showDriveRecords(List<?> list);
}
