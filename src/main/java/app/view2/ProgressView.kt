package app.view2

import com.valtelio.breakthrough.base.MvpView

/**
 * Unlike RalraViaView, every method here is abstract and must be implemented.
 */
interface ProgressView : MvpView {
    fun onPhotoTaken()

    fun onCameraSwitched()

    fun showError()

    fun showAnnouncements(items: List<*>)
}
