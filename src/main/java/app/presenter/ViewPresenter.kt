package app.presenter

import app.mvp.view.BaseView
import com.valtelio.breakthrough.base.BasePresenter

/**
 * Adds nothing to BasePresenter; it only binds a plain BaseView to it.
 */
class ViewPresenter(private val view: BaseView) : BasePresenter<BaseView>(view) {
}
