/*
 * Binds each MyInsurance row to the item layout, filling title, policy number, validity period and
 * a status label.
 */
package com.valtelio.breakthrough.pages.profile.activity

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pojo.MyInsurance
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * The activity is kept so string resources can be read for the formatted fields.
 */
class MyInsurancesAdapter(private val activity: MyInsurancesActivity, layoutResId: Int, list: ArrayList<MyInsurance>) :
    BaseQuickAdapter<MyInsurance, BaseViewHolder>(layoutResId, list) {

    override fun convert(helper: BaseViewHolder, item: MyInsurance) {
        helper.bindInsurance(item)
    }

    private fun BaseViewHolder.bindInsurance(item: MyInsurance) {
        val tvTitle = getView<TextView>(R.id.tvTitle)
        val tvNumber = getView<TextView>(R.id.tvNumber)
        val tvPeriod = getView<TextView>(R.id.tvPeriod)
        val tvStatus = getView<TextView>(R.id.tvStatus)
        tvTitle.text = item.title
        // insurance_number is used as a format string with paperNumber as its argument.
        tvNumber.text = String.format(activity.getString(R.string.insurance_number), item.paperNumber)
        // Start and end are joined with a hyphen before formatting, e.g. startDate "A" and endDate
        // "B" give "A-B".
        tvPeriod.text = String.format(
            activity.getString(R.string.insurance_period), "${item.startDate}-${item.endDate}"
        )
        // Status 1 shows insurance_valid, 2 shows insurance_invalid, and any other value, such as
        // 0, shows insurance_not_active.
        tvStatus.text =
            when (item.status) {
                MyInsurancesActivity.InsuranceStatus.IN_EFFECT.status -> activity.getString(R.string.insurance_valid)
                MyInsurancesActivity.InsuranceStatus.EXPIRED.status -> activity.getString(R.string.insurance_invalid)
                else -> activity.getString(R.string.insurance_not_active)
            }
    }
}
