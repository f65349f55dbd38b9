/*
 * Adapts BaseSectionQuickAdapter so subclasses can pass a list of any HeaderItem subtype, through
 * an unchecked cast that keeps the same list object. Subclasses fill header rows in
 * bindSectionItem.
 */
package app.adapter

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import list.item.HeaderItem

/**
 * A list of items under section headers: each row is drawn from layoutResId, or from
 * sectionHeadResId when it is a header.
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseListAdapter(layoutResId: Int, sectionHeadResId: Int, data: MutableList<out HeaderItem>) :
    BaseSectionQuickAdapter<HeaderItem, BaseViewHolder>(sectionHeadResId, layoutResId, data as MutableList<HeaderItem>) {

    /**
     * Header rows go straight to the subclass hook.
     */
    override fun convertHeader(helper: BaseViewHolder, item: HeaderItem) {
        bindSectionItem(helper, item)
    }

    protected abstract fun bindSectionItem(helper: BaseViewHolder, item: HeaderItem)
}
