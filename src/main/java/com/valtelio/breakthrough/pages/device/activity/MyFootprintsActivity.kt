/*
 * Lets the user pick a start and stop date and time plus one of three map styles, then opens
 * FootprintMapActivity with that period and style. The year, month, day, hour and minute fields
 * are shared scratch state: resetDefaultDateTime fills them with the current time before each
 * picker opens, the picker callbacks overwrite them, and showDateTime formats them into the four
 * text views. The map style is kept in the "breakthrough_" preferences and restored in initViews.
 * A stored begin date makes restoreTrackPeriod ask GpsTrackPresenter2 for a track, whose result
 * reaches showList and replaces the start date.
 */
package com.valtelio.breakthrough.pages.device.activity

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import app.binding.MyFootprintsBinding
import app.mvp.view.ListRefreshView
import app.presenter.GpsTrackPresenter2
import app.settings2.DateUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pojo.DeviceGps
import util.ViewUtils
import java.util.Calendar

class MyFootprintsActivity : MvpActivity<MyFootprintsBinding>(), ListRefreshView {
    private val preferences = BreakthroughApp.appState.context2.getSharedPreferences("breakthrough_", MODE_PRIVATE)
    /**
     * All six fields start at -1, which for mapType means no style is chosen. month holds a
     * 1-based value after resetDefaultDateTime but the 0-based value from DatePickerDialog after a
     * date is picked.
     */
    private var year = -1;private var month = -1;private var day = -1;private var hour = -1;private var minute = -1;private var mapType = -1

    val mPreferences: SharedPreferences? get() = preferences

    fun bindClickListeners() {
        with(viewBinding){
            ViewUtils.setClickListener(llStartDate){ showDatePicker(tvStartDate,"startDate",1) }
            ViewUtils.setClickListener(llStartTime){ showTimePicker(tvStartTime,"startTime") }
            ViewUtils.setClickListener(llStopDate){ showDatePicker(tvStopDate,"stopDate",1) }
            ViewUtils.setClickListener(llStopTime){ showTimePicker(tvStopTime,"stopTime") }
            ViewUtils.setClickListener(llDark){ chooseMapType(0,llDarkBox,llDarkSelected) }
            ViewUtils.setClickListener(llLight){ chooseMapType(1,llLightBox,llLightBox2) }
            ViewUtils.setClickListener(llSatellite){ chooseMapType(2,llSatelliteBox,llSatelliteSelected) }
            ViewUtils.setClickListener(btnNext){
                // Navigation is blocked until a style is chosen. The shown "yyyy.MM.dd" date has
                // its dots replaced and seconds appended, so the date and an "HH:mm" time become
                // "yyyy-MM-dd HH:mm:00".
                if(mapType == -1){ ToastUtils.showShort("请选择地图样式"); return@setClickListener }
                val start = "${tvStartDate.text.toString().replace(".", "-")} ${tvStartTime.text}:00"
                val end = "${tvStopDate.text.toString().replace(".", "-")} ${tvStopTime.text}:00"
                LogUtils.d("---------------startTime: $start")
                LogUtils.d("---------------endTime: $end")
                val bundle = Bundle()
                bundle.putString("fromDate", start)
                bundle.putString("toDate", end)
                bundle.putInt("mapType", mapType)
                startActivity(FootprintMapActivity::class.java,null,bundle)
            }
        }
    }

    /**
     * The last point's date is reformatted from "yyyy-MM-dd HH:mm:ss" to "yyyy.MM.dd HH:mm" and
     * cut at the space to become the start date. An empty list leaves the start date unchanged.
     */
    override fun showList(list: List<*>) {
        @Suppress("UNCHECKED_CAST") val gpsList = list as List<DeviceGps>
        Log.d("xuan", "-----gpsList-$gpsList")
        Log.d("xuan", "-----gpsList-" + gpsList.lastOrNull()?.date)
        if(gpsList.isNotEmpty()){
            val begDate = DateUtils.reformatDate("yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd HH:mm", "${gpsList.last().date}")
            viewBinding.tvStartDate.text = begDate.split(" ")[0]
        }
    }

    // a new presenter is created on every access
    override val mPresenter: GpsTrackPresenter2 get() = GpsTrackPresenter2(this)
    override fun initData() {
        Calendar.getInstance().apply {
            year = get(Calendar.YEAR)
            month = get(Calendar.MONTH)+1
            day = get(Calendar.DAY_OF_MONTH)
            hour = get(Calendar.HOUR_OF_DAY)
            minute = get(Calendar.MINUTE)
        }
    }

    override fun initViews() {
        viewBinding.run {
            // When nothing was saved, the stored style falls back to the current -1, which leaves
            // every style box hidden. resetDefaultDateTime must run before restoreTrackPeriod so
            // the default dates are formatted from the current time.
            mapType = mPreferences?.getInt("mapType",mapType)!!
            resetDefaultDateTime()
            restoreTrackPeriod()
            when(mapType){
                0->{ llDarkBox.visibility = View.VISIBLE;llDarkSelected.visibility = View.VISIBLE }
                1->{ llLightBox.visibility = View.VISIBLE;llLightBox2.visibility = View.VISIBLE }
                2->{ llSatelliteBox.visibility = View.VISIBLE;llSatelliteSelected.visibility = View.VISIBLE }
            }
        }
        bindClickListeners()
    }

