/*
 * Shows a device's alarm categories as a list: each row opens AlarmMessageListActivity, and the
 * options menu opens AlarmSettingActivity. initData drops rows whose device feature flag is false,
 * and setupRecycler binds the same menus list to the adapter. showAlarmPushConfig later copies the
 * push switches onto matching rows and redraws them. Both matching passes serialize an object with
 * Gson into a JSONObject and compare its property names against each AlarmMenu key. The adapter,
 * the click handler and both passes all index the one menus list.
 */
package com.valtelio.breakthrough.pages.message.activity

import android.view.Menu
import android.view.MenuItem
import android.view.View
import adapter.ClickableListAdapter
import adapter.ClickableListAdapter.OnItemClickListener
import adapter.ClickableListAdapter.SparseViewHolder
import app.binding.ActivityCommonListBinding
import app.mvp.view.DeviceSettingView
import app.presenter.DevicePresenter
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.kyleduo.switchbutton.SwitchButton
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pojo.AlarmMenu
import com.valtelio.breakthrough.pojo.AlarmPushConfig
import com.valtelio.breakthrough.pojo.DeviceSetting
import org.json.JSONException
import org.json.JSONObject

class AlarmMenuActivity : MvpActivity<ActivityCommonListBinding>(), DeviceSettingView, ClickableListAdapter.OnItemClickListener {
    /**
     * Replaced wholesale by showAlarmPushConfig. The statusListener lambdas in menus read this
     * property when they run, not when they are built, so after a replacement they write into the
     * new config.
     */
    private var pushConfig: AlarmPushConfig? = AlarmPushConfig()

    /**
     * Built on first access, so the starting switch states come from pushConfig as it is at that
     * moment, usually the default AlarmPushConfig. Entries without statusListener ("remove",
     * "voltage", "speedUp", "speedDown", "speedRound") always start switched on.
     */
    private val menus by lazy {
        arrayListOf(
            AlarmMenu(getString(R.string.alarm_impact), R.mipmap.ic_alarm_impact, "impact", pushConfig?.impact ?: true, false, AlarmMessageListActivity::class.java, statusListener = { pushConfig?.impact = it}),
            AlarmMenu(getString(R.string.alarm_roll), R.mipmap.ic_alarm_rollover, "rollover", pushConfig?.rollover ?: true, false, AlarmMessageListActivity::class.java, statusListener = { pushConfig?.rollover = it}),
            AlarmMenu(getString(R.string.alarm_shake), R.mipmap.ic_alarm_shake, "shake", pushConfig?.shake ?: true, false,  AlarmMessageListActivity::class.java, statusListener = { pushConfig?.shake = it}),
            AlarmMenu(getString(R.string.alarm_tow), R.mipmap.ic_alarm_tow, "tow", pushConfig?.tow ?: true, false,  AlarmMessageListActivity::class.java, statusListener = { pushConfig?.tow = it}),
            AlarmMenu(getString(R.string.alarm_remove), R.mipmap.ic_alarm_remove, "remove", true, false,  AlarmMessageListActivity::class.java),
            AlarmMenu(getString(R.string.alarm_voltage), R.mipmap.ic_alarm_voltage, "voltage", true, false,  AlarmMessageListActivity::class.java),
            AlarmMenu(getString(R.string.alarm_speed_over), R.mipmap.ic_alarm_speed_over, "speedOver", pushConfig?.speedOver ?: true, false, AlarmMessageListActivity::class.java, statusListener = { pushConfig?.speedOver = it}),
            AlarmMenu(getString(R.string.alarm_start), R.mipmap.ic_alarm_acc_on, "accOn", pushConfig?.accOn ?: true, false,  AlarmMessageListActivity::class.java, statusListener = { pushConfig?.accOn = it}),
            AlarmMenu(getString(R.string.alarm_stop), R.mipmap.ic_alarm_acc_off, "accOff", pushConfig?.accOff ?: true, false,  AlarmMessageListActivity::class.java, statusListener = { pushConfig?.accOff = it}),
            AlarmMenu(getString(R.string.alarm_fence), R.mipmap.ic_alarm_fence, "defense", pushConfig?.defense ?: true, false, AlarmMessageListActivity::class.java, statusListener = { pushConfig?.defense = it}),
            AlarmMenu(getString(R.string.alarm_speed_up), R.mipmap.ic_alarm_speed_up, "speedUp", true, false,  AlarmMessageListActivity::class.java),
            AlarmMenu(getString(R.string.alarm_speed_down), R.mipmap.ic_alarm_speed_down, "speedDown", true, false,  AlarmMessageListActivity::class.java),
            AlarmMenu(getString(R.string.alarm_sharp_turn), R.mipmap.ic_alarm_sharp_turn, "speedRound", true, false,  AlarmMessageListActivity::class.java)
        )
    }

