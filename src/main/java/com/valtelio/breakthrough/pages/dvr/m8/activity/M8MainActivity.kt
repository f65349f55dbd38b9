/*
 * Runs the two-tab screen for a Wi-Fi car recorder: a live preview tab and a file album tab,
 * swapped by hiding and showing fragments in one container. A socket connector reports its state
 * to a main-thread handler. On success the handler sets the device base URL and pauses the
 * preview. On failure it clears the URL and resumes the preview. Network changes drop the socket
 * and try again. The options menu is rebuilt from currentTab and multiSelect, and selection
 * actions go to the file fragment. onDestroy unregisters the network listener and releases the
 * helpers that initData set up.
 */
package com.valtelio.breakthrough.pages.dvr.m8.activity

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings.ACTION_WIFI_SETTINGS
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.FragmentTransaction
import dialog.AlertDialog2
import app.binding.DvrMainBinding
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import com.valtelio.breakthrough.network.ApiConstants
import com.valtelio.breakthrough.pages.dvr.m8.fragment.DvrM8FilesFragment
import com.valtelio.breakthrough.pojo.IconMenu
import com.valtelio.breakthrough.pojo.TabEntity
import app.dialog.LoadingDialog
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import video.ffmpeg.DownloadManager
import video.ffmpeg.HttpClient
import app.net.SocketClient
import network.EventSubscriber
import network.NetworkMonitor
import app.dvr.preview.DvrPreviewFragment
import app.settings2.DeviceModels
import utils.WifiUtils

/**
 * Implements EventSubscriber so NetworkMonitor can call onNetworkChanged, and PermissionCallbacks
 * so EasyPermissions can report the location request result.
 */
class M8MainActivity : BaseActivity<DvrMainBinding>(), EventSubscriber, EasyPermissions.PermissionCallbacks {

    /**
     * Stops onNetworkChanged from starting a reconnect thread while it is true; the handler resets
     * it to false on every message.
     */
    private var connecting = false
    /**
     * Recreated on every handler message, so the success and failure paths dismiss the instance
     * built for the message being handled.
     */
    private var connectTask: LoadingDialog? = null
    /**
     * 0 is the preview tab and 1 is the album tab; onCreateOptionsMenu picks its menu from this
     * value.
     */
    var currentTab = 0
    private var wifiFragment: DvrPreviewFragment? = null
    private var fileFragment: DvrM8FilesFragment? = null
    /**
     * While true, the album tab inflates the multi-select menu instead of the normal file menu.
     */
    var multiSelect = false
    /**
     * Records what the last select-all tap did, so the next tap does the opposite.
     */
    var allSelected = false

    private val TAG = "DvrM8MainActivity"

    /**
     * Lets the anonymous handler refer to the activity, because this inside the handler object is
     * the handler.
     */
    val self: M8MainActivity
        get() = this

    /**
     * Replaced by the rationale dialog in requestLocationPermission; both permission callbacks
     * dismiss whichever instance is held.
     */
    private var permissionDialog: AlertDialog2 = AlertDialog2()

    /**
     * Bound to the main looper, so SocketClient can post from other threads while the UI work
     * below still runs on the main thread.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            Log.d(TAG, "------msg.what[${msg.what}]------")
            connecting = false
            connectTask = LoadingDialog(self)
            when (msg.what) {
                10001 -> LogUtils.i("xuan", "------MSG_CONNECTING")

                // Connected: the device is reached through the Wi-Fi DHCP server address
                // (-Dm8.device.host points it at another machine, as a stand-in camera's)
                10002 -> {
                    ApiConstants.M8_URL =
                        "http://${System.getProperty("m8.device.host") ?: WifiUtils.getDhcpInfo()["wifi-dhcpServer"]}:8082/"
                    onConnectSuccess()
                }

                10003 -> {
                    // Cleared so that no request goes to the address of a device that is no longer
                    // connected.
                    ApiConstants.M8_URL = ""
                    onConnectFailure()
                }

                // Data received from the device
                10004 -> {
                    // This branch expects msg.obj to be a String; any other type throws
                    // ClassCastException on the main thread.
                    val dataStr = msg.obj as String
                    Log.d(TAG, "------接收数据:\$dataStr")
                }

                // Takes the failure path, but unlike 10003 it leaves M8_URL as it was.
                10005 -> {
                    onConnectFailure()
                }
            }
        }
    }

    /**
     * Created with the handler, so its state reports arrive as the messages handled above.
     */
    private val wifiConnector = SocketClient(handler, this)

