/*
 * Presents a fixed list of three configuration actions for an M2 device in a vertical RecyclerView
 * and fills in the firmware version row. loadData asks the device for its version through
 * M2RetrofitManager and hands the reply to VersionCallback. When showVersion receives a version,
 * it stores it on the row with id 2001 and redraws that row. Row taps go to
 * ConfigMenuClickListener, and network, load and save errors appear as short toasts.
 */
package com.valtelio.breakthrough.pages.dvr_wifi.m2.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pojo.m2.M2ConfigMenu
import com.valtelio.breakthrough.pojo.m2.M2DeviceInfo
import com.valtelio.breakthrough.pojo.m2.M2VersionInfo
import com.valtelio.breakthrough.base.BasePresenter
import shared.app.main.databinding.M2DeviceConfigBinding
import shared.app.main.m2.contract.M2DeviceConfigView
import shared.app.main.m2.presenter.M2DeviceConfigPresenter
import shared.app.main.m2.presenter.VersionCallback
import shared.app.main.ui.dvrwifi.m2.adapter.ConfigMenuAdapter
import shared.app.main.ui.dvrwifi.m2.adapter.ConfigMenuClickListener
import shared.app.device.bean.ConfigMenuItem
import shared.app.device.net.http.retrofit.m2.M2RetrofitManager
import com.valtelio.breakthrough.network.rx.scheduler.IoMainScheduler

// 配置界面
class M2DeviceConfigActivity : MvpActivity(), M2DeviceConfigView {

    // 配置界面的菜单
    private val menuItems = arrayListOf(
        ConfigMenuItem(
            id = 1010,
            type = 0,
            status = 0,
            name = "格式化"
        ),
        ConfigMenuItem(
            id = 1011,
            type = 0,
            status = 0,
            name = "恢复出厂设置"
        ),
        ConfigMenuItem(
            id = 2001,
            type = 0,
            status = 0,
            name = "固件版本"
        )
    )
    /**
     * Built on first use of adapter from menuItems. showVersion edits menuItems and then notifies
     * this adapter by index, so row positions must follow the list order.
     */
    private val menuAdapter: ConfigMenuAdapter by lazy { ConfigMenuAdapter(menuItems) }


    override fun initData() {

    }

    override fun showMenu(menu: M2ConfigMenu) {
    }

    override fun onItemChanged(code: Int, value: Int) {

    }

    override fun createPresenter(): BasePresenter<*> {
        return M2DeviceConfigPresenter(this)
    }

    override fun inflateBinding(): ViewBinding {
        return M2DeviceConfigBinding.inflate(layoutInflater, null, false)
    }

    override fun refreshViews() {
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        (getBinding() as M2DeviceConfigBinding).recyclerView.layoutManager = layoutManager
        (getBinding() as M2DeviceConfigBinding).recyclerView.adapter = adapter
    }

    /**
     * Because the adapter is lazy, refreshViews and this method reach the same instance whichever
     * runs first.
     */
    override fun initListeners() {
        adapter.setOnItemClickListener(ConfigMenuClickListener(this))
    }

    override fun showDeviceInfo(info: M2DeviceInfo) {

    }

    override fun showVersion(info: M2VersionInfo) {
        // Rows are matched by id rather than position. The version row sits at index 2, so
        // notifyItemChanged(2) redraws only that row. If no row had id 2001, nothing would change.
        menuItems.forEachIndexed { index, item ->
            if (item.id == 2001) {
                item.value = info.version
                adapter.notifyItemChanged(index)
            }
        }
    }

    override fun showNetworkError() {
        ToastUtils.showShort(R.string.network_disconnected)
    }

    override fun showLoadError() {
        ToastUtils.showShort(R.string.video_load_failed)
    }

    override fun showSaveError() {
        ToastUtils.showShort("设置失败")
    }

    override fun loadData() {
        // A new presenter bound to this view is created for the callback, and the call is composed
        // with IoMainScheduler before subscribing.
        val configPresenter = M2DeviceConfigPresenter(this)
        // 2001: 获取固件版本命令
        M2RetrofitManager.service
            .getVersion(1, 2001)
            .compose(IoMainScheduler())
            .subscribe(VersionCallback(configPresenter))
    }

    override fun onBack() {
        
    }

    /**
     * Exposes menuAdapter as its BaseQuickAdapter type, which is all that the listener setup and
     * row updates here need.
     */
    val adapter: BaseQuickAdapter<ConfigMenuItem, BaseViewHolder>
    get() = menuAdapter
}
