/*
 * Lists the user's bound car devices and lets the user edit a device's car info, unbind a device
 * or add a new one. It also keeps the app-wide current device in step with the list. loadData asks
 * DeviceManagePresenter for the list, which comes back in showItems. That method refills the
 * devices list shared with the adapter, copies it into MainActivity.devices and updates
 * BreakthroughApp's deviceInfo and carInfo. Pull-to-refresh and both launchers call loadData
 * again, the launchers only when the child screen returns RESULT_OK.
 */
package com.valtelio.breakthrough.pages.device.activity

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import app.binding.MyDevicesBinding
import app.dialog2.ConfirmDialog
import app.event.Event
import app.event.EventBus
import app.mvp.view.ResultView
import app.presenter.DeviceManagePresenter
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pages.MainActivity
import com.valtelio.breakthrough.pojo.MyCarDevice

class MyDevicesActivity : MvpActivity<MyDevicesBinding>(), ResultView {


    /**
     * Owned here and passed by reference to DeviceAdapter, so showItems changes it in place and
     * then notifies the adapter.
     */
    private val devices = ArrayList<MyCarDevice>()

    private val deviceAdapter by lazy { DeviceAdapter(this, R.layout.item_my_device, devices) }

    /**
     * Result launchers must be registered while the activity is being created, which is why they
     * are field initialisers.
     */
    private val addDeviceLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                loadData()
            }
        }

    private val carInfoLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                loadData()
            }
        }

    override val mPresenter: DeviceManagePresenter
        get() = DeviceManagePresenter(this)

    override fun getViewBing(): MyDevicesBinding {
        return MyDevicesBinding.inflate(layoutInflater)
    }

    private fun setupRecyclerView() {
        viewBinding.recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this)
        viewBinding.recyclerView.layoutManager = layoutManager
        viewBinding.recyclerView.adapter = deviceAdapter
        deviceAdapter.setEmptyView(R.layout.view_empty)
    }

    private fun unbindDevice(deviceId: Int) {

        val msg = getString(R.string.tip_device_unbind)
        // The presenter call runs only once the user confirms the dialog.
        ConfirmDialog(msg, object : ConfirmDialog.ConfirmListener {
            override fun onConfirm() {
                mPresenter.unbindCarDevice(deviceId)
            }
        }).showAllowingStateLoss(supportFragmentManager, ConfirmDialog::class.java.simpleName)
    }

    override fun loadData() {
        mPresenter.loadCarDeviceList()
    }

    override fun initViews() {
        setupRecyclerView()
    }

    override fun initData() {
    }

    override fun addEvents() {
        viewBinding.refreshLayout.setOnRefreshListener { loadData() }

        deviceAdapter.setOnItemClickListener { adapter, view, position ->
            if (devices[position].carInfo.carBrandId == 0 && devices[position].carInfo.carSeriesId == 0) {
                ToastUtils.showShort("该设备暂不支持修改")
            } else {
                val intent = Intent(this, CarInfoActivity::class.java)
                intent.putExtra("car_info", devices[position].carInfo)
                intent.putExtra("bar_title", getString(R.string.modify_info))
                carInfoLauncher.launch(intent)
            }
        }
        deviceAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.unbind_btn -> {
                    unbindDevice(devices[position].device.id)
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.add_device, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item opens the add-device screen, since the item id is not checked.
        val intent = Intent(this, BindCarDeviceActivity::class.java)
        intent.putExtra("bar_title", getString(R.string.add_device))
        addDeviceLauncher.launch(intent)
        return true
    }

    override fun showItems(list: List<*>) {
        // The cast is unchecked: every element is taken to be a MyCarDevice.
        @Suppress("UNCHECKED_CAST") val deviceList = list as List<MyCarDevice>
        viewBinding.refreshLayout.isRefreshing = false
        devices.clear()
        devices.addAll(deviceList)
        deviceAdapter.notifyDataSetChanged()
        MainActivity.devices.clear()
        MainActivity.devices.addAll(deviceList)
        // With no current device yet, the first listed device becomes current, or the screen
        // closes when the list is empty. Event(1001, 0) is posted in both cases.
        if (BreakthroughApp.deviceInfo == null) {
            if (devices.isNotEmpty()) {
                BreakthroughApp.deviceInfo = devices.first().device
                BreakthroughApp.carInfo = devices.first().carInfo
            }else {
                finish()
            }
            EventBus.post(Event(1001, 0))
        }else {
            // Otherwise the current device and its car info are refreshed from the entry with the
            // same id. If none matches, both stay as they were.
            BreakthroughApp.deviceInfo?.let { device ->
                for(d in deviceList) {
                    if (d.device.id == device.id) {
                        BreakthroughApp.carInfo = d.carInfo
                        BreakthroughApp.deviceInfo = d.device
                    }
                }
            }

        }
    }

    override fun requestResponseError() {
        viewBinding.refreshLayout.isRefreshing = false
    }



    private class DeviceAdapter(
        private val activity: MyDevicesActivity,
        itemLayout: Int,
        items: ArrayList<MyCarDevice>
    ) : BaseQuickAdapter<MyCarDevice, BaseViewHolder>(itemLayout, items) {

        init {
            // Registers unbind_btn so its taps reach the item-child click listener set in
            // addEvents.
            addChildClickViewIds(R.id.unbind_btn)
        }

        override fun convert(holder: BaseViewHolder, item: MyCarDevice) {
            val ivBrand = holder.getView<ImageView>(R.id.ivBrand)
            val tvCarInfo = holder.getView<TextView>(R.id.tvCarInfo)
            val tvDeviceId = holder.getView<TextView>(R.id.tvDeviceId)

            // Joins brand, series and licence with spaces and skips null names. For example, brand
            // "A", series null and licence "B" give "A B".
            val carInfo = StringBuilder()
            if (item.carInfo.carBrandName != null) {
                carInfo.append(item.carInfo.carBrandName)
                carInfo.append(" ")
            }
            if (item.carInfo.carSeriesName != null) {
                carInfo.append(item.carInfo.carSeriesName)
                carInfo.append(" ")
            }
            carInfo.append(item.carInfo.license)
            tvCarInfo.text = carInfo.toString()
            tvDeviceId.text =
                String.format(
                    activity.getString(
                        R.string.my_device_id
                    ), item.device.serialNumber
                )

            // The placeholder image shows while the logo loads and also when the logo URL fails to
            // load.
            Glide.with(holder.itemView)
                .load(item.carInfo.carBrandLogoUrl)
                .error(R.mipmap.img_placeholder)
                .placeholder(R.mipmap.img_placeholder)
                .centerInside()
                .into(ivBrand)
        }
    }

}