    override fun loadData(){}

    override fun getViewBing(): MyFootprintsBinding {
        return MyFootprintsBinding.inflate(layoutInflater)
    }

    override fun addEvents() {}

    override fun finishRefresh() {}

    private fun showDatePicker(tv: TextView, type: String, num: Int) {
        resetDefaultDateTime()
        // month - 1 turns the 1-based field into the 0-based month that DatePickerDialog expects.
        DatePickerDialog(this,
            { view, year, monthOfYear, dayOfMonth ->
                this.year = year
                // This stores the picker's 0-based month, and showDateTime is called with num 1 to
                // add the one back, so picking March (monthOfYear 2) shows "03".
                this.month = monthOfYear
                this.day = dayOfMonth
                viewBinding.run {
                    when (type) {
                        "startDate" -> showDateTime(tvStartDate, "startDate", 1)
                        "stopDate" -> showDateTime(tvStopDate, "stopDate", 1)
                    }
                }
            }, year, month - 1, day).show()
    }

    private fun showTimePicker(tv: TextView, type: String?) {
        resetDefaultDateTime()
        // The dialog uses the 24-hour format, so hour ranges from 0 to 23.
        TimePickerDialog(this,
            { view, hourOfDay, minute ->
                hour = view.hour
                this.minute = view.minute
                viewBinding.run{
                    when (type) {
                        "startTime" -> showDateTime(tvStartTime, "startTime", 1)
                        "stopTime" -> showDateTime(tvStopTime, "stopTime", 1)
                    }
                }
            }, hour, minute, true).show()
    }

    /**
     * Formats the shared fields into the given view. A type containing "Date" gives "yyyy.MM.dd"
     * with num added to the month, and any other type gives "HH:mm". Month, day, hour and minute
     * values below 10 get a leading zero.
     */
    private fun showDateTime(textView: TextView, type: String, num: Int) {
        val text: StringBuffer
        if (type.contains("Date")) {
            // with num 0 the start date is shown one day before the current day
            val shownDay = if ((num == 0) && (day != 1) && (type == "startDate")) day-1 else day
            // For example, day 15 shows 14, while day 1 stays 1 and does not move into the
            // previous month.
            text = StringBuffer().apply {
                append(year)
                append(".")
                // num is 1 after a picker callback, where month is 0-based, and 0 from
                // restoreTrackPeriod, where month is already 1-based.
                append(if ((month+num) < 10) "0" else "")
                append(month + num)
                append(".")
                append(if (shownDay < 10) "0" else "")
                append(shownDay)
            }
        } else {
            text = StringBuffer().apply {
                append(if (hour < 10) "0" else "")
                append(hour)
                append(":")
                append(if (minute < 10) "0" else "")
                append(minute)
            }
        }
        textView.text = text
    }

    /**
     * Does nothing when this style is already chosen. Otherwise it saves the style, hides all six
     * style views and shows the two views passed in.
     */
    private fun chooseMapType(idx: Int, box1: View, box2: View) {
        if (mapType != idx) {
            mapType = idx;mPreferences?.edit()?.putInt("mapType",mapType)?.apply()
            with(viewBinding){
                llLightBox.visibility = View.GONE; llLightBox2.visibility = View.GONE;llSatelliteBox.visibility = View.GONE;llSatelliteSelected.visibility = View.GONE;llDarkBox.visibility = View.GONE; llDarkSelected.visibility = View.GONE
                box1.visibility = View.VISIBLE;box2.visibility = View.VISIBLE
            }
        }
    }

    private fun resetDefaultDateTime(){
        Calendar.getInstance().apply {
            year = get(Calendar.YEAR)
            month = get(Calendar.MONTH)+1
            day = get(Calendar.DAY_OF_MONTH)
            hour = get(Calendar.HOUR_OF_DAY)
            minute = get(Calendar.MINUTE)
        }
    }

    /**
     * The stop date always shows today. With no stored "begin_date" the start date shows
     * yesterday. Otherwise the stored date and the current start time text form the begin of a
     * track request, whose end is the shown stop date and time.
     */
    private fun restoreTrackPeriod(){
        with(viewBinding){
            showDateTime(tvStopDate,"stopDate",0)
            val begDate = myPreferences.getString("begin_date", "")
            Log.d("xuan","------BEGIN_DATE: $begDate")
            if ("$begDate" == "" ) showDateTime(tvStartDate,"startDate",0)
            else {
               val date = DateUtils.reformatDate("yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd HH:mm", "$begDate")
                val beginDate = "${"$date".split(" ")[0]} ${tvStartTime.text}"
                val endDate = "${tvStopDate.text} ${tvStopTime.text}"
                LogUtils.i("track replay>>>>>>>>>>beginDate: $beginDate   endDate: $endDate")
                Log.d("xuan","------beginDate: $beginDate   endDate: $endDate")
                mPresenter.loadTrack(beginDate,endDate)
                // The start date shows the stored begin date until showList replaces it; the stop
                // date keeps today.
                tvStartDate.text = "$date".split(" ")[0]
            }
        }

    }
}
