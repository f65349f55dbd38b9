/*
 * Binds each contact entry to a list row by writing its name and phone number into the row's
 * tvName and tvPhone text views; the caller supplies the row layout.
 */
package com.valtelio.breakthrough.pages.profile.activity

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pojo.InsuranceCompany

class InsurerAdapter(layoutResId: Int, data: ArrayList<InsuranceCompany>)
    : BaseQuickAdapter<InsuranceCompany, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: InsuranceCompany) {
        convertInsurer(holder, item)
    }

    private fun convertInsurer(holder: BaseViewHolder, item: InsuranceCompany) {
        val tvName = holder.getView<TextView>(R.id.tvName)
        val tvPhone = holder.getView<TextView>(R.id.tvPhone)
        tvName.text = item.name
        tvPhone.text = item.phone
    }
}
