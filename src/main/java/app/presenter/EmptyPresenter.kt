/*
 * Holds an AppVersionEmptyView and sends no requests.
 */
package app.presenter

import com.valtelio.breakthrough.base.BasePresenter
import app.mvp.view.AppVersionEmptyView

class EmptyPresenter(view: AppVersionEmptyView) : BasePresenter(view) {

    private val emptyView = view


}
