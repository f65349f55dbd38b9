package app.dialog2

import android.view.View
import app.binding.FragmentControlTipsBinding
import com.valtelio.breakthrough.base.BaseDialogFragment
import util.ViewUtils

class ConfirmDialog(private val content: String, private val listener: ConfirmListener) :
    BaseDialogFragment<FragmentControlTipsBinding>() {

    /**
     * Both callbacks default to no-ops, so implementers override only the ones they need.
     */
    interface ConfirmListener {
        fun onConfirm() {}
        fun onCancel() {}
    }

    public override fun createBinding(): FragmentControlTipsBinding {
        return FragmentControlTipsBinding.inflate(layoutInflater)
    }

    /**
     * Dismisses before notifying, so the listener runs while the dialog is already closing.
     */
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
