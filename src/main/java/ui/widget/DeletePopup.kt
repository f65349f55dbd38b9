/*
 * Shows a full-width dropdown offering edit and delete actions and forwards each tap to
 * DeletePopupListener. Neither action closes the popup, so the caller closes it with dismiss.
 * onDismiss is reported for every close, including one caused by a tap outside the popup, which
 * show enables along with focus.
 */
package ui.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.binding.ViewFavoritesPopBinding
import util.ViewUtils

class DeletePopup(
    private val mContext: Context,
    private val listener: DeletePopupListener
) {
    private val binding: ViewFavoritesPopBinding = ViewFavoritesPopBinding.inflate(LayoutInflater.from(mContext))
    private val popup: PopupWindow = PopupWindow(binding.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    interface DeletePopupListener {
        fun onEditClick()
        fun onDeleteClick()
        fun onDismiss()
    }

    init {
        // tvEdit reports onEditClick and tvDelete onDeleteClick; neither closes the popup, so
        // the caller calls dismiss when done.
        ViewUtils.setOnClick(binding.tvEdit) { listener.onEditClick() }
        ViewUtils.setOnClick(binding.tvDelete) { listener.onDeleteClick() }
    }

    fun dismiss() {
        popup.dismiss()
    }

    fun show(anchor: View) {
        popup.isOutsideTouchable = true
        popup.isFocusable = true
        // The listener is attached on each show, so a later close of this popup always reaches
        // onDismiss.
        popup.setOnDismissListener { listener.onDismiss() }
        popup.showAsDropDown(anchor)
    }
}
