/*
 * Receives one page of items as a list of unspecified type.
 */
package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;

import java.util.List;

public interface PageListView extends MvpView {
    void showPage(List<?> list);
}
