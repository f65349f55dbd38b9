/*
 * Forwards a reload request straight to the view's onReset, with no network call.
 */
package app.presenter

import com.valtelio.breakthrough.base.BasePresenter
import app.mvp.view.ResetView

class ResetPresenter(private val view: ResetView) : BasePresenter(view) {

    fun reload() {
        (mView.get() as ResetView?)?.onReset()
    }

}
