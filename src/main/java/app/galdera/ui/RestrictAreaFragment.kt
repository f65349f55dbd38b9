/*
 * Shows the traffic-restriction rules that apply along a navigation route. When the view is set
 * up, it asks the navigation instance from NaviHelper for restriction data about naviPath. It
 * parses the returned JSON and flattens the rules of every city into one list that backs a list
 * adapter.
 */
package app.galdera.ui

import android.widget.TextView
import app.binding.RestrictionBinding
import app.navi.NaviHelper
import com.amap.api.navi.model.AMapNaviPath
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseFragment
import com.valtelio.breakthrough.pojo.RestrictAreaInfo
import com.valtelio.breakthrough.pojo.Rule

/**
 * naviPath defaults to an empty AMapNaviPath when the fragment is created without one.
 */
class RestrictAreaFragment(private var naviPath: AMapNaviPath = AMapNaviPath()) : BaseFragment<RestrictionBinding>() {
    private val rules = ArrayList<Rule>()
    override fun getViewBing(): RestrictionBinding {
        return RestrictionBinding.inflate(layoutInflater)
    }

    /**
     * The adapter is bound to the same rules list that loadRestrictArea fills, so that method only
     * needs to change the list and call notifyDataSetChanged.
     */
    private val ruleAdapter = object : com.chad.library.adapter.base.BaseQuickAdapter<Rule, BaseViewHolder>(R.layout.item_restriction_info, rules) {
        override fun convert(holder: BaseViewHolder, item: Rule) {
            showRuleTime(holder, item)
        }

        private fun showRuleTime(holder: BaseViewHolder, item: Rule) {
            val tvTip = holder.getView<TextView>(R.id.tvTip)
            val tvTime = holder.getView<TextView>(R.id.tvTime)
            val tvArea = holder.getView<TextView>(R.id.tvArea)
            val tvDesc = holder.getView<TextView>(R.id.tvDesc)
            val tvMore = holder.getView<TextView>(R.id.tvMore)
            // The "more" link only logs a message and opens nothing.
            tvMore.setOnClickListener {
                LogUtils.i(this@RestrictAreaFragment.tag, "-----政策详情")
            }
            tvTip.text = item.policyname
            tvTime.text = item.time
            tvArea.text = item.summary
            tvDesc.text = item.desc
        }

    }

    override fun initViews() {
        viewBinding.restrictionList.adapter = ruleAdapter
        loadRestrictArea()
    }

    override fun addEvents() {
    }

    private fun loadRestrictArea() {
        viewBinding.loadingView.showLoading()
        // If NaviHelper has no navi instance, no request is made and the loading indicator stays
        // visible.
        NaviHelper.getInstance()
            .navi?.getRestrictareaInfo(naviPath) { b, json, cityCode ->
                if (json != null) {
                    // The indicator is hidden for any non-null reply. A null reply leaves it
                    // showing.
                    viewBinding.loadingView.hideLoading()
                    val restrict = Gson().fromJson(json, RestrictAreaInfo::class.java)
                    // Only code 1 replaces the list. For example, two cities with 2 and 3 rules
                    // give 5 rows. Any other code leaves the earlier rows in place.
                    if (restrict.code == 1) {
                        rules.clear()
                        restrict.citys?.forEach {
                            it.rules?.forEach { rule ->
                                rules.add(rule)
                            }
                        }
                        ruleAdapter.notifyDataSetChanged()
                    }
                }
            }
    }

}
