/*
 * Shows a full-width dropdown listing saved accounts and reports what the user taps through
 * AccountPopupListener. A tap on the account name reports its position and closes the popup. A tap
 * on delete removes the entry from dataList, which is the same list the adapter shows, updates the
 * row and reports the position, and closes the popup once the list is empty. The list is wired in
 * init, so show can be called at once.
 */
package ui.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.AccountPopBinding
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pojo.LoginInfo

class AccountPopup(
    private val context: Context,
    private val dataList: ArrayList<LoginInfo>,
    private val listener: AccountPopupListener
) {
    private val binding: AccountPopBinding = AccountPopBinding.inflate(LayoutInflater.from(context))
    private val popup: PopupWindow = PopupWindow(binding.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    /**
     * Built on first use in setupList and given dataList itself, so removals from dataList are
     * what the list shows.
     */
    private val adapter: AccountAdapter by lazy {
        AccountAdapter(R.layout.item_user_account, dataList)
    }

    interface AccountPopupListener {
        fun onAccountSelected(position: Int)
        fun onAccountDeleted(position: Int)
        fun onDismiss()
    }

    init {
        setupList()
    }

    private fun setupList() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.account -> {
                    listener.onAccountSelected(position)
                    popup.dismiss()
                }
                R.id.delete -> {
                    // The removal comes before notifyItemRemoved so the adapter's count already
                    // matches; by the time onAccountDeleted runs, dataList[position] holds the
                    // entry that followed.
                    dataList.removeAt(position)
                    adapter.notifyItemRemoved(position)
                    listener.onAccountDeleted(position)
                    if (dataList.isEmpty()) {
                        popup.dismiss()
                    }
                }
            }
        }
    }

    fun show(anchor: View) {
        popup.isOutsideTouchable = true
        popup.isFocusable = true
        // onDismiss runs on every close, including the ones triggered by a selection or by the
        // list becoming empty.
        popup.setOnDismissListener { listener.onDismiss() }
        popup.showAsDropDown(anchor)
    }
}
