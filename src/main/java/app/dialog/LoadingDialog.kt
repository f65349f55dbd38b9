/*
 * Wraps one M15LoadingDialog, built with its cancel button hidden when the wrapper is made; the
 * three methods pass the message, show and dismiss straight through to it.
 */
package app.dialog

import android.content.Context
import com.valtelio.breakthrough.pages.dvr.m15.ui.dialog.M15LoadingDialog

/**
 * The loading dialog with a message (M15LoadingDialog, without its cancel button).
 */
class LoadingDialog(context: Context) {
    private val dialog = M15LoadingDialog(context).apply { hideCancelButton() }

    fun setMessage(message: String) {
        dialog.setLoadingText(message)
    }

    fun showDialog() {
        dialog.show()
    }

    fun dismissDialog() {
        dialog.dismiss()
    }
}
