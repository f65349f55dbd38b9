/*
 * Builds the route-planning panel: a horizontal list of AMapNaviPath options, a route-preference
 * picker, vehicle and restriction info, and buttons that request other actions. Route and
 * preference choices go to a MapInfoPlanListener, and the other buttons go to a
 * MapInfoActionListener. If either listener is unset, its clicks do nothing. The chosen preference
 * is kept as an integer index under "line_preference" in BreakthroughApp.getPrefs2(), which is
 * read when the view is built and written on each pick.
 */
package com.valtelio.breakthrough.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ViewMapInfoBinding
import app.map.ui.RouteAdapter
import app.settings2.DeviceModels
import com.amap.api.navi.model.AMapNaviPath
import com.blankj.utilcode.util.LogUtils
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import util.ViewUtils

class MapInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ViewMapInfoBinding = ViewMapInfoBinding.inflate(
        LayoutInflater.from(context), this, true
    )
    // 外部监听器
    private var listener: MapInfoPlanListener? = null
    private var actionListener: MapInfoActionListener? = null
    /**
     * Names are looked up by the same index as the children of linePreference, so their order must
     * match the child order in the layout. A stored index with no matching name throws.
     */
    private val linePreferenceNames = arrayListOf("突破者推荐", "躲避拥堵", "高速优先", "不走高速", "少收费", "距离最短", "时间最短")
    /**
     * Assigned in initPlanList, which init runs before bindListeners, because bindListeners
     * registers the item click on this adapter.
     */
    private lateinit var planListAdapter: RouteAdapter
    private val pathList = ArrayList<AMapNaviPath>()

    init {
        initPlanList()
        bindListeners()
    }

    private fun initPlanList() {
        planListAdapter = RouteAdapter(R.layout.item_plan_list, pathList)
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        binding.ryPlan.layoutManager = manager
        binding.ryPlan.adapter = planListAdapter
        // When getDeviceInfo returns null, none of the three visibility blocks runs, so those
        // buttons keep whatever visibility the layout gives them.
        val info = BreakthroughApp.getDeviceInfo()
        info?.let {
            // Only these three type strings show the vehicle-machine button; every other type
            // hides it.
            if (it.type == "88" ||
                it.type == "98" ||
                it.type == "981"
            ) {
                binding.tvVehicleMachine.visibility = VISIBLE
            } else {
                // 隐藏车机端事件
                binding.tvVehicleMachine.visibility = GONE
            }

            if (DeviceModels.isUnlistedModel(it.type)) {
                // 特殊机型，显示
                binding.tvHandcart.visibility = VISIBLE
            } else {
                binding.tvHandcart.visibility = GONE
            }

            if (DeviceModels.hasGaldeRa()) {
                // 车机有CarLife
                binding.tvGaldera.visibility = VISIBLE
            } else {
                binding.tvGaldera.visibility = GONE
            }
        }
        // Defaults to index 0 when nothing is stored. The same index selects both the highlighted
        // child and the label text.
        val lineType = BreakthroughApp.getPrefs2().getInt("line_preference", 0)
        binding.linePreference.getChildAt(lineType).isSelected = true
        binding.tvPreference.text = linePreferenceNames[lineType]
    }

    fun setPreferenceVisible(isShow: Boolean) {
        // Hiding also closes the preference dropdown, while showing leaves the dropdown's
        // visibility as it is.
        if (isShow) {
            binding.tvPreference.visibility = VISIBLE
        } else {
            binding.tvPreference.visibility = GONE
            binding.linePreference.visibility = GONE
        }
    }

    /**
     * 车辆和限行信息
     */
    fun showCarInfo(isShow: Boolean, carNumber: String, infoRestriction: String) {
        if (isShow){
            binding.llRestriction.visibility = VISIBLE

            binding.tvCarNumber.text = carNumber
            binding.tvRestriction.text = infoRestriction
        } else {
            binding.llRestriction.visibility = GONE
        }
    }

    /**
     * 路线规划
     */
    fun setPathList(paths: ArrayList<AMapNaviPath>) {
        // The same list object that was given to the adapter at construction is cleared and
        // refilled rather than replaced, and a full notifyDataSetChanged redraws it.
        pathList.clear()
        pathList.addAll(paths)
        planListAdapter.notifyDataSetChanged()
    }

    /**
     * 设置监听器
     */
    fun setListener(listener: MapInfoPlanListener) {
        this.listener = listener
    }

    /**
     * 动作类事件
     */
    fun setActionListener(listener: MapInfoActionListener) {
        this.actionListener = listener
    }

    private fun clearLineSelection() {
        // Deselects every child, so that only the row clicked next stays marked.
        for (item in 0 until binding.linePreference.childCount) {
            binding.linePreference.getChildAt(item).isSelected = false
        }
    }

    /**
     * 绑定点击事件
     */
    private fun bindListeners() {
        ViewUtils.setOnClickListeners(
            arrayOf<RelativeLayout>(
                binding.suggestionDefault,
                binding.suggestionAvoidJam,
                binding.suggestionHighWay,
                binding.suggestionNormalWay,
                binding.suggestionNoToll,
                binding.suggestionDistance,
                binding.suggestionTime,
            )
        ) { view ->
            clearLineSelection()
            view.isSelected = true
            // Finds the clicked view's position among the linePreference children, then saves it
            // and updates the label. For example, clicking the third child stores 2 and shows
            // "高速优先". A clicked view that is not a direct child saves nothing and leaves the label
            // unchanged.
            for (item in 0 until binding.linePreference.childCount) {
                if (view == binding.linePreference.getChildAt(item)) {
                    LogUtils.i("view index: $item")
                    BreakthroughApp.getPrefs2().edit().putInt("line_preference", item).apply()
                    binding.tvPreference.text = linePreferenceNames[item]
                }
            }
            // The dropdown closes and the listener is told only after the new index has been put
            // into preferences. Because apply() updates the in-memory values at once, a listener
            // that reads "line_preference" sees the new choice.
            binding.linePreference.visibility = GONE
            listener?.onPreferenceSelected()
        }

        ViewUtils.setOnClickListener(binding.tvPreference) {
            if (binding.linePreference.visibility == VISIBLE) {
                binding.linePreference.visibility = GONE
            } else {
                binding.linePreference.visibility = VISIBLE
            }
        }
        ViewUtils.setOnClickListener(binding.tvHandcart) {
            actionListener?.onShowHandcart()
        }
        ViewUtils.setOnClickListener(binding.tvVehicleMachine) {
            actionListener?.onSendToCarRequested()
        }
        ViewUtils.setOnClickListener(binding.tvGaldera) {
            actionListener?.onShowGaldera()
        }
        ViewUtils.setOnClickListener(binding.tvMobile) {
            actionListener?.onPhoneNaviRequested()
        }
        ViewUtils.setOnClickListener(binding.ivFreshen) {
            actionListener?.onRefreshRoute()
        }

        ViewUtils.setOnClickListener(binding.llRestriction) {
            actionListener?.onRouteDetail()
        }

        // The selection index is updated first and the whole list is redrawn. Then the listener
        // receives the path at that position in pathList.
        planListAdapter.setOnItemClickListener { _, _, position ->
            planListAdapter.setSelectedPosition(position)
            planListAdapter.notifyDataSetChanged()
            listener?.onPlanSelected(pathList[position])
        }

    }

    fun setHandcartText(text: String) {
        binding.tvHandcart.text = text
    }


    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedPath(naviPath: AMapNaviPath) {
        // Matches on pathid. If several entries share the id, the last one is selected. If none
        // match, the previous selection stays, but the list is still redrawn.
        pathList.forEachIndexed { index, aMapNaviPath ->
            if (aMapNaviPath.pathid == naviPath.pathid) {
                planListAdapter.setSelectedPosition(index)
            }
        }
        planListAdapter.notifyDataSetChanged()
    }

    interface MapInfoPlanListener {
        // 路线偏好已选择
        fun onPreferenceSelected()

        // 选择路线
        fun onPlanSelected(path: AMapNaviPath)
    }

    interface MapInfoActionListener {
        fun onRouteDetail()

        fun onRefreshRoute()

        fun onSendToCarRequested()

        fun onPhoneNaviRequested()

        fun onShowGaldera()

        fun onShowHandcart()
    }

}
