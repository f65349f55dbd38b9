/*
 * Binds each ItemInfo into the item_around_search cell of AroundServiceActivity's main grid,
 * putting its title into R.id.title and its icon resource into R.id.icon.
 */
package com.valtelio.breakthrough.pages.navigation.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pojo.ItemInfo

class AroundServiceAdapter(layoutResId: Int, list: ArrayList<ItemInfo>) :
    BaseQuickAdapter<ItemInfo, BaseViewHolder>(layoutResId, list) {

    override fun convert(holder: BaseViewHolder, item: ItemInfo) {
        bindItem(holder, item)

    }

    /**
     * convert calls this each time a cell is bound.
     */
    fun bindItem(holder: BaseViewHolder, item: ItemInfo) {
        //设置标题
        holder.setText(R.id.title, item.title)
        //设置图标
        holder.setImageResource(R.id.icon, item.iconId)

    }
}
