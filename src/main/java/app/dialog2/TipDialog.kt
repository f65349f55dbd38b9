package app.dialog2

import android.os.Bundle
import android.view.View
import app.binding.GeneralTipsBinding
import com.valtelio.breakthrough.base.BaseDialogFragment
import util.ViewUtils

class TipDialog(
    private val content: String = "",
    private val listener: TipListener? = null,
) : BaseDialogFragment<GeneralTipsBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system after a rotation or a restore, without what its caller gave it:
        // closed at once, and the user opens it again.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    interface TipListener {
        fun onConfirm()
    }

    override fun createBinding(): GeneralTipsBinding {
        return GeneralTipsBinding.inflate(layoutInflater)
    }

    private fun onConfirmClick(v: View) {
        dismiss()
        listener?.onConfirm()
    }

    override fun initViews() {
        viewBinding.tvContent.text = content
    }

    override fun initEvents() {
        ViewUtils.setOnClick(viewBinding.btConfirm) { onConfirmClick(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set after view creation, so back press and outside touches do not close it; the confirm
        // button dismisses it.
        setCancelable(false)
    }
}
