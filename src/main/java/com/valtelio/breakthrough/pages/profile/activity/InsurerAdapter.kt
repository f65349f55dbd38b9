package com.valtelio.breakthrough.pages.profile.activity

import android.widget.TextView
import adapter.ItemAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pojo.InsuranceCompany

class InsurerAdapter(layoutResId: Int, data: ArrayList<InsuranceCompany>)
    : ItemAdapter(layoutResId, data) {

    /**
     * Every item must be an InsuranceCompany, or the cast throws ClassCastException.
     */
    override fun convert(holder: BaseViewHolder, item: Any?) {
        convertInsurer(holder, item as InsuranceCompany)
    }

    /**
     * The row layout must contain tvName and tvPhone.
     */
    private fun convertInsurer(holder: BaseViewHolder, item: InsuranceCompany) {
        val tvName = holder.getView<TextView>(R.id.tvName)
        val tvPhone = holder.getView<TextView>(R.id.tvPhone)
        tvName.text = item.name
        tvPhone.text = item.phone
    }
}
