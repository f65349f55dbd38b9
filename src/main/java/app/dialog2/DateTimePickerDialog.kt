/*
 * Lets the user pick one day, a start and end time on that day, and a replay speed, then reports
 * them to a listener. Setup fills string lists for seven wheels around the date parsed from
 * initialDate, or around now, and a year or month change rebuilds the day list through updateDays.
 * onConfirmClick reads each value back by looking up the wheel's currentItem in that wheel's own
 * list. Speed is tracked as an index into speedValues, set by the radio group.
 */
package app.dialog2

import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import app.binding.FragmentReplayDateBinding
import com.blankj.utilcode.util.LogUtils
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseDialogFragment
import java.util.Calendar
import wheel.WheelAdapter
import app.settings2.DateUtils
import util.setOnClick

/**
 * With no listener given, both callbacks do nothing, so confirming only closes the dialog.
 */
class DateTimePickerDialog(
    private val initialDate: String? = null,
    private val dateFormat: String = "yyyy-MM-dd HH:mm:ss",
    private val listener: DateSelectListener = object : DateSelectListener {
        override fun onSpeedSelected(speed: Long) {}
        override fun onTimeRangeSelected(startTime: String, endTime: String) {}
    }
) : BaseDialogFragment<FragmentReplayDateBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Re-created by the system after a rotation or a restore, without what its caller gave it:
        // closed at once, and the user opens it again.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    private val tag = DateTimePickerDialog::class.simpleName

    private val years = ArrayList<String>()
    private val months = ArrayList<String>()
    private val days = ArrayList<String>()
    private val hours = ArrayList<String>()
    private val minutes = ArrayList<String>()

    private var speedIndex = 0
    // Speeds in the order fast, mid, slow, matching the indices from onSpeedChecked; index 0 (100)
    // is the default.
    private val speedValues = arrayListOf<Long>(100L, 300L, 800L)


    override fun initEvents() {
        viewBinding.btConfirm.setOnClick { onConfirmClick(it) }
        viewBinding.rgSpeed.setOnCheckedChangeListener{ group, checkedId ->
            onSpeedChecked(group,checkedId)
        }
    }

    override fun initViews() {
        setupWheels()
        // speedIndex already starts at 0, so fast is in effect whether or not this check reaches
        // the listener set in initEvents.
        viewBinding.rgSpeed.check(R.id.rbFast)
    }

    override fun createBinding(): FragmentReplayDateBinding {
        return FragmentReplayDateBinding.inflate(layoutInflater)
    }

    // Day is set to 1 so the roll starts on the first day; rolling back one wraps to the month's
    // last day without changing month or year, e.g. year 2024, month 1 gives 29.
    private fun daysInMonth(year: Int, month: Int): Int {
        val cal = Calendar.getInstance()
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, month) // 0 基
        cal.set(Calendar.DAY_OF_MONTH, 1)
        cal.roll(Calendar.DAY_OF_MONTH, -1)
        return cal.get(Calendar.DAY_OF_MONTH)
    }

    private fun setupWheels() {

        // 设置统一的字体大小
        viewBinding.replayYear.setTextSize(16f)
        viewBinding.replayMonth.setTextSize(16f)
        viewBinding.replayDay.setTextSize(16f)
        viewBinding.beginHour.setTextSize(16f)
        viewBinding.beginMin.setTextSize(16f)
        viewBinding.endHour.setTextSize(16f)
        viewBinding.endMin.setTextSize(16f)

        val calendar = Calendar.getInstance()
        LogUtils.v(tag, "init date: $initialDate")
        initialDate?.let {
            // The string must match dateFormat; the year, month and day of the parsed moment
            // choose the initial wheel positions.
            calendar.timeInMillis = DateUtils.stringToMillis(it, dateFormat)
        }

        // Offers the two years before the initial year and that year itself, e.g. 2022, 2023,
        // 2024, with the last one selected.
        for (i in -2..0) {
            years.add((calendar.get(Calendar.YEAR) + i).toString())
        }
        viewBinding.replayYear.currentItem = years.size - 1
        viewBinding.replayYear.adapter = (WheelAdapter(years))

        for (i in 0..11) {
            months.add(String.format("%02d", i + 1))
            // Calendar.MONTH is 0-based, so index i is labelled i + 1, e.g. March is index 2,
            // labelled 03.
            if (i == calendar.get(Calendar.MONTH)) {
                viewBinding.replayMonth.currentItem = i
            }
        }
        viewBinding.replayMonth.adapter = WheelAdapter(months)

        // Both listeners capture the setup calendar, which is never changed afterwards, so each
        // rebuild of the days re-selects the initial day, not the one the user had chosen.
        viewBinding.replayYear.setOnItemSelectedListener { onYearSelected(calendar, it) }
        viewBinding.replayMonth.setOnItemSelectedListener { onMonthSelected(calendar, it) }
        updateDays(calendar, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH))

        for (i in 0..23) {
            hours.add(String.format("%02d", i))
        }
        for (i in 0..59) {
            minutes.add(String.format("%02d", i))
        }

        viewBinding.beginHour.apply {
            adapter = WheelAdapter(hours)
            currentItem = 0
        }

        viewBinding.beginMin.apply {
            adapter = WheelAdapter(minutes)
            currentItem = 0
        }

        viewBinding.endHour.apply {
            adapter = WheelAdapter(hours)
            currentItem = hours.size - 1
        }
        viewBinding.endMin.apply {
            adapter = WheelAdapter(minutes)
            currentItem = minutes.size - 1
        }
    }

    private fun onMonthSelected(calendar: Calendar, it: Int) {
        LogUtils.v(tag, "month listener year: ${years[viewBinding.replayYear.currentItem]}  month: ${months[it]}")
        updateDays(calendar, years[viewBinding.replayYear.currentItem].toInt(), it)
    }

    private fun onYearSelected(calendar: Calendar, it: Int) {
        LogUtils.v(tag, "year listener year: ${years[it]}  month: ${months[viewBinding.replayMonth.currentItem]}")
        updateDays(calendar, years[it].toInt(), viewBinding.replayMonth.currentItem)
    }

    private fun updateDays(calendar: Calendar, year: Int, month: Int) {
        val dayInm = daysInMonth(year, month)
        days.clear()
        for (i in 0 until dayInm) {
            days.add(String.format("%02d", i + 1))
            // The initial day is selected only if it exists in the new month: day 31 matches in
            // January but not in April, where the day wheel's index is left unchanged.
            if (i == calendar.get(Calendar.DAY_OF_MONTH) - 1) {
                viewBinding.replayDay.currentItem = i
            }
        }
        viewBinding.replayDay.adapter = WheelAdapter(days)
    }

    private fun onConfirmClick(view: View) {
        listener.onSpeedSelected(speedValues[speedIndex])
        val year = years[viewBinding.replayYear.currentItem]
        val month = months[viewBinding.replayMonth.currentItem]
        val day = days[viewBinding.replayDay.currentItem]
        val beginHour = hours[viewBinding.beginHour.currentItem]
        val beginMin = minutes[viewBinding.beginMin.currentItem]
        val endHour = hours[viewBinding.endHour.currentItem]
        val endMin = minutes[viewBinding.endMin.currentItem]
        // Both strings use the chosen day and the fixed pattern year-month-day hour:minute:00,
        // whatever dateFormat is, e.g. 2024-03-05 08:30:00 and 2024-03-05 23:59:00.
        val bDate = "$year-$month-$day $beginHour:$beginMin:00"
        val eDate = "$year-$month-$day $endHour:$endMin:00"
        listener.onTimeRangeSelected(bDate, eDate)
        dismiss()
    }

    private fun onSpeedChecked(
        group: RadioGroup,
        checkedId: Int
    ) {
        // Any other id falls back to index 0, fast.
        speedIndex = when (checkedId) {
            R.id.rbFast -> 0
            R.id.rbMid -> 1
            R.id.rbSlow -> 2
            else -> 0
        }
    }

    interface DateSelectListener {
        fun onSpeedSelected(speed: Long)
        fun onTimeRangeSelected(startTime: String, endTime: String)
    }
}
