/*
 * A result may carry a null appVersion; the error callback carries no cause.
 */
package app.view2

import com.valtelio.breakthrough.base.MvpView
import com.valtelio.breakthrough.pojo.AppVersion

/**
 * The M2 about screen, told the app version the server has.
 */
interface AboutView : MvpView {
    fun onVersionResult(appVersion: AppVersion?)

    fun onVersionError()
}
