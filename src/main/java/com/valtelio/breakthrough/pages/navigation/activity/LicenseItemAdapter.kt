/*
 * Binds each ItemInfo title into R.id.name. In province mode it also marks layoutItem selected
 * when the row's adapter position equals the activity's selectedProvince, reading both activity
 * fields on every bind.
 */
package com.valtelio.breakthrough.pages.navigation.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pojo.ItemInfo
import java.util.ArrayList

class LicenseItemAdapter(
    private val activity: LicenseEditActivity,
    layoutResId: Int,
    list: ArrayList<ItemInfo>,
): BaseQuickAdapter<ItemInfo, BaseViewHolder>(layoutResId, list){

    override fun convert(holder: BaseViewHolder, item: ItemInfo){
        bindItem(holder, item)
    }

    fun bindItem(holder: BaseViewHolder, item: ItemInfo){
        holder.setText(R.id.name, item.title)
        // selectedProvince indexes provinceItems, so the comparison only means something while
        // that list is shown.
        if(activity.provinceMode){//仅在省份模式刷新选择状态
            holder.getView<View>(R.id.layoutItem).isSelected = activity.selectedProvince == holder.adapterPosition
        }
    }

}
