/*
 * Registers a layout id with k under view type -99 and another under -100 (via o), then binds rows
 * by type. Rows of type -99 are cast to c_2 and sent to the subclass hooks m and n. All other
 * types go to the superclass binding.
 */
package a3

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import list.item.c_2

abstract class f_2(
    val b: Int, data: MutableList<Any>
) : a_2<Any, BaseViewHolder>(data) {

    /**
     * The init block runs before the secondary constructor's body, so -99 is always registered
     * before o adds -100.
     */
    init {
        // -99 is the section header view type
        k(-99, b)
    }

    constructor(headerResId: Int, layoutResId: Int, data: MutableList<Any>)
            : this(headerResId, data) {
        o(layoutResId)
    }

    override fun isFixedViewType(type: Int): Boolean {
        return super.isFixedViewType(type) || type == -99
    }


    /**
     * Called on every full bind of a -99 row. An item there that is not a c_2 throws
     * ClassCastException.
     */
    protected abstract fun m(holder: BaseViewHolder, item: c_2)

    /**
     * The default is empty, so partial updates of -99 rows change nothing unless a subclass
     * overrides this.
     */
    protected open fun n(
        helper: BaseViewHolder,
        item: c_2, payloads: MutableList<Any>
    ) {

    }


    fun o(layoutResId: Int) {
        // -100 is the normal item view type
        k(-100, layoutResId)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Subtracting headerLayoutCount turns an adapter position into a data index. With one
        // header view, position 3 reads item 2.
        when (holder.itemViewType) {
            -99 -> m(
                holder,
                getItem(position - headerLayoutCount) as c_2
            )
            else -> super.onBindViewHolder(holder, position)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        // Empty payloads mean a full rebind. Routing it through the two-argument overload keeps
        // -99 rows going to m.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            when (holder.itemViewType) {
                -99 -> n(
                    holder,
                    getItem(position - headerLayoutCount) as c_2,
                    payloads
                )
                else -> super.onBindViewHolder(holder, position, payloads)
            }
        }
    }
}
