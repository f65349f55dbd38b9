/*
 * Shows day and month driving-behavior charts in two tabs, with one shared stats panel above them.
 * The presenter hands back day or month lists through showDayBehaviors and showMonthBehaviors,
 * which push them into the chart fragment at index 0 or 1. A chart then reports its chosen section
 * through updateSectionStats, which fills the panel only for the selected tab. initTabs must fill
 * the fragment list before any list arrives.
 */
package com.valtelio.breakthrough.pages.device.activity

import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.LogUtils
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pojo.DriveBehaviorSection
import com.valtelio.breakthrough.pojo.DriveBehavior
import app.binding.ActivityDriveBehaviorBinding
import app.mvp.view.MessageListView
import app.presenter.BehaviorPresenter
import obriria.DriveBehaviorChartFragment
import com.flyco.tablayout.listener.OnTabSelectListener

class DriveBehaviorActivity : MvpActivity<ActivityDriveBehaviorBinding>(), MessageListView {
    /**
     * Lazy so that getString runs only once the activity can resolve resources; the order day,
     * month matches the fragment order below.
     */
    private val tabTitles by lazy {
        arrayListOf<String>(getString(R.string.day), getString(R.string.month))
    }
    /**
     * Index 0 holds the day chart and index 1 the month chart; the show and tab callbacks index
     * into it directly.
     */
    private val fragments = ArrayList<Fragment>()
    private var tabIndex = 0
    /**
     * Date passed in by the caller; when set, the day chart selects it once day data arrives.
     */
    private var dayBeginDate: String? = null
    override fun loadData() {}
    override fun getViewBing(): ActivityDriveBehaviorBinding = ActivityDriveBehaviorBinding.inflate(layoutInflater)
    override fun initViews() {
        initTabs()
    }

    /**
     * 初始化tabbar
     */
    private fun initTabs() {
        fragments.add(DriveBehaviorChartFragment.newInstance(DriveBehaviorChartFragment.ChartPeriod.DAY.type))
        fragments.add(DriveBehaviorChartFragment.newInstance(DriveBehaviorChartFragment.ChartPeriod.MONTH.type))
        viewBinding.bottomLayout.tabLayout.setTabData(tabTitles.toTypedArray(), this, R.id.frameLayout, fragments)
        viewBinding.bottomLayout.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Store the new position before refreshing, since updateSectionStats compares
                // against it and drops stats whose type does not match.
                tabIndex = position
                (fragments[tabIndex] as DriveBehaviorChartFragment).showSelectedSection()
            }

            override fun onTabReselect(position: Int) {
            }

        })
    }

    override fun initData() {
        // Stays null when the intent has no such extra, and the later date selection is then
        // skipped.
        dayBeginDate = intent.getStringExtra("begin_date")
        LogUtils.i("dayBeginDate: $dayBeginDate")
    }

    override fun addEvents() {}
    /**
     * A fresh BehaviorPresenter is built on every read of this property.
     */
    override val mPresenter: BehaviorPresenter
        get() = BehaviorPresenter(this)
    override fun showDayBehaviors(list: List<*>) {
        // The view interface passes an untyped list; its elements are assumed to be DriveBehavior.
        @Suppress("UNCHECKED_CAST") val dayList = list as List<DriveBehavior>
        (fragments[0] as DriveBehaviorChartFragment).updateDayBehaviors(dayList)
        dayBeginDate?.let { (fragments[0] as DriveBehaviorChartFragment).selectDate(it) }
    }

    override fun showMonthBehaviors(list: List<*>) {
        @Suppress("UNCHECKED_CAST") val monthList = list as List<DriveBehavior>
        (fragments[1] as DriveBehaviorChartFragment).updateMonthBehaviors(monthList)
    }

    fun loadDayData(fromDay: String, toDay: String) {
        mPresenter.loadBehaviorDays(fromDay, toDay)
    }

    /**
     * 加载月驾驶数据
     */
    fun loadMonthData(fromMonth: String, toMonth: String) {
        mPresenter.loadBehaviorMonths(fromMonth, toMonth)
    }

    /**
     * 更新chart切换
     */
    fun updateSectionStats(type: Int, section: DriveBehaviorSection) {
        // Stats whose type differs from the selected tab index are ignored.
        if (type != tabIndex) {
            return
        }
        val statsLayout = viewBinding.topLayout
        val behavior = section.behavior
        // A missing behavior shows a score of 100, while every other figure falls back to 0.
        statsLayout.scoreText.text = (behavior?.totalPoints ?: 100).toString()
        statsLayout.dateText.text = section.date
        statsLayout.totalMileageText.text = getString(R.string.km).format("${behavior?.distance ?: 0}")
        val ds = behavior?.takeTime ?: 0
        // Times are split as seconds: 3725 gives 1 hour and 2 minutes, while 125 stays under an
        // hour and gives 2 minutes and 5 seconds.
        statsLayout.durationText.text = if (ds >= 3600) {
            getString(R.string.drive_duration).format("${ds / 3600}", "${(ds % 3600) / 60}")
        } else {
            getString(R.string.drive_duration_s).format("${(ds % 3600) / 60}", "${ds % 60}")
        }
        statsLayout.averageSpeedText.text = getString(R.string.km_h).format("${behavior?.averageSpeed ?: 0}")
       statsLayout.maxSpeedText.text = getString(R.string.km_h).format("${behavior?.maxSpeed ?: 0}")
        val overDs = behavior?.overSpeedTakeTime ?: 0
       // Same hour or minute split as the drive duration above.
       statsLayout.speedOverDurationText.text = if (overDs >= 3600) {
            getString(R.string.drive_duration).format("${overDs / 3600}", "${(overDs % 3600) / 60}")
        } else {
            getString(R.string.drive_duration_s).format("${(overDs % 3600) / 60}", "${overDs % 60}")
        }
       statsLayout.speedOverMileageText.text = getString(R.string.km).format("${behavior?.overSpeedDistance ?: 0}")
       statsLayout.speedOverTimesText.text = getString(R.string.times).format("${behavior?.overSpeedCount ?: 0}")
       statsLayout.speedDownTimesText.text = getString(R.string.times).format("${behavior?.sloCount ?: 0}")
       statsLayout.sharpTurnTimesText.text = getString(R.string.times).format("${behavior?.roundCount ?: 0}")
       statsLayout.speedUpTimesText.text = getString(R.string.times).format("${behavior?.fasCount ?: 0}")
    }
}
