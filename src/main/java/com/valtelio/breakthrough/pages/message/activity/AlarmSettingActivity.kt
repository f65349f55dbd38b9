/*
 * Shows a sectioned list of alarm settings for one device: header rows name an alarm type, and
 * child rows hold a push switch, a snapshot switch or a threshold seek bar. The row list is built
 * once from defaults and trimmed in initData against the device feature flags. loadData then asks
 * the presenter for device settings and push config, and their callbacks copy values onto rows
 * with a matching JSON key and redraw the list. User edits flow through row listeners into
 * pushConfig or deviceSetting, which are then sent whole through the presenter.
 */
package com.valtelio.breakthrough.pages.message.activity

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ActivityCommonListBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.kyleduo.switchbutton.SwitchButton
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pojo.AlarmMenu
import com.valtelio.breakthrough.pojo.AlarmPushConfig
import com.valtelio.breakthrough.pojo.AlarmSettingSection
import com.valtelio.breakthrough.pojo.DeviceSetting
import app.dialog2.ConfirmDialog
import org.json.JSONException
import org.json.JSONObject
import app.presenter.DevicePresenter
import app.mvp.view.DeviceSettingView
import java.util.ArrayList

class AlarmSettingActivity : MvpActivity<ActivityCommonListBinding>(), DeviceSettingView {

    /**
     * Built on first access in setupRecyclerView. It holds the sections list itself, not a copy,
     * so removals in initData and in-place changes from the show callbacks are what it binds.
     */
    private val adapter by lazy {
        AlarmSettingAdapter(this, R.layout.title_alarm_setting, R.layout.item_alarm_config, sections)
    }

    /**
     * Starts as a default object so row listeners have something to write into before the server
     * reply arrives. showAlarmPushConfig replaces it, and sendPushConfig sends the whole object.
     */
    private var pushConfig: AlarmPushConfig? = AlarmPushConfig()
    /**
     * Same pattern for device-side options: seek bars and snapshot switches write here,
     * showDeviceSetting replaces it, and sendDeviceSetting sends six of its fields.
     */
    private var deviceSetting: DeviceSetting? = DeviceSetting()

    /**
     * These strings must equal the JSON names Gson writes for the DeviceSetting fields, because
     * showDeviceSetting and the adapter compare row keys against them.
     */
    private val sleepModeKey = "sleepMode"             //省电
    private val impactKey = "impact"                   //碰撞
    private val impactThresholdKey = "impactThreshold"     //碰撞阈值
    private val shakeSnapshotKey = "shakeSnapshot"        //震动拍照
    private val shakeThresholdKey = "shakeThreshold"       //震动阈值
    private val accOnSnapshotKey = "accOnSnapshot"       //ACC开拍照
    private val accOffSnapshotKey = "accOffSnapshot"      //ACC关闭拍照

    /**
     * Each read builds a new DevicePresenter, so the two calls in loadData and every send go
     * through separate instances.
     */
    override val mPresenter: DevicePresenter
        get() = DevicePresenter(this)

    override fun getViewBing() = ActivityCommonListBinding.inflate(layoutInflater)

    override fun initViews() {
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        viewBinding.recyclerView.setHasFixedSize(true)
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        viewBinding.recyclerView.adapter = adapter
    }

