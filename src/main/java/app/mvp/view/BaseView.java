/*
 * Adds no methods, so an implementing view gets only MvpView's members.
 */
package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;

public interface BaseView extends MvpView {
}