    override fun loadData() {

    }

    /**
     * The getter builds a new DevicePresenter on every read, so no presenter state carries over
     * between reads.
     */
    override val mPresenter: DevicePresenter
        get() = DevicePresenter(this)

    override fun getViewBing(): ActivityCommonListBinding {
        return ActivityCommonListBinding.inflate(layoutInflater)
    }

    override fun onDeviceSettingsUpdated(msg: String) {
    }

    override fun showDeviceSetting(config: DeviceSetting) {
    }

    override fun showAlarmPushConfig(config: AlarmPushConfig) {
        pushConfig = config
        val gson = Gson()
        // The Gson to JSONObject round trip exposes the config's properties as keys. For example,
        // impact = false gives the key "impact", which matches the first row and turns its switch
        // off.
        val objStr = gson.toJson(pushConfig)
        val jsonObject = JSONObject(objStr)
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // Every serialized property is read as a boolean here, and getBoolean throws
            // JSONException for any other value.
            LogUtils.v("alarm", "key: $key  value: ${jsonObject.getBoolean(key)}")
            // Keys with no matching row, or whose row initData removed, change nothing.
            menus.forEach { menu ->
                if (menu.key == key) {
                    menu.switchSt = jsonObject.getBoolean(key)
                }
            }
        }
        // Posting runs the refresh on the UI thread after pending layout. Rebinding the whole
        // range makes convertItem read the updated switchSt of every row.
        viewBinding.recyclerView.post { adapter.notifyItemRangeChanged(0, menus.size) }
    }

    /**
     * Assigned only in setupRecycler. A posted refresh from showAlarmPushConfig that runs before
     * then throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: ClickableListAdapter
    private fun setupRecycler() {
        viewBinding.recyclerView.setHasFixedSize(true)
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The cast is unchecked and erased at runtime, so it always succeeds. convertItem casts
        // each item back to AlarmMenu.
        adapter = object : ClickableListAdapter(menus as MutableList<Any>) {
            override fun getLayoutId(position: Int): Int {
                return R.layout.item_alarm_menu
            }

            override fun convertItem(holder: SparseViewHolder, menu: Any, position: Int) {
                val item = menu as AlarmMenu
                val title = holder.getTextView(R.id.tvTitle)
                val bt = holder.getView(R.id.btSwitch) as? SwitchButton
                title?.text = item.title
                item.iconId?.let {
                    val drawable = ContextCompat.getDrawable(this@AlarmMenuActivity, it)
                    drawable?.run {
                        // setCompoundDrawables uses the drawable's current bounds, and a drawable
                        // without bounds would not be drawn. Setting them to its minimum size
                        // gives it a visible area.
                        setBounds(0, 0, minimumWidth, minimumHeight)
                        title?.setCompoundDrawables(drawable, null, null, null)
                    }
                }

                bt?.isChecked = item.switchSt
                // The checked state is set even when the switch is hidden, so a later enableOff
                // change shows the correct state.
                bt?.visibility = if (item.enableOff) View.VISIBLE else View.GONE
            }

            override fun getItemClickListener(): OnItemClickListener {
                return this@AlarmMenuActivity
            }
        }
        viewBinding.recyclerView.adapter = adapter
    }

    override fun initData() {
        // Iterating this copy lets menus.remove run inside the loop without a
        // ConcurrentModificationException on the list being walked.
        val allMenus = ArrayList<AlarmMenu>()
        allMenus.addAll(menus)
        // Drop the menus whose feature flag is false for the current device
        BreakthroughApp.appState.getDeviceFeature()?.run {
            val gson = Gson()
            val objStr = gson.toJson(this)
            val jsonObject = JSONObject(objStr)
            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                allMenus.forEach { menu ->
                    if (menu.key == key) {
                        try {
                            // For example, a feature property tow = false removes the "tow" row.
                            // Keys missing from the features leave their rows in place. A
                            // non-boolean value is caught below, so its row stays.
                            if (!jsonObject.getBoolean(key)) {
                                menus.remove(menu)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    override fun initViews() {
        setupRecycler()
    }

    override fun addEvents() {

    }


    /**
     * The position comes from the adapter, so it matches menus only while both use the same list.
     * Rows with a null cls do nothing when tapped.
     */
    override fun onItemClick(view: View, position: Int) {
        val item = menus[position]
        item.cls?.run {
            startActivity(this, menus[position].title)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.alarm_setting, menu)
        return true
    }

    /**
     * Returns true for every item, so items other than setting are also reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.setting) {
            startActivity(AlarmSettingActivity::class.java, getString(R.string.alarm_setting))
        }
        return true
    }
}
