/*
 * Shows the device's recording configuration menu as a vertical list and fills in each item's
 * current choice. requestMenuInfo fetches the menu, and onConfigMenuInfo rebuilds menuItems from
 * it before asking for device info. onDeviceInfo receives that info and turns each reported status
 * into an option id. menuItems is kept in the same order as configMenu.menu, so a list index also
 * indexes the menu, and onChildMenuSelected relies on this to update both the shown item and the
 * cached device status.
 */
package com.valtelio.breakthrough.pages.dvr_wifi.m2.activity

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.app.dvr.model.ConfigMenuItem
import com.app.dvr.net.api.m2.retrofit.M2RetrofitManager
import com.valtelio.breakthrough.base.BasePresenter
import com.app.main.databinding.RecordConfigBinding
import com.app.main.databinding.TabBarBinding
import com.app.main.mvp.presenter.DeviceInfoCallback
import com.app.main.mvp.presenter.M2DeviceConfigPresenter
import com.app.main.mvp.presenter.MenuInfoCallback
import com.app.main.mvp.presenter.SwitchCallback
import com.app.main.mvp.view.M2DeviceConfigView
import com.app.main.pages.dvr.m2.ui.MenuChildSelectListener
import com.app.main.pages.dvr.m2.ui.MenuItemAdapter
import com.valtelio.breakthrough.network.rx.scheduler.IoMainScheduler
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pojo.m2.M2ConfigMenu
import com.valtelio.breakthrough.pojo.m2.M2DeviceInfo
import com.valtelio.breakthrough.pojo.m2.M2VersionInfo
import com.blankj.utilcode.util.LogUtils

class M2RecordConfigActivity :
    MvpActivity(), M2DeviceConfigView {

    companion object {
        const val ZERO = 0
    }

    /**
     * Backing list of the adapter, rebuilt in onConfigMenuInfo; its order matches configMenu.menu
     * entry for entry.
     */
    val menuItems = ArrayList<ConfigMenuItem>()

    var configMenu: M2ConfigMenu? = null
    var deviceInfo: M2DeviceInfo? = null

    /**
     * Lazy, so the adapter wraps this same menuItems list; list changes show only after a notify
     * call.
     */
    val adapter: BaseQuickAdapter<ConfigMenuItem, BaseViewHolder>
            by lazy { MenuItemAdapter(menuItems) }

    override fun onStartLoading() {
    }

    override fun onStopLoading() {
    }

    override fun readIntent() {
    }

    // UI manipulation //
    override fun inflateBinding(): ViewBinding {
        // Inflates the layout without a parent, then checks each required child in turn; id always
        // holds the ID being looked up, so when a lookup returns null the exception names that
        // view.
        val view = layoutInflater.inflate(2131492915, null, false)
        var id = 2131296762
        val recyclerView = view.findViewById<RecyclerView>(2131296762)
        if (recyclerView != null) {
            id = 2131296911
            val titleBarView = view.findViewById<View>(2131296911)
            if (titleBarView != null) {
                val titleBar = TabBarBinding.bind(titleBarView)
                return RecordConfigBinding(view as LinearLayout, recyclerView, titleBar)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun setupViews() {
        // Vertical and not reversed, so items appear in menu order from the top.
        val llm = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        (binding as RecordConfigBinding).recyclerView.also { rv ->
            rv.layoutManager = llm
            rv.adapter = adapter
        }
    }

    override fun initListeners() {
        adapter.setOnItemChildClickListener(MenuChildSelectListener(this))
    }

    // presenter callback //
    override fun onVersionInfo(info: M2VersionInfo) {}

    override fun onConfigMenuInfo(menu: M2ConfigMenu) {
        // Cleared before refilling so a repeated menu response replaces the list instead of
        // appending to it.
        menuItems.clear()
        this.configMenu = menu
        // A null menu leaves the list empty, and onDeviceInfo then finds no item to match.
        menu.menu?.forEach { item ->
            menuItems.add(
                ConfigMenuItem(
                0, 0,
                name = item.name,
                cmd = item.cmd
            )
            )
        }
        adapter.notifyDataSetChanged()
        // Device info is requested only after configMenu and menuItems are in place, because
        // onDeviceInfo needs both to map statuses to option ids.
        val configPresenter = M2DeviceConfigPresenter(this)
        M2RetrofitManager.service.getDevInfo(
            1, 2002
        ).compose(IoMainScheduler()).subscribe(DeviceInfoCallback(configPresenter))
    }

    override fun onDeviceInfo(info: M2DeviceInfo) {
        deviceInfo = info
        // If no menu has arrived, the info is only stored and nothing in the list changes.
        configMenu?.let {
            info.info?.forEach { devInfo ->
                menuItems.forEachIndexed { index, configMenuItem ->
                    if (configMenuItem.cmd == devInfo.cmd) {
                        // Indexing it.menu with the list index works because menuItems was built
                        // from menu.menu in the same order.
                        val childList = it.menu[index].menuList
                        // Example: a status of 4 with three options (last index 2) takes the last
                        // option's id, and a status of 1 takes childList[1].id.
                        if (devInfo.status > childList.size - 1) {
                            // status beyond the available options: fall back to the last one
                            configMenuItem.content = childList.last().id
                        } else {
                            configMenuItem.content =
                                childList[devInfo.status].id
                        }
                        LogUtils.d("config", "index: $index  cmd: ${configMenuItem.cmd}  content: ${configMenuItem.content}")
                        // Only the matched row is redrawn.
                        adapter.notifyItemChanged(index)
                    }
                }
            }
        }
    }

    override fun onChildMenuSelected(cmd: Int, childIndex: Int) {
        configMenu?.let {
            menuItems.forEachIndexed { index, configMenuItem ->
                if (configMenuItem.cmd == cmd) {
                    // childIndex is used directly as the position in this item's option list.
                    val child = it.menu[index].menuList[childIndex]
                    configMenuItem.content = child.id
                    adapter.notifyItemChanged(index)
                }
            }
            deviceInfo?.let { devInfo ->
                devInfo.info.forEach { info ->
                    if (info.cmd == cmd) {
                        // Stores the chosen index as the status, the same meaning onDeviceInfo
                        // gives status, so the cached device info stays consistent with the list.
                        info.status = childIndex
                    }
                }
            }
        }
    }

    override fun onStopSaving() {
    }

    // presenter //
    override fun createPresenter(): BasePresenter =
        M2DeviceConfigPresenter(this)

    // network call //
    override fun requestMenuInfo() {
        // Each request builds its own presenter and passes it to the callback that handles the
        // response.
        val configPresenter = M2DeviceConfigPresenter(this)
        M2RetrofitManager.service.getMenuInfo(
            1, 3031
        ).compose(IoMainScheduler()).subscribe(
            MenuInfoCallback(configPresenter)
        )
    }

    override fun setRecordSwitch() {
        val configPresenter = M2DeviceConfigPresenter(this)
        M2RetrofitManager.service.setByPar(
            1, 1100, 0
        ).compose(IoMainScheduler()).subscribe(
            SwitchCallback(configPresenter)
        )
    }


}
