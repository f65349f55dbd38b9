package connect

import com.valtelio.breakthrough.base.MvpView

/**
 * The recorder's settings screen.
 */
interface DvrView : MvpView
