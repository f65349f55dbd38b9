package obriria

import android.graphics.Color
import android.os.Bundle
import app.binding.DriveBehaviorBinding
import com.blankj.utilcode.util.LogUtils
import com.valtelio.breakthrough.base.BaseFragment
import com.valtelio.breakthrough.pages.device.activity.DriveBehaviorActivity
import com.valtelio.breakthrough.pojo.DriveBehavior
import com.valtelio.breakthrough.pojo.DriveBehaviorSection
import p3.g_2
import r3.e_2
import s3.b_2
import w3.d_2
import app.settings2.DateUtils

/**
 * Pages are built through newInstance so the period type travels in the arguments Bundle that
 * initViews reads back.
 */
class DriveBehaviorChartFragment : BaseFragment<DriveBehaviorBinding>()  {
    companion object {
        fun newInstance(type: Int): DriveBehaviorChartFragment {
            val fragment = DriveBehaviorChartFragment()
            val args = Bundle()
            // typeKey is an instance property, so a fresh instance is needed to read the key
            // before the Bundle exists.
            args.putInt(fragment.typeKey, type)
            fragment.arguments = args
            return fragment
        }
    }

    enum class ChartPeriod(val type: Int) {
        DAY(0),
        MONTH(1),
    }

    /**
     * Stays null when the host is not a DriveBehaviorActivity; every call through it is then
     * skipped.
     */
    private var activity : DriveBehaviorActivity? = null
    private var selectedIndex = 0
    private val typeKey = "report_type"
    private val sections = ArrayList<DriveBehaviorSection>()
    private var chartType = ChartPeriod.DAY.type

    private val durationEntries = ArrayList<q3.g_2>()
    private val distanceEntries = ArrayList<q3.g_2>()
    private val speedEntries = ArrayList<q3.g_2>()

    override fun getViewBing(): DriveBehaviorBinding = DriveBehaviorBinding.inflate(layoutInflater)

    override fun addEvents() {
        loadRange()
    }

    override fun initViews() {
        arguments?.let {
            chartType = it.getInt(typeKey)
        }
        activity = getActivity() as? DriveBehaviorActivity
        if (chartType == ChartPeriod.DAY.type) {
            // 按天生成区间
            for (index in 180 downTo 0){
                val date = DateUtils.format(DateUtils.offsetFromNow(index * -1L, 1000 * 60 * 60 * 24), "yyyy-MM-dd")
                sections.add(DriveBehaviorSection(date))
            }
        } else {
            // 按月生成区间
            for (index in 12 downTo 0){
                // 13 month sections, stepped back 30 days each and labelled "yyyy-MM" to match
                // DriveBehavior.month.
                val date = DateUtils.format(DateUtils.offsetFromNow(index * -30L, 1000 * 60 * 60 * 24), "yyyy-MM")
                sections.add(DriveBehaviorSection(date))
            }
        }

        // Start on the newest section; sections is never empty here.
        selectedIndex = sections.size - 1
        setupChart()
        refreshChart()
        if (chartType == ChartPeriod.DAY.type) {
            showSelectedSection()
        }
    }

    fun updateDayBehaviors(dayList: List<DriveBehavior>) {
        // Matched by exact date string; if several items share a day the last one wins, and
        // sections with no match keep their earlier behavior.
        sections.forEach {
            dayList.forEach { beh ->
                if (it.date == beh.day) {
                    it.behavior = beh
                }
            }
        }
        refreshChart()
        showSelectedSection()
    }

    fun updateMonthBehaviors(monthList: List<DriveBehavior>) {
        sections.forEach {
            monthList.forEach { beh ->
                if (it.date == beh.month) {
                    it.behavior = beh
                }
            }
        }
        refreshChart()
        showSelectedSection()
    }

    fun createDataSet(data: MutableList<q3.g_2>, color: String, label: String) : q3.i_2 {
        val set = q3.i_2(data, label)
        set.b0(Color.parseColor(color))
        set.p0(Color.parseColor(color))
        set.n0(2f)
        set.q0(4f)
        set.r0(true)
        set.f0(10f)
        set.m0(false)
        set.d0(1f)
        set.e0(15f)
        set.c0(false)
        return set
    }

    fun showSelectedSection() {
        activity?.let {
            it.updateSectionStats(chartType, sections[selectedIndex])
        }
    }

