/*
 * Lets the user edit a check-in schedule in one of two modes, a weekly mode of checked weekdays
 * plus one time or a clock mode of up to four times, and hands the result to
 * CheckInSettingPresenter. initData requests the saved record and builds the check box and clock
 * text lists that the other methods index into, while showCheckInSetting, the view callback, fills
 * the widgets from a record. The spinner position decides which layout is visible and which fields
 * the save item sends. Times come from 24-hour TimePickerDialogs as zero-padded hour:minute text.
 */
package com.valtelio.breakthrough.pages.device.activity

import android.app.TimePickerDialog
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.TextView
import android.widget.TimePicker
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pojo.CheckInSettingInfo
import app.binding.ActivityCheckInSettingBinding
import app.mvp.view.CheckInSettingView
import app.presenter.CheckInSettingPresenter

class CheckInSettingActivity : MvpActivity<ActivityCheckInSettingBinding>(),
    CheckInSettingView {
    /**
     * Weekdays are stored as comma-separated codes "1" to "7", mapped in order onto checkBoxList,
     * and any other code is skipped. When a record has both weekdays and clock times, the later
     * setSelection(1) leaves clock mode chosen.
     */
    override fun showCheckInSetting(checkInSettingInfo: CheckInSettingInfo) {
        LogUtils.i("xuan", "---签到设置信息---$checkInSettingInfo")
        if (!checkInSettingInfo.weekModeSlected.isNullOrEmpty()) {
            viewBinding.spinnerMode.setSelection(0)
            // For example "1,3,5" checks the first, third and fifth boxes and leaves the rest as
            // they were.
            val arr: List<String> = checkInSettingInfo.weekModeSlected!!.split(",")
            for (i in arr.indices) {
                when (arr[i]) {
                    "1" -> checkBoxList[0].isChecked = true
                    "2" -> checkBoxList[1].isChecked = true
                    "3" -> checkBoxList[2].isChecked = true
                    "4" -> checkBoxList[3].isChecked = true
                    "5" -> checkBoxList[4].isChecked = true
                    "6" -> checkBoxList[5].isChecked = true
                    "7" -> checkBoxList[6].isChecked = true
                    else -> {}
                }
            }
        }
        if (!checkInSettingInfo.weekModeTime.isNullOrEmpty()) {
            viewBinding.tvTime.text = checkInSettingInfo.weekModeTime
        }
        if (!checkInSettingInfo.clockModeTimes.isNullOrEmpty()) {
            viewBinding.spinnerMode.setSelection(1)
            val arr: List<String> = checkInSettingInfo.clockModeTimes!!.split(",")
            // Each stored time goes to the clock view at the same position, so "07:30,18:00" fills
            // the first two views and leaves the others untouched.
            for (i in arr.indices) {
                clockTextList[i].text = arr[i]
            }
        }
    }

    override fun loadData() {
    }

    override fun showMessage(msg: String) {
        ToastUtils.showShort(msg)
    }

    override val mPresenter = CheckInSettingPresenter(this)

    override fun getViewBing(): ActivityCheckInSettingBinding {
        return ActivityCheckInSettingBinding.inflate(layoutInflater)
    }

    /**
     * Position 0 is weekly mode and position 1 is clock mode; showCheckInSetting,
     * onOptionsItemSelected and the selection listener all depend on this order.
     */
    fun setupModeSpinner() {
        val items: Array<String> = arrayOf(
            getString(R.string.check_in_mode_week), getString(R.string.check_in_mode_clock)
        )

        // 创建ArrayAdapter
        val adapter: ArrayAdapter<String> = ArrayAdapter<String>(
            this,
            androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
            items
        )
        viewBinding.spinnerMode.adapter = adapter
    }


    override fun addEvents() {
        setListeners()
    }

    /**
     * Both lists are lateinit, so any method that reads them before initData assigns them throws.
     */
    lateinit var checkBoxList: ArrayList<CheckBox>
    lateinit var clockTextList: ArrayList<TextView>
    override fun initData() {
        mPresenter.loadSetupSettingRecord()
        checkBoxList = arrayListOf(
            viewBinding.checkBoxWeek1,
            viewBinding.checkBoxWeek2,
            viewBinding.checkBoxWeek3,
            viewBinding.checkBoxWeek4,
            viewBinding.checkBoxWeek5,
            viewBinding.checkBoxWeek6,
            viewBinding.checkBoxWeek7
        )
        clockTextList = arrayListOf(
            viewBinding.tvAlarmClock1,
            viewBinding.tvAlarmClock2,
            viewBinding.tvAlarmClock3,
            viewBinding.tvAlarmClock4
        )
    }

    override fun initViews() {
        setupModeSpinner()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.save, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.save) {
            // An ArrayAdapter reports each item's position as its id, so id 0 means weekly mode is
            // selected.
            if (viewBinding.spinnerMode.selectedItemId == 0L) {
                var sb = StringBuilder()
                checkBoxList.forEach { cb ->
                    if (cb.isChecked) {
                        sb.append(cb.text)
                        sb.append(",")
                    }
                }
                // Drops the trailing comma; with no boxes checked the string stays empty.
                var str =
                    if (sb.isNotEmpty()) sb.substring(0, (sb.length - 1)) else sb.toString()
                // Turns numeral labels into the digit codes showCheckInSetting reads back: checked
                // boxes 一 and 三 give "一,三," then "一,三" then "1,3".
                str =
                    str.replace("一", "1").replace("二", "2").replace("三", "3").replace("四", "4")
                        .replace("五", "5").replace("六", "6").replace("七", "7")
                sb.clear().append(str)
                // Weekly mode sends the day codes and the shown time, with null clock times.
                mPresenter.saveSetupSettingRecord(sb.toString(), viewBinding.tvTime.text.toString(), null)
            } else {
                var sb = StringBuilder()
                // Empty clock views are skipped, so the filled ones join without gaps, such as
                // "08:00,12:30".
                clockTextList.forEach { textView ->
                    if (textView.text.isNotEmpty()) {
                        sb.append(textView.text)
                        sb.append(",")
                    }
                }
                val str = if (sb.isNotEmpty()) sb.substring(0, (sb.length - 1)) else sb.toString()
                sb.clear().append(str)
                // Clock mode sends only the joined times, with null weekday fields.
                mPresenter.saveSetupSettingRecord(null, null, sb.toString())
            }
        }
        // Returns true for every menu item, so each one counts as handled even when it is not the
        // save item.
        return true
    }


    /**
     * Reads clockTextList, so initData must have run before this is called.
     */
    fun setListeners() {
        viewBinding.spinnerMode.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Shows only the layout for the chosen mode; any position other than 0 or 1
                // changes nothing.
                when (position) {
                    0 -> {
                        viewBinding.llWeekMode.visibility = View.VISIBLE
                        viewBinding.llAlarmClockMode.visibility = View.GONE
                    }
                    1 -> {
                        viewBinding.llWeekMode.visibility = View.GONE
                        viewBinding.llAlarmClockMode.visibility = View.VISIBLE
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // 此方法在未选择任何项时调用，可以在这里处理未选择项的情况
            }
        }

        // Each clock view opens its own picker, and the picked time is written back into that same
        // view.
        clockTextList.forEach { textView ->
            textView.setOnClickListener {
                showTimePickerForView(
                    this@CheckInSettingActivity,
                    textView,
                    it
                )
            }
        }
        viewBinding.tvTime.setOnClickListener {
            showTimePickerForSettings(
                this, it
            )
        }
    }

    companion object {
        private fun showTimePickerForView(
            activity: CheckInSettingActivity,
            textView: TextView,
            view: View
        ) {
            // The picker always opens at 08:00 in 24-hour form, whatever the view currently shows.
            val timePickerDialog = TimePickerDialog(
                activity,
                { timePicker: TimePicker, hourOfDay: Int, minute: Int ->
                    updateTimeText(
                        textView,
                        timePicker,
                        hourOfDay,
                        minute
                    )
                }, 8, 0, true
            )
            timePickerDialog.show()

        }

        private fun updateTimeText(
            textView: TextView, picker: TimePicker, hourOfDay: Int, minute: Int
        ) {
            // Builds the text from the picker's own hour and minute, padding each below 10 with a
            // leading zero, so hour 9 and minute 5 give "09:05".
            val selectedTime = String.format(
                "${if (picker.hour < 10) "0" + picker.hour else picker.hour}:" + "${if (picker.minute < 10) "0" + picker.minute else picker.minute}"
            )
            textView.text = selectedTime
            LogUtils.i("xuan", "------选择时间：$selectedTime")
        }



        /**
         * Opens the same kind of picker but writes the result into the activity's weekly-mode time
         * view.
         */
        private fun showTimePickerForSettings(activity: CheckInSettingActivity, view: View) {
            val timePickerDialog = TimePickerDialog(
                activity,
                { timePicker: TimePicker, hourOfDay: Int, minute: Int ->
                    setWeekModeTimeText(activity, timePicker, hourOfDay, minute)
                }, 8, 0, true
            )
            timePickerDialog.show()

        }

        private fun setWeekModeTimeText(
            activity: CheckInSettingActivity,
            picker: TimePicker,
            hourOfDay: Int,
            minute: Int
        ) {
            // Same zero padding as updateTimeText; hour 14 and minute 7 become "14:07".
            val selectedTime = String.format(
                "${if (picker.hour < 10) "0" + picker.hour else picker.hour}:" + "${if (picker.minute < 10) "0" + picker.minute else picker.minute}"
            )
            activity.viewBinding.tvTime.text = selectedTime
            LogUtils.i("xuan", "------选择时间：$selectedTime")
        }

    }

}
