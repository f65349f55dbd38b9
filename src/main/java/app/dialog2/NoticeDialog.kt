/*
 * Shows a notice with one button, which simply dismisses it. Because `initViews` turns off
 * cancelling, that button is the only way to close it.
 */
package app.dialog2

import android.view.View
import app.binding.DialogFirewareUpgradeBinding
import com.valtelio.breakthrough.base.BaseDialogFragment
import util.ViewUtils

class NoticeDialog : BaseDialogFragment<DialogFirewareUpgradeBinding>() {
    private fun onDismissClick(v: View) {
        dismiss()
    }

    override fun createBinding(): DialogFirewareUpgradeBinding {
        return DialogFirewareUpgradeBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        setCancelable(false)
    }

    override fun initEvents() {
        ViewUtils.setOnClick(viewBinding.btnConfirm) { onDismissClick(it) }
    }
}
