/*
 * Binds a DvrView to BasePresenter and adds no behaviour of its own.
 */
package dvr.presenter

import com.valtelio.breakthrough.base.BasePresenter
import connect.DvrView

class DvrPresenter(private val view: DvrView) : BasePresenter(view)
