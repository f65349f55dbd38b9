/*
 * Declares no methods of its own; it only extends MvpView.
 */
package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;

public interface AppVersionEmptyView extends MvpView {
}
