/*
 * Binds each car series to a list row by writing its name into the row's tvTitle text view, with
 * the row layout supplied by the caller.
 */
package com.valtelio.breakthrough.pages.profile.activity

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pojo.CarSeries

class SeriesAdapter(layoutResId: Int, data: ArrayList<CarSeries>)
    : BaseQuickAdapter<CarSeries, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: CarSeries) {
        convertSeries(holder, item)
    }

    private fun convertSeries(holder: BaseViewHolder, item: CarSeries) {
        val tvName = holder.getView<TextView>(R.id.tvTitle)
        tvName.text = item.name
    }
}