    private val tabEntities = ArrayList<CustomTabEntity>()

    /**
     * The list order is the tab order: entry 0 maps to the preview tab in showTab and entry 1 to
     * the album tab.
     */
    private val iconMenus: List<IconMenu> by lazy {
        arrayListOf(
            IconMenu(
                R.string.dvr,
                R.mipmap.ic_tab_camera_s,
                R.mipmap.ic_tab_camera_n
            ),
            IconMenu(
                R.string.album,
                R.mipmap.ic_tab_album_s,
                R.mipmap.ic_tab_album_n
            )
        )
    }

    private val locationPermissions = arrayOf(
        android.Manifest.permission.ACCESS_COARSE_LOCATION,
        android.Manifest.permission.ACCESS_FINE_LOCATION
    )


    /**
     * Turns off multi-select and the select-all state, then rebuilds the menu and tells the file
     * fragment to leave select mode and clear its checks; the fragment calls are skipped if the
     * album was never opened.
     */
    fun resetSelection() {
        multiSelect = false
        allSelected = false

        invalidateOptionsMenu()

        fileFragment?.setSelectModeOnCurrentPage(multiSelect)
        fileFragment?.deselectAllOnCurrentPage()
    }

    /**
     * Returns true and shows a toast when the expiry status is 2 or 1, and false for any other
     * value.
     */
    fun checkExpiry(): Boolean {
        LogUtils.i("xuan", "------日期计划状态: ${BreakthroughApp.getExpiryStatus()}")
        if (BreakthroughApp.getExpiryStatus() == 2) {
            ToastUtils.showShort(getString(R.string.expire_tip))
            return true
        }

        if (BreakthroughApp.getExpiryStatus() == 1) {
            ToastUtils.showShort(getString(R.string.expire_immediately))
            return true
        }
        return false
    }

    override fun getViewBing(): DvrMainBinding {
        return DvrMainBinding.inflate(layoutInflater)
    }

    /**
     * Hides every fragment created so far, so showTab only has to show the requested one.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        wifiFragment?.let {
            transaction.hide(it)
        }
        fileFragment?.let {
            transaction.hide(it)
        }
    }

    /**
     * Asks for both location permissions through EasyPermissions with request code 101, then may
     * show a dialog at the top of the screen with the given text.
     */
    private fun requestLocationPermission(permissionDescription: String) {
        EasyPermissions.requestPermissions(
            PermissionRequest.Builder(this, 101, *locationPermissions)
                .setRationale(R.string.rationale_for_location)
                .setPositiveButtonText(R.string.confirm)
                .setNegativeButtonText(R.string.cancel)
                .build()
        )
        if (!EasyPermissions.somePermissionDenied(this, *locationPermissions)) {
            permissionDialog = AlertDialog2.AlertDialogBuilder(this)
                .setGravity(Gravity.TOP)
                .setTitle("权限使用说明")
                .setMessage(permissionDescription)
                .show()
        }
    }

    fun onConnectSuccess() {
        ToastUtils.showShort(getString(R.string.device_rsp_success))
        wifiFragment?.pausePreview()
        // Uses !!, which relies on the handler having set connectTask just before this call.
        connectTask!!.dismissDialog()
    }

    private fun onConnectFailure() {
        // The failure toast is skipped when the expiry status is 2.
        if (BreakthroughApp.getExpiryStatus() != 2) {
            ToastUtils.showShort(getString(R.string.device_rsp_fail))
        }
        connectTask?.dismissDialog()
        wifiFragment?.resumePreview()
    }

    /**
     * Connects only when DeviceModels.isCarWifi accepts the current network; otherwise nothing
     * happens.
     */
    private fun scanWifi() {
        if (DeviceModels.isCarWifi(self)) {
            wifiConnector.connect()
        }
    }

    override fun addEvents() {
        // A posted Runnable runs directly and never reaches handleMessage, so this delayed check
        // does not change the connection state.
        handler.postDelayed({ checkExpiry() }, 200)
        NetworkMonitor.getInstance(this).addListener(this)
        scanWifi()
    }