    fun requestDayRange() {
        // Relies on initViews having filled sections, since first() throws on an empty list.
        LogUtils.i("chart data getDayList: " + sections.first().date + "  " + sections.last().date)
        activity?.let {
            it.loadDayData(sections.first().date, sections.last().date)
        }
    }

    fun requestMonthRange() {
        LogUtils.i("chart data getMonthList: " + sections.first().date + "  " + sections.last().date)
        activity?.let {
            it.loadMonthData(sections.first().date, sections.last().date)
        }
    }

    fun setupChart() {

        viewBinding.chart.setDrawGridBackground(false)
        viewBinding.chart.setDrawBorders(false)
        viewBinding.chart.setDragEnabled(true)
        viewBinding.chart.setTouchEnabled(true)

        val xAxis = viewBinding.chart.xAxis
        val leftAxis = viewBinding.chart.axisLeft
        val rightAxis = viewBinding.chart.axisRight

        leftAxis.g(false)
        rightAxis.g(false)

        //设置x轴目盘位置
        xAxis.N(g_2.a_2.BOTTOM)
        xAxis.D(0f)
        xAxis.F(1f)
        xAxis.H(6, false)
        xAxis.E(false)
        xAxis.I(0.5f)
        xAxis.C(Color.WHITE)
        xAxis.J(EmptyValueFormatter())

        //设置y轴目盘
        rightAxis.E(false)
        leftAxis.E(false)
        leftAxis.D(-0.1f)
        rightAxis.D(0f)
        leftAxis.C(Color.GREEN)
        leftAxis.H(3, false)

        //设置图注样式
        val legend = viewBinding.chart.legend
        legend.F(p3.e_2.c_2.NONE)

        //设置描述
        val description = p3.c_2()
        description.k(" ")
        viewBinding.chart.description = description
        //添加事件监听
        viewBinding.chart.setOnChartValueSelectedListener(object: d_2 {
            override fun a() {
            }

            override fun b(e: q3.g_2?, h: b_2?) {
                e?.let {
                    // refreshChart creates entries with x equal to the section index, so the Int
                    // form indexes sections.
                    selectedIndex = it.f().toInt()
                    showSelectedSection()
                }
            }

        })
    }

    fun loadRange() {
        if (chartType == ChartPeriod.DAY.type) {
            requestDayRange()
        } else {
            requestMonthRange()
        }
    }

    fun selectDate(date: String) {
        // With no match nothing changes; with duplicate dates the last match ends selected.
        sections.forEachIndexed { index, driveBehaviorSection ->
            if (driveBehaviorSection.date == date) {
                selectedIndex = index
                showSelectedSection()
            }
        }
    }

    class EmptyValueFormatter : e_2() {
        /**
         * Every value maps to the same empty label.
         */
        override fun b(value: Float): String {
            return ""
        }
    }

    fun refreshChart() {
        val dataSets = ArrayList<q3.i_2>()

        // Cleared first so repeated refreshes replace the points rather than appending to them.
        durationEntries.clear()
        distanceEntries.clear()
        speedEntries.clear()

        sections.forEachIndexed { index, driveBehaviorSection ->
            val x = index.toFloat()
            var time = q3.g_2(x, 0f)
            var distance = q3.g_2(x, 0f)
            var speed = q3.g_2(x, 0f)

            // Sections without behavior still get a point at 0, keeping one x position per
            // section.
            driveBehaviorSection.behavior?.let {
                // takeTime is divided by 60, e.g. 90 becomes 1.5.
                time.e((it.takeTime ?: 0) / 60f)
                distance.e(it.distance ?: 0f)
                speed.e(it.averageSpeed ?: 0f)
            }

            durationEntries.add(time)
            distanceEntries.add(distance)
            speedEntries.add(speed)
        }
        val duration = createDataSet(durationEntries, "#fd812b", "")
        val distance = createDataSet(distanceEntries, "#e44ca1", "")
        val speed = createDataSet(speedEntries, "#4552a1", "")
        dataSets.add(duration)
        dataSets.add(distance)
        dataSets.add(speed)

        val data = q3.h_2(dataSets)
        viewBinding.chart.data = data

        // limit the number of  visible entries
        viewBinding.chart.setVisibleXRangeMaximum(6f)
        // Gives 178 for the 181 day sections and 10 for the 13 month sections.
        viewBinding.chart.K(sections.size - 3f)
    }

}
