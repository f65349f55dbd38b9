/*
 * Wraps an Android Dialog around an inflated layout that holds a message, an
 * AVLoadingIndicatorView and a cancel button. The constructor builds everything up front, so
 * setLoadingText and setCancelable can be called before or while the dialog shows. show and
 * dismiss start and stop the indicator together with the dialog. The cancel button calls the
 * stored callback and then dismisses.
 */
package com.valtelio.breakthrough.pages.dvr.m15.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.valtelio.breakthrough.R
import com.wang.avi.AVLoadingIndicatorView

class M15LoadingDialog(context: Context) {
    private var dialog: Dialog? = Dialog(context, R.style.CommonDialog)
    private var onCancelListener: (() -> Unit)? = null

    private lateinit var loadingText: TextView
    private lateinit var loadingIndicator: AVLoadingIndicatorView
    private lateinit var cancelButton: Button

    init {
        val view = View.inflate(context, R.layout.dialog_m15_loading, null)
        dialog?.setContentView(view)
        dialog?.setCancelable(false) // 禁用返回键取消

        loadingText = view.findViewById(R.id.loading_text)
        loadingIndicator = view.findViewById(R.id.indicator)
        cancelButton = view.findViewById(R.id.btn_cancel)

        // This must follow the findViewById calls, because the click listener is attached to
        // cancelButton here and reading an unassigned lateinit property would throw.
        addListener()
    }

    private fun addListener() {
        // Runs however the dialog closes, so hide() is called even when dismiss() below is bypassed.
        dialog?.setOnDismissListener {
            loadingIndicator.hide()
        }
        cancelButton.setOnClickListener {
            // The callback runs while the dialog is still showing, before dismiss tears it down.
            onCancelListener?.invoke()
            dismiss()
        }
    }

    fun setLoadingText(msg: String) {
        loadingText.text = msg
    }

    /**
     * 设置取消按钮的行为
     *
     * @param cancelable 是否允许取消加载
     * @param onCancel 取消时的回调函数
     */
    fun setCancelable(cancelable: Boolean, onCancel: (() -> Unit)? = null) {
        // Both branches store onCancel, so only the button's visibility depends on cancelable, and
        // passing null clears an earlier callback.
        if (cancelable) {
            cancelButton.visibility = View.VISIBLE
            onCancelListener = onCancel
        } else {
            cancelButton.visibility = View.GONE
            onCancelListener = onCancel
        }
    }

    fun hideCancelButton() {
        cancelButton.visibility = View.GONE
    }

    /**
     * The isShowing check makes repeated calls no-ops, so show() runs once per showing.
     */
    fun show() {
        dialog?.let { dialog ->
            if (!dialog.isShowing) {
                loadingIndicator.show()
                dialog.show()
            }
        }
    }

    fun dismiss() {
        dialog?.let { dialog ->
            if (dialog.isShowing) {
                loadingIndicator.hide()
                dialog.dismiss()
            }
        }
    }
}
