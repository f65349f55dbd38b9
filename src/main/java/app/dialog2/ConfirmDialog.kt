/*
 * Asks the user to confirm or cancel the given `content` text. Each button first dismisses the
 * dialog and then calls the matching `ConfirmListener` method. Both methods have empty default
 * bodies, so a caller overrides only the one it needs. Without a listener argument, both buttons
 * just close the dialog.
 */
package app.dialog2

import android.os.Bundle
import android.view.View
import app.binding.FragmentControlTipsBinding
import com.valtelio.breakthrough.base.BaseDialogFragment
import util.ViewUtils

class ConfirmDialog(private val content: String = "", private val listener: ConfirmListener = object : ConfirmListener {}) :
    BaseDialogFragment<FragmentControlTipsBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system after a rotation or a restore, without what its caller gave it:
        // closed at once, and the user opens it again.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    interface ConfirmListener {
        fun onConfirm() {}
        fun onCancel() {}
    }

    public override fun createBinding(): FragmentControlTipsBinding {
        return FragmentControlTipsBinding.inflate(layoutInflater)
    }

    private fun onConfirmClick(v: View) {
        dismiss()
        listener.onConfirm()
    }

    private fun onCancelClick(v: View) {
        dismiss()
        listener.onCancel()
    }

    public override fun initViews() {
        viewBinding.tvContent.text = content
    }

    public override fun initEvents() {
        ViewUtils.setOnClick(viewBinding.btConfirm) { onConfirmClick(it) }
        ViewUtils.setOnClick(viewBinding.btCancel) { onCancelClick(it) }
    }
}