    /**
     * Hides all fragments, then shows or creates the chosen one. Fragments are created once and
     * kept, so their state survives tab switches.
     */
    private fun showTab(index: Int) {
        val transaction: FragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        hideFragments(transaction)
        when (index) {
            0 -> {
                setBarTitle(getString(R.string.dvr))
                if (wifiFragment == null || transaction.show(wifiFragment!!) == null) {
                    wifiFragment = DvrPreviewFragment.newInstance()
                    transaction.add(R.id.layoutContainer, wifiFragment!!, DvrPreviewFragment::class.java.simpleName)
                }
            }

            1 -> {
                setBarTitle(getString(R.string.album))
                if (fileFragment == null || transaction.show(fileFragment!!) == null) {
                    fileFragment = DvrM8FilesFragment.newInstance()
                    transaction.add(R.id.layoutContainer, fileFragment!!, DvrM8FilesFragment::class.java.simpleName)
                }
            }
        }
        transaction.commitAllowingStateLoss()
        // Set before invalidateOptionsMenu so that the rebuilt menu matches the new tab.
        currentTab = index
        invalidateOptionsMenu()
    }

    override fun onNetworkChanged() {
        Log.d(
            "wifi",
            "------${if (connecting) "正在执行连接动作" else "没有执行连接动作"}"
        )
        // The socket is always dropped first; a new attempt runs on a worker thread so that
        // connect stays off the main thread.
        wifiConnector.disconnect()
        if (!connecting) {
            object : Thread() {
                override fun run() {
                    super.run()
                    scanWifi()
                    sleep(500)
                    Log.d("wifi", "------正在连接中...")
                }
            }.start()
        }
    }

    override fun initData() {
        // These are set up here and released again in onDestroy.
        HttpClient.init()
        DownloadManager.init()
    }

    private fun initTabs() {
        for (menu in iconMenus) {
            tabEntities.add(
                TabEntity(
                    getString(menu.titleId),
                    menu.selectedIconId,
                    menu.unselectedIconId
                )
            )
        }
        viewBinding.tabLayout.setTabData(tabEntities)
        viewBinding.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {

            }

            override fun onTabSelect(position: Int) {
                showTab(position)
            }
        })
        // Opens the preview tab on first launch, because currentTab starts at 0.
        showTab(currentTab)
        // Asks for permission only when at least one location permission is missing.
        if (!EasyPermissions.hasPermissions(this, *locationPermissions)) {
            val permissionDescription = getString(R.string.permission_description_location)
            requestLocationPermission(permissionDescription)
        }
    }

    override fun initViews() {
        initTabs()
    }

    /**
     * Returns true so the menu is shown; a tab index other than 0 or 1 leaves it empty.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        when (currentTab) {
            0 -> menuInflater.inflate(R.menu.wifi_connect, menu)

            1 -> {
                if (multiSelect) {
                    menuInflater.inflate(R.menu.files_multiple, menu)
                } else {
                    menuInflater.inflate(R.menu.dvr_file, menu)
                }
            }
        }
        return true
    }

    override fun onDestroy() {
        // The listener is removed before the socket is closed, so no further network callbacks
        // reach this activity during teardown.
        NetworkMonitor.getInstance(this).listeners.remove(this)
        DownloadManager.release()
        HttpClient.release()
        wifiConnector.disconnect()
        wifiConnector.closeSocket()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.connect -> {
                startActivity(Intent(ACTION_WIFI_SETTINGS))
            }

            R.id.choose -> {
                multiSelect = true
                invalidateOptionsMenu()
                // If the fragment is absent or returns false, multi-select is turned off again and
                // a toast reports that there are no files.
                if (fileFragment?.setSelectModeOnCurrentPage(multiSelect) != true) {
                    multiSelect = false
                    ToastUtils.showShort(R.string.file_empty)
                }
            }

            R.id.select_all -> {
                if (allSelected) {
                    fileFragment?.deselectAllOnCurrentPage()
                } else {
                    fileFragment?.selectAllOnCurrentPage()
                }
                // The icon is chosen from the value before the flip on the next line.
                item.setIcon(if (allSelected) R.mipmap.ic_unselect_all else R.mipmap.ic_select_all)
                allSelected = !allSelected
            }

            R.id.delete -> {
                fileFragment?.deleteSelectedOnCurrentPage()
            }
        }
        return true
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        permissionDialog.dismiss()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        permissionDialog.dismiss()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}
