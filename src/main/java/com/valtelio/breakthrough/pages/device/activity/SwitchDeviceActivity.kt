/*
 * Lists the user's car devices and switches the active one. The list starts as a copy of
 * MainActivity.devices, can be refreshed through DeviceManagePresenter, and writes refreshed data
 * back to that shared list. A tap only records pendingIndex and asks the presenter to load that
 * device's features. The switch is committed in onDeviceFeatureLoaded, which updates
 * BreakthroughApp.appState, saves the choice, posts an event and closes the screen.
 */
package com.valtelio.breakthrough.pages.device.activity

import android.content.Intent
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.MyDevicesBinding
import app.event.Event
import app.event.EventBus
import app.mvp.view.ResultView
import app.presenter.DeviceManagePresenter
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pages.MainActivity
import com.valtelio.breakthrough.pojo.MyCarDevice

class SwitchDeviceActivity : MvpActivity<MyDevicesBinding>(), ResultView {
    private val devices = ArrayList<MyCarDevice>()
    private val adapter by lazy { DeviceAdapter(this, R.layout.item_my_device, devices) }
    /**
     * The row tapped while its features load. It becomes selectedIndex only once the load
     * succeeds.
     */
    private var pendingIndex = 0
    /**
     * Index of the device matching appState.deviceInfo, or -1 when none matches.
     */
    var selectedIndex = -1

    override fun addEvents() {
        with(viewBinding) {
            refreshLayout.setOnRefreshListener { mPresenter.loadCarDeviceList() }
        }
        adapter.setOnItemClickListener { _, _, position ->
            if (selectedIndex != position) {
                pendingIndex = position
                mPresenter.loadFeatureById(devices[position].device.id, true, R.string.device_changing)
            }
        }
    }

    override fun initData() {
        devices.addAll(MainActivity.devices)
        devices.forEachIndexed { ind, it ->
            BreakthroughApp.appState.deviceInfo?.run {
                if (it.device.id == this.id) selectedIndex = ind
            }
        }
    }

    override fun initViews() {
        initRecyclerView()
    }

    override fun loadData(){}

    // a new presenter is created on every access
    override val mPresenter: DeviceManagePresenter get() = DeviceManagePresenter(this)

    override fun getViewBing(): MyDevicesBinding {
        return MyDevicesBinding.inflate(layoutInflater)
    }

    override fun showItems(list: List<*>) {
        @Suppress("UNCHECKED_CAST") val deviceList = list as List<MyCarDevice>
        viewBinding.refreshLayout.isRefreshing = false
        // Clearing and refilling the same list keeps the adapter bound to it, because the adapter
        // was built on devices.
        devices.clear()
        devices.addAll(deviceList)
        adapter.notifyDataSetChanged()
        MainActivity.devices.clear()
        MainActivity.devices.addAll(deviceList)
    }

    override fun requestResponseError() {
        viewBinding.refreshLayout.isRefreshing = false
    }

    override fun onDeviceFeatureLoaded() {
        selectedIndex = pendingIndex
        val app = BreakthroughApp.appState
        app.deviceInfo = devices[selectedIndex].device
        app.carInfo = devices[selectedIndex].carInfo
        Log.d("xuan", "------切换设备 类型：${app.deviceInfo!!.type}")
        // All rows are redrawn so the check mark moves from the old row to the new one. The saved
        // id falls back to 0 when deviceInfo is null.
        adapter.notifyItemRangeChanged(0, devices.size)
        myPreferences.edit().putInt("selected_device_id", app.deviceInfo?.id ?: 0).apply()
        myPreferences.edit().putBoolean("switch_device",true).apply()
        setResult(RESULT_OK, Intent())

        MainActivity.realNameCheckPending = true
        MainActivity.tabSwitchAllowed = true
        // 切换完设备清除上一个设备的补丁标记
        app.prefs2.edit().putString("device_patch", "").apply()

        val event = Event(1003, 0)
        EventBus.post(event)
        finish()
    }

    fun initRecyclerView() {
        viewBinding.run {
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = LinearLayoutManager(this@SwitchDeviceActivity)
            recyclerView.adapter = adapter
            adapter.setEmptyView(R.layout.view_empty)
        }
    }
}
