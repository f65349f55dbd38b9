/*
 * Forwards a stop signal to the StopView, doing nothing when mView yields null.
 */
package app.presenter

import app.mvp.view.StopView
import com.valtelio.breakthrough.base.BasePresenter

/**
 * 停用
 */
class ErrorPresenter(private val view: StopView) : BasePresenter(view) {

    fun showError() {
        val view = mView.get() as StopView? ?: return
        view.onStopped()
    }

}