    override fun initData() {
        // Iterate over a copy so that removing from sections inside the loop does not break the
        // iteration.
        val newSections = ArrayList<AlarmSettingSection>()
        newSections.addAll(sections)

        // With no feature object, every row stays visible.
        BreakthroughApp.getDeviceFeature()?.let {
            val gson = Gson()
            val jsonStr = gson.toJson(it)
            val jsonObject = JSONObject(jsonStr)
            // 设备不支持的项不显示，表头不支持时其下子项一并隐藏
            var hideChild = false
            for (section in newSections) {
                for (key in jsonObject.keys()) {
                    // Matching on supportKey lets one feature flag hide several rows. For example,
                    // "snapshot": false removes both the shake capture row and the ACC-on capture
                    // row. The ACC-off capture row has no supportKey, so it stays.
                    if (section.menu?.key == key || section.menu?.supportKey == key) {
                        if (jsonObject.getBoolean(key)) {
                            if (section.isHeader) hideChild = false
                        } else {
                            // Example: "shake": false removes the shake header and sets the flag.
                            // Each following child row (push, capture, sensitivity) is then
                            // removed at the check below, until the "tow" header, if true, clears
                            // the flag again.
                            sections.remove(section)
                            if (section.isHeader) hideChild = true
                        }
                    }
                }
                // 如果灵敏度上下限都是0，则删除该项
                if (section.menu?.title == getString(R.string.alarm_sensitivity) && section.menu?.high == 0 && section.menu?.low == 0) {
                    // low and high both fall back to 0 when the feature object lacks them, which
                    // gives a seek bar with no range.
                    sections.remove(section)
                }
                if (!section.header && hideChild) {
                    sections.remove(section)
                }
            }
        }
    }

    /**
     * The position is kept so that only that row is rebound if the user cancels.
     */
    private fun showSleepModeDialog(position: Int, menu: AlarmMenu?) {
        // sleepMode 0 means the switch is on, matching how showDeviceSetting maps it. The value
        // picks between the opening and closing prompt.
        val key = deviceSetting?.sleepMode == 0
        val dialog = ConfirmDialog(getString(if (key) R.string.tip_open_power_saving_mode else R.string.tip_close_power_saving_mode), object : ConfirmDialog.ConfirmListener {
            override fun onConfirm() {
                sendDeviceSetting()
            }

            // Cancel flips sleepMode, recomputes the row's switch state from it and rebinds the
            // row, so the switch shows the value that was not sent.
            override fun onCancel() {
                if (deviceSetting?.sleepMode == 0) {
                    deviceSetting?.sleepMode = 1
                } else {
                    deviceSetting?.sleepMode = 0
                }
                menu?.switchSt = deviceSetting?.sleepMode == 0
                adapter.notifyItemChanged(position)
            }
        })
        dialog.showAllowingStateLoss(supportFragmentManager, ConfirmDialog::class.java.simpleName)
    }

    override fun onDeviceSettingsUpdated(msg: String) {

    }

    /**
     * Only non-header rows are updated. Header switches keep the value they were given when
     * sections was built.
     */
    override fun showAlarmPushConfig(config: AlarmPushConfig) {
        pushConfig = config
        val gson = Gson()
        val jsonStr = gson.toJson(config)
        val jsonObject = JSONObject(jsonStr)
        // Example: a config with impact = false sets the switch of the impact push row (key
        // "impact") to off. The impact sensitivity row uses a different key, so it is untouched.
        for (key in jsonObject.keys()) {
            com.blankj.utilcode.util.LogUtils.v("alarm", "key: $key  value: ${jsonObject.getBoolean(key)}")
            for (section in sections.listIterator()) {
                if (!section.header && section.menu?.key == key) {
                    section.menu?.switchSt = jsonObject.getBoolean(key)
                }
            }
        }

        // Posting delays the redraw to the next frame of the RecyclerView's queue, after any
        // layout pass already in progress.
        viewBinding.recyclerView.post { adapter.notifyDataSetChanged() }
    }

