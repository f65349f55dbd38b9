/*
 * Runs the remote DVR screen as two tabs: a home fragment, and a settings fragment that holds the
 * album pages. Its options menu depends on the tab and on the selection state. Startup creates the
 * command sender and camera device singletons and the storage paths, then asks for storage
 * permission before starting recording and creating the network singleton. onDestroy unwinds the
 * network listener, the record service, the camera tasks and the worker threads.
 */
package com.valtelio.breakthrough.pages.dvr_remote.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import app.main.core.databinding.DvrRootBinding
import app.main.core.pages.remote.adapter.TabSelectListener
import app.main.core.pages.remote.manager.DvrNetwork
import app.main.core.pages.remote.manager.RecordConfig
import app.main.core.pages.remote.manager.RecordLauncher
import app.main.core.pages.remote.manager.RecordService
import app.main.core.pages.remote.media.CameraDevice
import app.main.core.pages.remote.media.DeviceState
import app.main.core.pages.remote.media.DvrCommandSender
import app.main.core.pages.remote.model.FileTask
import app.main.core.pages.remote.ui.HomeFragment
import app.main.core.pages.remote.ui.SettingsFragment
import com.flyco.tablayout.listener.CustomTabEntity
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import com.valtelio.breakthrough.pojo.IconMenu
import com.valtelio.breakthrough.pojo.TabEntity
import com.blankj.utilcode.util.LogUtils
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

class DvrMainActivity : BaseActivity<DvrRootBinding>(), EasyPermissions.PermissionCallbacks {

    companion object {
        const val DEFAULT_MODE = 0
    }

    /**
     * The shown tab, 0 for DVR and 1 for settings; it picks the options menu and is set by
     * switchTab after each commit.
     */
    var mode = DEFAULT_MODE
    var homeFragment: HomeFragment? = null
    var settingsFragment: SettingsFragment? = null
    /**
     * True while the album pages are in multi-select mode; on tab 1 it swaps the file menu for the
     * select menu.
     */
    var selectMode = false
    /**
     * Select-all toggle: when true, the next tap clears the selection; when false, it selects
     * everything on the current album page.
     */
    var allSelected = false
    val tabEntities = ArrayList<CustomTabEntity>()
    val PERMISSIONS = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * List order fixes the tab positions: entry 0 is the DVR tab and entry 1 the settings tab.
     */
    val menus by lazy {
        arrayListOf(
            IconMenu(R.string.title_dvr, R.mipmap.ic_baseline_camera_front_24_blue, R.mipmap.ic_baseline_camera_front_24),
            IconMenu(R.string.title_settings, R.mipmap.ic_settings_black_24dp_blue, R.mipmap.ic_settings_black_24dp)
        )
    }

    /**
     * Fresh command sender and camera device instances are made here, and onDestroy later quits
     * their threads. Every record folder derives from the app-specific RemoteDvr folder, with
     * normal recordings kept in its root.
     */
    override fun loadData() {
        DvrCommandSender.instance = DvrCommandSender()
        CameraDevice.instance = CameraDevice()
        RecordConfig.rootPath = getExternalFilesDir("RemoteDvr")?.path
        RecordConfig.lockPath = RecordConfig.rootPath + "/lock"
        RecordConfig.capturePath = RecordConfig.rootPath + "/capture"
        RecordConfig.normalPath = RecordConfig.rootPath
        RecordConfig.cachePath = RecordConfig.rootPath + "/cache"
        RecordConfig.adPath = RecordConfig.rootPath + "/ad"
    }

    /**
     * Tabs are built in menu order, then switchTab(mode) shows the starting tab, which is tab 0 by
     * default.
     */
    override fun initViews() {
        for (menu in menus) {
            tabEntities.add(
                TabEntity(
                    getString(menu.titleId),
                    menu.selectedIconId,
                    menu.unselectedIconId
                )
            )
        }
        binding.tabLayout.setTabData(tabEntities)
        binding.tabLayout.setOnTabSelectListener(TabSelectListener(this))
        switchTab(mode)
    }

    override fun createBinding() = DvrRootBinding.inflate(layoutInflater)

