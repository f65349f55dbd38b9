/*
 * Declares the view callbacks for showing connected or not-connected state.
 */
package connect

import com.valtelio.breakthrough.base.MvpView

interface ConnectView : MvpView {
    fun showConnect()
    fun showNotConnect()
}
