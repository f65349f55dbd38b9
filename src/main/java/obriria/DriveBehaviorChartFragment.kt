/*
 * Shows a line chart of driving duration, distance and average speed over either 181 daily
 * sections or 13 monthly sections, chosen by an int argument. initViews builds the section list,
 * configures the chart and draws every series at zero. loadRange asks the host
 * DriveBehaviorActivity for data between the first and last section dates, and the activity hands
 * results back through updateDayBehaviors or updateMonthBehaviors, which attach records and
 * redraw. Tapping a point stores its index in selectedIndex and sends that section to the
 * activity. Both range requests read sections.first(), which throws on an empty list, so sections
 * must be filled before a range is requested.
 */
package obriria

import android.graphics.Color
import android.os.Bundle
import app.binding.DriveBehaviorBinding
import com.blankj.utilcode.util.LogUtils
import com.valtelio.breakthrough.base.BaseFragment
import com.valtelio.breakthrough.pages.device.activity.DriveBehaviorActivity
import com.valtelio.breakthrough.pojo.DriveBehavior
import com.valtelio.breakthrough.pojo.DriveBehaviorSection
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import app.settings2.DateUtils
import java.util.Calendar

class DriveBehaviorChartFragment : BaseFragment<DriveBehaviorBinding>()  {
    companion object {
        /**
         * Stores the period under the same key that initViews reads back; any value other than 0
         * takes the monthly path.
         */
        fun newInstance(type: Int): DriveBehaviorChartFragment {
            val fragment = DriveBehaviorChartFragment()
            val args = Bundle()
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
     * Stays null when the host is not a DriveBehaviorActivity, and then every callback to the host
     * is silently skipped.
     */
    private var activity : DriveBehaviorActivity? = null
    /**
     * Index into sections, which is also the x value of that section's chart entries.
     */
    private var selectedIndex = 0
    private val typeKey = "report_type"
    private val sections = ArrayList<DriveBehaviorSection>()
    /**
     * Defaults to DAY when the fragment has no arguments.
     */
    private var chartType = ChartPeriod.DAY.type

    /**
     * The three entry lists are reused and cleared on each refreshChart.
     */
    private val durationEntries = ArrayList<Entry>()
    private val distanceEntries = ArrayList<Entry>()
    private val speedEntries = ArrayList<Entry>()

    override fun getViewBing(): DriveBehaviorBinding = DriveBehaviorBinding.inflate(layoutInflater)

    override fun addEvents() {
        loadRange()
    }

    override fun initViews() {
        arguments?.let {
            // getInt returns 0 for a missing key, which is DAY.
            chartType = it.getInt(typeKey)
        }
        activity = getActivity() as? DriveBehaviorActivity
        if (chartType == ChartPeriod.DAY.type) {
            // 按天生成区间
            for (index in 180 downTo 0){
                // Runs 181 times, with the offset shrinking from 180 days to 0, so the last
                // section added is the offset-0 day.
                val date = DateUtils.format(DateUtils.offsetFromNow(index * -1L, 1000 * 60 * 60 * 24), "yyyy-MM-dd")
                sections.add(DriveBehaviorSection(date))
            }
        } else {
            // 按月生成区间
            val calendar = Calendar.getInstance()
            // Moving to day 1 before subtracting months avoids Calendar clamping: on 31 March,
            // minus one month gives 28 or 29 February, and later additions would then drift off
            // month ends.
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.add(Calendar.MONTH, -12)
            for (index in 12 downTo 0){
                // 13 month sections, one per calendar month, labelled "yyyy-MM" to match
                // DriveBehavior.month.
                val date = DateUtils.format(calendar.time, "yyyy-MM")
                sections.add(DriveBehaviorSection(date))
                // Advancing after formatting means 13 passes cover the month 12 back through the
                // current month.
                calendar.add(Calendar.MONTH, 1)
            }
        }

        // Starts on the newest section.
        selectedIndex = sections.size - 1
        setupChart()
        refreshChart()
        // Monthly mode reports no section until month data arrives.
        if (chartType == ChartPeriod.DAY.type) {
            showSelectedSection()
        }
    }

    /**
     * Copies each record onto the section whose date equals its day; a later duplicate overwrites
     * an earlier one, and sections with no match keep any record they already had.
     */
    fun updateDayBehaviors(dayList: List<DriveBehavior>) {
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

    /**
     * Same as the daily update but matched on month, so the "yyyy-MM" labels must equal
     * DriveBehavior.month.
     */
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

    /**
     * color is a hex string for Color.parseColor, which throws IllegalArgumentException on an
     * unknown format; value text and fill are off and points are hollow circles.
     */
    fun createDataSet(data: MutableList<Entry>, color: String, label: String) : LineDataSet {
        val set = LineDataSet(data, label)
        set.setColor(Color.parseColor(color))
        set.setCircleColor(Color.parseColor(color))
        set.setLineWidth(2f)
        set.setCircleRadius(4f)
        set.setDrawCircleHole(true)
        set.setValueTextSize(10f)
        set.setDrawFilled(false)
        set.setFormLineWidth(1f)
        set.setFormSize(15f)
        set.setDrawValues(false)
        return set
    }

    fun showSelectedSection() {
        activity?.let {
            // selectedIndex must lie in 0 until sections.size.
            it.updateSectionStats(chartType, sections[selectedIndex])
        }
    }

    fun requestDayRange() {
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

        // The left axis is hidden but still scales the series, so its -0.1 minimum draws zero
        // values just above the bottom edge.
        leftAxis.setEnabled(false)
        rightAxis.setEnabled(false)

        //设置x轴目盘位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setAxisMinimum(0f)
        xAxis.setGranularity(1f)
        xAxis.setLabelCount(6, false)
        xAxis.setDrawGridLines(false)
        xAxis.setAxisLineWidth(0.5f)
        xAxis.setAxisLineColor(Color.WHITE)
        // Blanks every x-axis label.
        xAxis.setValueFormatter(EmptyValueFormatter())

        //设置y轴目盘
        rightAxis.setDrawGridLines(false)
        leftAxis.setDrawGridLines(false)
        leftAxis.setAxisMinimum(-0.1f)
        rightAxis.setAxisMinimum(0f)
        leftAxis.setAxisLineColor(Color.GREEN)
        leftAxis.setLabelCount(3, false)

        //设置图注样式
        val legend = viewBinding.chart.legend
        legend.setForm(Legend.LegendForm.NONE)

        //设置描述
        val description = Description()
        description.setText(" ")
        viewBinding.chart.description = description
        //添加事件监听
        viewBinding.chart.setOnChartValueSelectedListener(object: OnChartValueSelectedListener {
            override fun onNothingSelected() {
            }

            override fun onValueSelected(e: Entry?, h: Highlight?) {
                e?.let {
                    // Entry x was set from the section index, so truncating it recovers the index,
                    // e.g. x = 180f gives the newest of 181 day sections.
                    selectedIndex = it.x.toInt()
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

    /**
     * date must use the section label format; with no match the selection is unchanged.
     */
    fun selectDate(date: String) {
        sections.forEachIndexed { index, driveBehaviorSection ->
            if (driveBehaviorSection.date == date) {
                selectedIndex = index
                showSelectedSection()
            }
        }
    }

    class EmptyValueFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            return ""
        }
    }

    /**
     * Every section gets one point per series even without data, so the three lines share x
     * positions; takeTime is divided by 60, e.g. 90 becomes 1.5.
     */
    fun refreshChart() {
        val dataSets = ArrayList<LineDataSet>()

        durationEntries.clear()
        distanceEntries.clear()
        speedEntries.clear()

        sections.forEachIndexed { index, driveBehaviorSection ->
            val x = index.toFloat()
            var time = Entry(x, 0f)
            var distance = Entry(x, 0f)
            var speed = Entry(x, 0f)

            driveBehaviorSection.behavior?.let {
                time.y = (it.takeTime ?: 0) / 60f
                distance.y = it.distance ?: 0f
                speed.y = it.averageSpeed ?: 0f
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

        val data = LineData(dataSets)
        viewBinding.chart.data = data

        // limit the number of  visible entries
        viewBinding.chart.setVisibleXRangeMaximum(6f)
        // With at most 6 x units visible, this scrolls toward the newest sections, e.g. to x = 178
        // for 181 day sections.
        viewBinding.chart.moveViewToX(sections.size - 3f)
    }

}