    override fun showDeviceSetting(config: DeviceSetting) {
        deviceSetting = config
        val gson = Gson()
        val jsonStr = gson.toJson(config)
        val jsonObject = JSONObject(jsonStr)
        for (key in jsonObject.keys()) {
            for (section in sections) {
                if (!section.header && section.menu?.key == key) {
                    try {
                        if (key == sleepModeKey) {
                            // The device reports sleep mode as an int where 0 means on, so it is
                            // converted to a switch state rather than read as a boolean.
                            val b = jsonObject.getInt(key) == 0
                            section.menu?.switchSt = b
                        } else if (key == impactThresholdKey) {
                            // 碰撞阈值
                            section.menu?.progress = jsonObject.getInt(key)
                        } else if (key == shakeThresholdKey) {
                            // 震动阈值
                            section.menu?.progress = jsonObject.getInt(key)
                        } else {
                            section.menu?.switchSt = jsonObject.getBoolean(key)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        viewBinding.recyclerView.post { adapter.notifyDataSetChanged() }
    }

    override fun loadData() {
        // The two loads are independent. Each one reports back through showDeviceSetting or
        // showAlarmPushConfig.
        mPresenter.loadDeviceSettings()
        mPresenter.loadPushConfig()
    }

    override fun addEvents() {
        // 不需要额外的事件绑定
    }

    /**
     * Does nothing if pushConfig is null. Otherwise the full object goes out, not only the field
     * that changed.
     */
    private fun sendPushConfig() {
        pushConfig?.let {
            mPresenter.setPushConfig(it)
        }
    }

    /**
     * All six device fields are sent on every change, so any field not yet loaded from the server
     * is sent with its default value.
     */
    private fun sendDeviceSetting() {
        deviceSetting?.let {
            mPresenter.updateDeviceSettings(
                it.accOnSnapshot,
                it.accOffSnapshot,
                it.shakeSnapshot,
                it.impactThreshold,
                it.shakeThreshold,
                it.sleepMode
            )
        }
    }

    /**
     * Lazy so that getString runs only once the activity can resolve resources. Switch states are
     * read from pushConfig at that first access, which is normally still the default object.
     * Header rows use enableOff = false, so their switch is hidden.
     */
    private val sections by lazy {
        arrayListOf(
            // 碰撞告警（碰撞状态、碰撞推送、碰撞阈值）
            AlarmSettingSection(true, AlarmMenu(getString(R.string.alarm_impact), enableOff = false, key = impactKey, switchSt = pushConfig?.impact ?: true, cls = AlarmMessageListActivity::class.java)),
            AlarmSettingSection(false, AlarmMenu(getString(R.string.config_push), key = impactKey, switchSt = pushConfig?.impact ?: true, cls = AlarmMessageListActivity::class.java, enableOff = true, statusListener = {
                pushConfig?.impact = it
            })),
            AlarmSettingSection(false, AlarmMenu(getString(R.string.alarm_sensitivity), key = impactThresholdKey, switchSt = pushConfig?.shake ?: true, cls = AlarmMessageListActivity::class.java, enableOff = true, isSeekBar = true, low = BreakthroughApp.getDeviceFeature()?.impactLevelLow ?: 0, high = BreakthroughApp.getDeviceFeature()?.impactLevelHigh ?: 0)),
            // 侧翻告警（侧翻状态、侧翻推送）
            AlarmSettingSection(true, AlarmMenu(getString(R.string.alarm_roll), key = "rollover", switchSt = pushConfig?.rollover ?: true, cls = AlarmMessageListActivity::class.java, enableOff = false)),
            AlarmSettingSection(false, AlarmMenu(getString(R.string.config_push), key = "rollover", switchSt = pushConfig?.rollover ?: true, cls = AlarmMessageListActivity::class.java, enableOff = true, statusListener = {
                pushConfig?.rollover = it
            })),
            // 震动告警（震动状态、震动拍照、震动推送、震动阈值）
            AlarmSettingSection(true, AlarmMenu(getString(R.string.alarm_shake), key = "shake", switchSt = pushConfig?.rollover ?: true, cls = AlarmMessageListActivity::class.java, enableOff = false)),
            AlarmSettingSection(false, AlarmMenu(getString(R.string.config_push), key = "shake", switchSt = pushConfig?.shake ?: true, cls = AlarmMessageListActivity::class.java, enableOff = true, statusListener = {
                pushConfig?.shake = it
            })),
            AlarmSettingSection(false, AlarmMenu(getString(R.string.capture_shake), key = shakeSnapshotKey, switchSt = pushConfig?.shake ?: true, cls = AlarmMessageListActivity::class.java, enableOff = true, isCapture = true, supportKey = "snapshot", statusListener = {
                deviceSetting?.shakeSnapshot = it
            })),
            AlarmSettingSection(false, AlarmMenu(getString(R.string.alarm_sensitivity), key = shakeThresholdKey, switchSt = pushConfig?.shake ?: true, cls = AlarmMessageListActivity::class.java, enableOff = true, isSeekBar = true, low = BreakthroughApp.getDeviceFeature()?.shakeLevelLow ?: 0, high = BreakthroughApp.getDeviceFeature()?.shakeLevelHigh ?: 0)),
            // 拖车告警（拖车状态、拖车推送）
            AlarmSettingSection(true, AlarmMenu(getString(R.string.alarm_tow), key = "tow", switchSt = pushConfig?.tow ?: true, cls = AlarmMessageListActivity::class.java, enableOff = false)),
            AlarmSettingSection(false, AlarmMenu(getString(R.string.config_push), key = "tow", switchSt = pushConfig?.tow ?: true, cls = AlarmMessageListActivity::class.java, enableOff = true, statusListener = {
                pushConfig?.tow = it
            })),
            // 超速告警（超速状态、超速推送）
            AlarmSettingSection(true, AlarmMenu(getString(R.string.alarm_speed_over), key = "speedOver", switchSt = pushConfig?.speedOver ?: true, cls = AlarmMessageListActivity::class.java, enableOff = true)),
            AlarmSettingSection(false, AlarmMenu(getString(R.string.config_push), key = "speedOver", switchSt = pushConfig?.speedOver ?: true, cls = AlarmMessageListActivity::class.java, enableOff = true, statusListener = {
                pushConfig?.speedOver = it
            })),
            // ACC开启告警（ACC开启状态、ACC开启拍照、ACC开启推送）
            AlarmSettingSection(true, AlarmMenu(getString(R.string.alarm_start), key = "acc", switchSt = pushConfig?.accOn ?: true, cls = AlarmMessageListActivity::class.java, enableOff = false)),
            AlarmSettingSection(false, AlarmMenu(getString(R.string.config_push), key = "accOn", switchSt = pushConfig?.accOn ?: true, cls = AlarmMessageListActivity::class.java, enableOff = true, statusListener = {
                pushConfig?.accOn = it
            })),
            AlarmSettingSection(false, AlarmMenu(getString(R.string.capture_acc_on), key = accOnSnapshotKey, switchSt = pushConfig?.accOn ?: true, cls = AlarmMessageListActivity::class.java, enableOff = true, isCapture = true, supportKey = "snapshot", statusListener = {
                deviceSetting?.accOnSnapshot = it
            })),
            // ACC关闭告警（ACC关闭状态、ACC关闭拍照）
            AlarmSettingSection(true, AlarmMenu(getString(R.string.alarm_stop), key = "accOff", switchSt = pushConfig?.tow ?: true, cls = AlarmMessageListActivity::class.java, enableOff = false)),
            AlarmSettingSection(false, AlarmMenu(getString(R.string.capture_acc_off), key = accOffSnapshotKey, switchSt = pushConfig?.accOff ?: true, cls = AlarmMessageListActivity::class.java, enableOff = true, isCapture = true, statusListener = {
                deviceSetting?.accOffSnapshot = it
            })),
            // 电子围栏告警（电子围栏状态、电子围栏推送）
            AlarmSettingSection(true, AlarmMenu(getString(R.string.alarm_fence), key = "defense", switchSt = pushConfig?.tow ?: true, cls = AlarmMessageListActivity::class.java, enableOff = false)),
            AlarmSettingSection(false, AlarmMenu(getString(R.string.config_push), key = "defense", switchSt = pushConfig?.defense ?: true, cls = AlarmMessageListActivity::class.java, enableOff = true, statusListener = {
                pushConfig?.defense = it
            }))
        )
    }

    /**
     * The adapter keeps the activity to read its keys and deviceSetting and to trigger sends.
     * Headers are bound in convertHeader, other rows in convert.
     */
    class AlarmSettingAdapter(private val activity: AlarmSettingActivity, layoutId: Int, sectionHeadResId: Int, data: ArrayList<AlarmSettingSection>)
        : BaseSectionQuickAdapter<AlarmSettingSection, BaseViewHolder>(layoutId, sectionHeadResId, data) {

        /**
         * addItemType registers a view type for SEEKBAR_TYPE rows that the section base class does
         * not know by default.
         */
        init {
            // Rows of type SEEKBAR_TYPE use the threshold layout; convert checks the same value to bind a
            // seek bar instead of a switch.
            addItemType(AlarmSettingSection.SEEKBAR_TYPE, R.layout.item_threshold_config)
        }

        /**
         * Listeners are set again on each bind, so a recycled holder drops the previous item's
         * handlers.
         */
        override fun convert(helper: BaseViewHolder, item: AlarmSettingSection) {
            if (helper.itemViewType == AlarmSettingSection.SEEKBAR_TYPE) {
                val tvTitle = helper.getView<TextView>(R.id.tvTitle)
                val tvNowValue = helper.getView<TextView>(R.id.tvNowValue)
                val tvMinValue = helper.getView<TextView>(R.id.tvMinValue)
                val tvMaxValue = helper.getView<TextView>(R.id.tvMaxValue)
                val seekBarView = helper.getView<SeekBar>(R.id.seekBarView)

                tvTitle.text = item.menu?.title

                tvNowValue.text = item.menu?.progress.toString()
                tvMinValue.text = item.menu?.low.toString()
                tvMaxValue.text = item.menu?.high.toString()
                // The bar runs from 0 to high minus low. The displayed value adds low back.
                // Example: low 1, high 10, progress 4 gives max 9, bar position 3 and the text
                // "4".
                seekBarView.max = item.menu?.high?.minus(item.menu?.low ?: 0) ?: 0
                item.menu?.let {
                    seekBarView.progress = it.progress.minus(it.low)
                }
                seekBarView.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    // While dragging, only the label changes. Nothing is stored or sent until the
                    // touch ends.
                    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                        seekBar?.let {
                            tvNowValue.text = (it.progress + (item.menu?.low ?: 0)).toString()
                        }
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    }

                    // One request is sent per drag release. The row key chooses which threshold
                    // field receives the offset value.
                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        seekBar?.let {
                            if (item.menu?.key == activity.impactThresholdKey) {
                                activity.deviceSetting?.impactThreshold = it.progress + item.menu!!.low
                            } else if (item.menu?.key == activity.shakeThresholdKey) {
                                activity.deviceSetting?.shakeThreshold = it.progress + item.menu!!.low
                            }
                            activity.sendDeviceSetting()
                        }
                    }
                })
            } else {
                val tvTitle = helper.getView<TextView>(R.id.tvTitle)
                val btSwitch = helper.getView<View>(R.id.btSwitch)
                // The cast yields null when the view is not a SwitchButton. All switch binding
                // below is then skipped and only the title is shown.
                val sbButton = btSwitch as? SwitchButton
                val title = item.menu?.title

                tvTitle.text = title

                if (sbButton != null) {
                    // A row with no menu shows the switch as on.
                    sbButton.isChecked = item.menu?.switchSt ?: true
                }
                if (sbButton != null) {
                    sbButton.visibility = if (item.menu?.enableOff == true) View.VISIBLE else View.GONE //可开关
                }
                if (sbButton != null) {
                    sbButton.setOnClickListener {
                        // Rows without a statusListener ignore clicks. Other rows get the switch's
                        // state read at click time.
                        item.menu?.statusListener?.let { listener ->
                            listener.invoke(sbButton.isChecked)
                            // isCapture decides where a change goes. Capture rows write device
                            // settings, with the sleep mode key going through a confirmation
                            // dialog first. All other rows send the push config.
                            if (item.menu!!.isCapture) {
                                if (item.menu!!.key == activity.sleepModeKey) {
                                    activity.showSleepModeDialog(helper.absoluteAdapterPosition, item.menu)
                                } else {
                                    activity.sendDeviceSetting()
                                }
                            } else {
                                activity.sendPushConfig()
                            }
                        }
                    }
                }
            }
        }

        /**
         * Header rows only show a title. Their switch state is never bound here.
         */
        override fun convertHeader(helper: BaseViewHolder, item: AlarmSettingSection) {
            val tvTitle = helper.getView<TextView>(R.id.tvTitle)

            tvTitle.text = item.menu?.title
        }
    }
}
