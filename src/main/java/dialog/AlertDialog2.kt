/*
 * Keeps every option in private fields of the fragment, which the builder writes before showing
 * and the fragment reads when the platform asks for the dialog and when it starts. onCreateDialog
 * builds either a plain alert dialog or one holding an inflated layout, and onStart then sizes and
 * places its window. The builder's show finds the FragmentActivity behind its context and marks
 * the dialog shown before giving it to that activity's fragment manager, which dismiss relies on.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ScreenUtils

/**
 * A message dialog (title, message, up to two buttons) or a dialog on a layout of the caller's,
 * built through [AlertDialogBuilder] (also named [Builder]) and shown on the activity of the
 * builder's context. A button is shown only when it has a listener; its listener gets this dialog
 * and dismisses it itself. A fresh `AlertDialog2()` serves as a placeholder that was never shown:
 * dismissing it does nothing.
 */
open class AlertDialog2 : DialogFragment() {

    fun interface OnButtonClickListener {
        fun onButtonClick(dialog: AlertDialog2)
    }

    /**
     * Fills in a dialog shown on a layout of the caller's; position is the dialog's gravity.
     */
    fun interface ViewConvertListener {
        fun convertView(dialog: AlertDialog2, view: View, position: Int)
    }

    private var title: CharSequence? = null
    private var message: CharSequence? = null
    /**
     * Default label of the positive button; setPositiveListener keeps it, setPositiveButton
     * replaces it.
     */
    private var positiveText: CharSequence = "确定"
    private var negativeText: CharSequence = "取消"
    private var positiveListener: OnButtonClickListener? = null
    private var negativeListener: OnButtonClickListener? = null
    private var gravity = Gravity.CENTER
    /**
     * Negative means keep the theme's dim; onStart only applies values of zero or more.
     */
    private var dimAmount = -1f
    /**
     * Fraction of the screen width the window takes, e.g. 0.8 of a 1080 px screen gives 864 px.
     */
    private var widthRatio = 0.8f
    @LayoutRes
    private var layoutId = 0
    private var convertListener: ViewConvertListener? = null
    /**
     * Set before show, because the fragment is not added until its transaction runs, and dismiss
     * would otherwise ignore an early call.
     */
    private var shown = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        // In layout mode the title, message and buttons are ignored; the convert listener must
        // wire up the view itself.
        if (layoutId != 0) {
            val view = LayoutInflater.from(requireContext()).inflate(layoutId, null)
            // Runs before the view goes into the dialog, so the listener fills it while it still
            // has no parent.
            convertListener?.convertView(this, view, gravity)
            return builder.setView(view).create()
        }
        builder.setTitle(title).setMessage(message)
        // A button exists only when its listener is set; a label without a listener shows nothing.
        positiveListener?.let { listener ->
            builder.setPositiveButton(positiveText) { _, _ -> listener.onButtonClick(this) }
        }
        negativeListener?.let { listener ->
            builder.setNegativeButton(negativeText) { _, _ -> listener.onButtonClick(this) }
        }
        return builder.create()
    }

    override fun onStart() {
        super.onStart()
        // With no dialog or window yet there is nothing to size.
        val window = dialog?.window ?: return
        window.setGravity(gravity)
        if (layoutId != 0) {
            // Clears the frame's background so only the inflated layout's own background shows.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        window.setLayout((ScreenUtils.getScreenWidth() * widthRatio).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        if (dimAmount >= 0) {
            window.setDimAmount(dimAmount)
        }
    }

    override fun dismiss() {
        // Without this check, super.dismiss would reach for a fragment manager that a never-shown
        // instance does not have.
        if (shown || isAdded) {
            super.dismiss()
        }
    }

    open class AlertDialogBuilder(private val context: Context?) {
        /**
         * One dialog per builder: every setter writes into it, and show returns that same
         * instance.
         */
        private val dialog = AlertDialog2()

        fun setTitle(title: CharSequence?) = apply { dialog.title = title }

        fun title(title: CharSequence?) = setTitle(title)

        fun setMessage(message: CharSequence?) = apply { dialog.message = message }

        fun message(message: CharSequence?) = setMessage(message)

        fun setGravity(gravity: Int) = apply { dialog.gravity = gravity }

        fun gravity(gravity: Int) = setGravity(gravity)

        fun setCancelable(cancelable: Boolean) = apply { dialog.isCancelable = cancelable }

        fun setPositiveButton(text: CharSequence, listener: OnButtonClickListener) = apply {
            dialog.positiveText = text
            dialog.positiveListener = listener
        }

        fun positiveButton(text: CharSequence, listener: OnButtonClickListener) =
            setPositiveButton(text, listener)

        fun setNegativeButton(text: CharSequence, listener: OnButtonClickListener) = apply {
            dialog.negativeText = text
            dialog.negativeListener = listener
        }

        fun negativeButton(text: CharSequence, listener: OnButtonClickListener) =
            setNegativeButton(text, listener)

        fun setPositiveListener(listener: OnButtonClickListener) =
            apply { dialog.positiveListener = listener }

        fun setOnConfirmClickListener(listener: OnButtonClickListener) = setPositiveListener(listener)

        fun setNegativeListener(listener: OnButtonClickListener) =
            apply { dialog.negativeListener = listener }

        fun setOnCancelClickListener(listener: OnButtonClickListener) = setNegativeListener(listener)

        fun setLayoutId(@LayoutRes layoutId: Int) = apply { dialog.layoutId = layoutId }

        fun setConvertListener(listener: ViewConvertListener) =
            apply { dialog.convertListener = listener }

        fun setDimAmount(dimAmount: Float) = apply { dialog.dimAmount = dimAmount }

        fun setWidthRatio(widthRatio: Float) = apply { dialog.widthRatio = widthRatio }

        /**
         * Shows the dialog on the activity behind the context; with no such activity it stays
         * unshown.
         */
        fun show(): AlertDialog2 {
            var host = context
            // Unwraps wrappers such as a theme wrapper around an activity; an application context
            // or a null context ends the loop without finding an activity.
            while (host is ContextWrapper && host !is FragmentActivity) {
                host = host.baseContext
            }
            if (host is FragmentActivity) {
                dialog.shown = true
                dialog.show(host.supportFragmentManager, "AlertDialog2")
            }
            return dialog
        }
    }

    /**
     * Same builder under the shorter name.
     */
    class Builder(context: Context?) : AlertDialogBuilder(context)
}
