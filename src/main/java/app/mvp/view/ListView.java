/*
 * Receives one list whose element type is left open as List<?>.
 */
package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;

import java.util.List;

public interface ListView extends MvpView {

    void showItems(List<?> list);
}
