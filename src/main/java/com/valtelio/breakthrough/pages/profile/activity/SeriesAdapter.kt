package com.valtelio.breakthrough.pages.profile.activity

import android.widget.TextView
import adapter.ItemAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pojo.CarSeries

class SeriesAdapter(layoutResId: Int, data: ArrayList<CarSeries>)
    : ItemAdapter(layoutResId, data) {

    /**
     * Every item must be a CarSeries, and the item_common_setting row needs a tvTitle view.
     */
    override fun convert(holder: BaseViewHolder, item: Any?) {
        convertSeries(holder, item as CarSeries)
    }

    private fun convertSeries(holder: BaseViewHolder, item: CarSeries) {
        val tvName = holder.getView<TextView>(R.id.tvTitle)
        tvName.text = item.name
    }
}
