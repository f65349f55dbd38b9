package app.view2

import com.valtelio.breakthrough.base.MvpView

/**
 * Unlike RalraViaView, every method here is abstract and must be implemented.
 */
interface ProgressView : MvpView {
    fun showProgress()

    fun hideProgress()

    fun showError()

    fun showItems(items: List<*>)
}
