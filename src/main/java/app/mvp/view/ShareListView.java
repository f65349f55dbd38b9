/*
 * Receives check-in histories as a list with an unspecified element type.
 */
package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;

import java.util.List;

public interface ShareListView extends MvpView {
    void showCheckInHistories(List<?> list);
}