    /**
     * Rebuilt after each invalidateOptionsMenu: mode 0 gets the main menu, mode 1 gets the select
     * or file menu depending on selectMode, and any other mode leaves the menu empty.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        when (mode) {
            0 -> {
                menuInflater.inflate(R.menu.dvr_main_menu, menu)
            }
            1 -> {
                if (selectMode) {
                    menuInflater.inflate(R.menu.dvr_album_select_menu, menu)
                } else {
                    menuInflater.inflate(R.menu.dvr_file_menu, menu)
                }
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.select_mode -> {
                selectMode = true
                invalidateOptionsMenu()
                settingsFragment?.setPagesSelectMode(selectMode)
            }

            // Example: with allSelected false, a tap selects everything on the album page at the
            // settings fragment's current tab, sets the flag to true and shows the blue icon. The
            // next tap clears the selection and restores the plain icon.
            R.id.select_all -> {
                if (allSelected) {
                    settingsFragment?.clearPagesSelection()
                } else {
                    settingsFragment?.let {
                        it.albumPages.get(it.viewBinding.tabLayout.currentTab).view.selectAll()
                    }
                }
                allSelected = !allSelected
                item.setIcon(if (allSelected) R.mipmap.ic_baseline_select_all_24_blue else R.mipmap.ic_baseline_select_all_24)
            }

            R.id.delete -> {
                settingsFragment?.let {
                    it.albumPages.get(it.viewBinding.tabLayout.currentTab).view.deleteSelected()
                }
            }

            R.id.wifi_settings -> {
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
        }
        return true
    }

    /**
     * Teardown runs before super.onDestroy. The network receiver is unregistered and its pending
     * messages 100 and 101 are dropped, so no handler work outlives it.
     */
    override fun onDestroy() {
        val network = DvrNetwork.instance
        if (network != null) {
            val listener = network.networkListener
            if (listener != null) {
                if (listener.registered) {
                    listener.context.unregisterReceiver(listener)
                    listener.handler.removeMessages(100)
                    listener.handler.removeMessages(101)
                    listener.reset()
                    listener.registered = false
                    listener.context = null
                }
                // The network singleton and its context and callback are released only on this
                // branch, when a listener exists.
                val current = DvrNetwork.instance
                current.context = null
                DvrNetwork.instance = null
                current.callback = null
            }
        }
        RecordService.instance?.let {
            // Listeners are cleared under their own lock, then b is called on the instance before
            // the singleton is dropped.
            synchronized(it.listeners) {
                it.listeners.clear()
            }
            RecordService.instance?.b()
            RecordService.instance = null
        }
        CameraDevice.instance.let {
            // Each running task is marked stopped before its media process is stopped. Its
            // callback is removed from the handler, so no queued run of it remains once the list
            // is cleared.
            synchronized(it.tasks) {
                for (device in it.tasks) {
                    if (!device.stopped) {
                        device.stopped = true
                        device.mediaProcess?.stop()
                    }
                    it.handler.removeCallbacks(device)
                }
                it.tasks.clear()
            }
            it.thread.quit()
        }
        DvrCommandSender.instance.thread.quit()
        super.onDestroy()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        RecordLauncher(this, 5120)
        RecordConfig.makeDirs()
    }

    /**
     * Nothing happens on denial; the permission request appears again each time switchTab is
     * called with position 1.
     */
    override fun onPermissionsDenied(i: Int, perms: MutableList<String>) {

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which calls back into onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun setListeners() {
        // With permission already held, the launcher and directories are set up at once; otherwise
        // the request goes out and the same setup waits for onPermissionsGranted.
        if (EasyPermissions.hasPermissions(this, *PERMISSIONS)) {
            RecordLauncher(this, 5120)
            RecordConfig.makeDirs()
        } else {
            val builder = PermissionRequest.Builder(this, 101, *PERMISSIONS)
            builder.setRationale(R.string.rationale_ask)
            builder.setPositiveButtonText(R.string.ok)
            builder.setNegativeButtonText(R.string.cancel)
            EasyPermissions.requestPermissions(builder.build())
        }
        DvrNetwork.instance = DvrNetwork(this, this)
        LogUtils.d("setSyncFile   >>>path: ${getExternalFilesDir("tupozhe")?.path}  ")
    }

    /**
     * Only files not yet downloaded are queued. The key is path plus name: path /capture/ and name
     * a.mp4 give /capture/a.mp4. Any existing task with that key is removed first, so one entry
     * per file remains, and the new state is added with autoStart false.
     */
    fun queueTask(task: FileTask) {
        if (!task.downloaded) {
            val p = task.path + task.name
            val device = CameraDevice.instance.findTask(p)
            if (device != null) {
                CameraDevice.instance.removeTask(device)
            }
            val mDevice = DeviceState(p, null)
            mDevice.autoStart = false
            CameraDevice.instance.addTask(mDevice)
        }
    }

    fun switchTab(position: Int) {
        // The album tab needs storage access before it can be shown
        if (position == 1 && (!EasyPermissions.hasPermissions(this, *PERMISSIONS))) {
            val builder = PermissionRequest.Builder(this, 101, *PERMISSIONS)
            builder.setRationale(R.string.rationale_ask)
            builder.setPositiveButtonText(R.string.ok)
            builder.setNegativeButtonText(R.string.cancel)
            EasyPermissions.requestPermissions(builder.build())
            return
        }
        val mTransaction = supportFragmentManager.beginTransaction()
        homeFragment?.let { mTransaction.hide(it) }
        settingsFragment?.let { mTransaction.hide(it) }
        // The when yields true if the fragment for the position already existed and was shown, and
        // false if it still has to be created. Other positions also yield false but match no
        // creation branch below, so nothing is added for them.
        when (position) {
            0 -> {
                setTitle(getString(R.string.title_dvr))
                homeFragment?.let {
                    mTransaction.show(it)
                    true
                } ?: kotlin.run {
                    false
                }
            }

            1 -> {
                setTitle(getString(R.string.title_settings))
                settingsFragment?.let {
                    mTransaction.show(it)
                    true
                } ?: kotlin.run {
                    false
                }
            }

            else -> {
                false
            }
        }.let {
            if (!it) {
                when (position) {
                    0 -> {
                        HomeFragment().let {
                            val bundle = Bundle()
                            it.arguments = bundle
                            homeFragment = it
                            mTransaction.add(R.id.content, homeFragment!!, HomeFragment::class.java.simpleName)
                        }
                    }

                    1 -> {
                        SettingsFragment().let {
                            val bundle = Bundle()
                            it.arguments = bundle
                            settingsFragment = it
                            mTransaction.add(R.id.content, settingsFragment!!, SettingsFragment::class.java.simpleName)
                        }
                    }
                }
            }
        }
        // mode changes only after the commit, and invalidating the menu makes onCreateOptionsMenu
        // inflate the new tab's menu; the permission return above leaves mode unchanged.
        mTransaction.commit()
        mode = position
        invalidateOptionsMenu()
    }
}
