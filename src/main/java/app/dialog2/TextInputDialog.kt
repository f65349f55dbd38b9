/*
 * Asks for one line of text under an optional title, prefilled with `defaultText`. The field can
 * be limited to a numeric keyboard. Confirm passes the text to the listener and closes the dialog.
 * Empty input shows a toast and keeps the dialog open. The default listener discards the text, so
 * a caller that wants the input must supply a listener.
 */
package app.dialog2

import android.os.Bundle
import android.text.InputType
import android.view.View
import app.binding.FragmentDialogEditBoxBinding
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseDialogFragment
import util.ViewUtils

class TextInputDialog(
    private val title: String? = null,
    private val defaultText: String? = null,
    private val numericOnly: Boolean = false,
    private val listener: TextInputListener = object : TextInputListener {
        override fun onInput(text: String) {}
    }
) : BaseDialogFragment<FragmentDialogEditBoxBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system after a rotation or a restore, without what its caller gave it:
        // closed at once, and the user opens it again.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    interface TextInputListener {
       fun onInput(text: String)
    }

    private fun onConfirmClick(view: View) {
        val text = viewBinding.dialogEditBoxEt.text.toString()

        // Only a zero-length string is rejected. Spaces alone count as input and reach the
        // listener.
        if (text.isEmpty()) {
            ToastUtils.showShort(R.string.team_setting_input_null_error)
            return
        }
        // Unlike the other dialogs here, the listener runs before `dismiss()`.
        listener.onInput(text)
        dismiss()
    }

    public override fun createBinding(): FragmentDialogEditBoxBinding {
        return FragmentDialogEditBoxBinding.inflate(layoutInflater)
    }

    public override fun initViews() {
        viewBinding.dialogEditBoxTv.text = title
        viewBinding.dialogEditBoxEt.setText(defaultText)
        // `TYPE_CLASS_NUMBER` with no extra flags accepts plain digits only, with no sign or
        // decimal point.
        if (numericOnly) {
            viewBinding.dialogEditBoxEt.inputType = InputType.TYPE_CLASS_NUMBER
        }
    }

    public override fun initEvents() {
        ViewUtils.setOnClick(viewBinding.btConfirm) { onConfirmClick(it) }
    }
}
