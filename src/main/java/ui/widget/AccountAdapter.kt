/*
 * Shows each saved LoginInfo as its account name and registers the account and delete views as
 * child-click targets, so the owner gets taps on either view together with the row position.
 */
package ui.widget

import com.chad.library.adapter.base.BaseQuickAdapter
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pojo.LoginInfo

class AccountAdapter(
    @LayoutRes layoutResId: Int,
    data: ArrayList<LoginInfo>
) : BaseQuickAdapter<LoginInfo, BaseViewHolder>(layoutResId, data) {

    init {
        addChildClickViewIds(R.id.account, R.id.delete)
    }

    override fun convert(helper: BaseViewHolder, item: LoginInfo) {
        helper.getView<TextView>(R.id.account).text = item.account
    }
}
