/*
 * Hosts a two-tab screen for a connected dashcam: a live preview tab and an album tab, switched by
 * hiding and showing fragments that are kept after their first creation. The selected tab index
 * and the album's multi-select flags decide which options menu is inflated, so each change to them
 * is followed by invalidateOptionsMenu. CameraConnectManager reports connection state back through
 * the public onCamera methods, which forward it to the preview fragment. File lists from the
 * camera pass through syncFile into DownloadManager tasks, and the download and HTTP singletons
 * are started in initData and released in onDestroy.
 */
package com.valtelio.breakthrough.pages.dvr.m3.activity

import android.Manifest
import android.content.Intent
import android.provider.Settings
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.FragmentTransaction
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import com.valtelio.breakthrough.pojo.IconMenu
import com.valtelio.breakthrough.pojo.TabEntity
import com.valtelio.breakthrough.pojo.m3.FileInfo
import dvr.connect.CameraConnectManager
import connect.ConnectPaths
import app.binding.DvrMainBinding
import dialog.AlertDialog2
import video.ffmpeg.DownloadManager
import video.ffmpeg.DownloadTask
import video.ffmpeg.HttpClient
import app.ralravia.RalraViaFragment
import app.ralravia.PreviewFragment
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import java.io.File
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import org.json.JSONException
import org.json.JSONObject

class DvrMainActivity : BaseActivity<DvrMainBinding>(), EasyPermissions.PermissionCallbacks {
    /**
     * Index of the visible tab; 0 is the preview and 1 is the album. It also picks the menu in
     * onCreateOptionsMenu.
     */
    private var tabIndex = 0
    private var dvrFragment: PreviewFragment? = null
    private var albumFragment: RalraViaFragment? = null
    /**
     * In the album tab, true swaps the default menu for the multi-select one; resetSelection
     * clears it along with allSelected.
     */
    private var multiSelectMode : Boolean = false
    private var allSelected : Boolean = false
    private val tabEntities : ArrayList<CustomTabEntity> = ArrayList()
    private val tabMenus : List<IconMenu> by lazy {arrayListOf(IconMenu(R.string.dvr, R.mipmap.ic_tab_camera_s, R.mipmap.ic_tab_camera_n),
        IconMenu(R.string.album, R.mipmap.ic_tab_album_s, R.mipmap.ic_tab_album_n))}
    private val locationPermissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    /**
     * Starts as a plain instance so the permission callbacks have a non-null dialog to dismiss
     * even if no dialog was built.
     */
    private var permissionDialog : AlertDialog2 = AlertDialog2()

    override fun getViewBing(): DvrMainBinding = DvrMainBinding.inflate(layoutInflater)

    override fun initData() {
        HttpClient.init()
        DownloadManager.init()
    }

    private fun initTabs() {
        tabMenus.forEach {
            tabEntities.add(TabEntity(getString(it.titleId),it.selectedIconId,it.unselectedIconId))
        }
        // The tab entities follow the order of tabMenus, so position 0 maps to the preview tab and
        // position 1 to the album tab, matching the branches in showTab.
        viewBinding.tabLayout.setTabData(tabEntities)
        viewBinding.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                showTab(position)
            }
            override fun onTabReselect(position: Int) {

            }
        })
        showTab(tabIndex)
        // The location request is only made when either permission is missing.
        if (!EasyPermissions.hasPermissions(this, *locationPermissions)) {
            requestLocationPermission(getString(R.string.permission_description_location))
        }
    }

    override fun initViews() {
        initTabs()
    }

    override fun addEvents() {
        CameraConnectManager.init(this,this)
    }

    private fun requestLocationPermission(permissionDescription: String) {

        EasyPermissions.requestPermissions(
               PermissionRequest.Builder(this, 101, *locationPermissions)
                   .setRationale(R.string.rationale_for_location)
                   .setPositiveButtonText(R.string.confirm)
                   .setNegativeButtonText(R.string.cancel)
                   .build()
        )

        // The explanatory dialog is pinned to the top of the screen while the system prompt is up,
        // and is built only when somePermissionDenied returns false; both permission callbacks
        // close it.
        if (!EasyPermissions.somePermissionDenied(this,*locationPermissions)) {
            permissionDialog = AlertDialog2.AlertDialogBuilder(this)
                .setGravity(Gravity.TOP)
                .setTitle("权限使用说明")
                .setMessage(permissionDescription)
                .show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        permissionDialog.dismiss()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        permissionDialog.dismiss()
    }

    fun onCameraConnected() {
        dvrFragment?.showWifiConnect()
    }

    fun onCameraConnecting() {
        dvrFragment?.showConnecting()
    }

    fun onCameraDisconnected() {
        dvrFragment?.showRemoteConnect()
    }

    /**
     * Every fragment is hidden first, then only the chosen one is shown, so at most one tab's
     * content is visible after the commit.
     */
    private fun showTab(position: Int) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        hideFragments(fragmentTransaction)
        when(position) {
            0 -> {
                setBarTitle(getString(R.string.dvr))
                val fragment = dvrFragment
                // A fragment is created and added under its class-name tag only when none is
                // stored yet. Otherwise the existing instance is shown again, which keeps its
                // state between tab switches.
                if (fragment == null || fragmentTransaction.show(fragment) == null) {
                    dvrFragment = PreviewFragment.newInstance()
                    fragmentTransaction.add(R.id.layoutContainer, dvrFragment!!,PreviewFragment::class.java.simpleName)
                }
            }
            1 -> {
                setBarTitle(getString(R.string.album))
                val fragment = albumFragment
                if (fragment == null || fragmentTransaction.show(fragment) == null) {
                    albumFragment = RalraViaFragment.newInstance()
                    fragmentTransaction.add(R.id.layoutContainer, albumFragment!!,RalraViaFragment::class.java.simpleName)
                }
            }
        }
        // Committing while allowing state loss lets a tab switch go through even after the
        // activity's state has been saved.
        fragmentTransaction.commitAllowingStateLoss()
        tabIndex = position
        // The menu is rebuilt for the new tabIndex; without this the previous tab's actions would
        // stay on the bar.
        invalidateOptionsMenu()
    }

    private fun hideFragments(fragmentTransaction: FragmentTransaction) {
        dvrFragment?.let { fragmentTransaction.hide(it) }
        albumFragment?.let { fragmentTransaction.hide(it) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * With type "new" every non-directory entry is queued. With "all", only .ts recordings without
     * a converted .mp4 on disk are queued. Any other type does nothing.
     */
    fun syncFile(path: String, type: String, list: MutableList<FileInfo>) {
        LogUtils.i("setSyncFile   >>>path: $path  ${"type: "}$type")
        if(type == "new") {
            list.forEach {
                if (!it.isDirectory)
                    downloadFile(it)
            }
        }else if(type == "all") {
            for (dir in list) {
                //先判断这个文件转换后的mp4在本地是否有，没有就下载
                val remotePath = "${dir.path}${dir.name}"
                val localPath = ConnectPaths.rootPath + remotePath
                if(dir.name.endsWith(".ts")) {
                    // For example, path "/record/" and name "a.ts" give ConnectPaths.rootPath +
                    // "/record/a.mp4" as the file to look for.
                    val localMp4 = localPath.substring(0,localPath.lastIndexOf(".ts")) + ".mp4"
                    val localMp4File = File(localMp4)
                    if (!localMp4File.exists()) {
                        // 不存在就下载
                        if (!dir.isDirectory)
                            downloadFile(dir)
                    }
                }
            }
        }
    }

    private fun downloadFile(file: FileInfo) {
        if (file.isDirectory) {
            return
        }

        val path = file.path + file.name
        // Any task already queued for the same remote path is removed first, so a file is never
        // queued twice and is always fetched again from the start.
        var downloadTask = DownloadManager.getInstance().find(path)
        if (downloadTask != null) {
            DownloadManager.getInstance().remove(downloadTask)
        }

        downloadTask = DownloadTask(path, null)
        // Each task is marked non-resumable, so a download that is interrupted is not continued
        // from a partial file.
        downloadTask.isResumable = false
        DownloadManager.getInstance().add(downloadTask)
    }

    /**
     * Leaves multi-select mode, restores the default album menu and clears every selection on the
     * album's current page.
     */
    fun resetSelection() {
        multiSelectMode = false
        allSelected = false
        invalidateOptionsMenu()
        albumFragment?.setSelectModeOnCurrentPage(multiSelectMode)
        albumFragment?.deselectAllOnCurrentPage()
    }

    override fun onCreateOptionsMenu(menu: Menu) : Boolean {
        when(tabIndex) {
            0 -> {
                menuInflater.inflate(R.menu.wifi_connect,menu)
            }
            1 -> {
                if (multiSelectMode) menuInflater.inflate(R.menu.files_multiple,menu) else menuInflater.inflate(R.menu.dvr_file,menu)
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.connect -> {
                val narrowSignalConfig = Intent(Settings.ACTION_WIFI_SETTINGS)
                startActivity(narrowSignalConfig)
            }
            R.id.choose -> {
                multiSelectMode = true
                invalidateOptionsMenu()
                albumFragment?.setSelectModeOnCurrentPage(multiSelectMode)
            }
            // allSelected toggles between select-all and deselect-all on the current page. The
            // icon is picked from the state before the flip, so it shows the action that the next
            // tap will take.
            R.id.select_all -> {
                if (allSelected) {
                    albumFragment?.deselectAllOnCurrentPage()
                }else {
                    albumFragment?.selectAllOnCurrentPage()
                }
                item.setIcon(if (allSelected) R.mipmap.ic_unselect_all else R.mipmap.ic_select_all)
                allSelected = !allSelected;
            }
            R.id.delete -> {
                albumFragment?.deleteSelectedOnCurrentPage()
            }
        }
        return true
    }

    /**
     * Runs after a capture attempt. On success it asks the camera for the "/capture" listing and
     * then sends a sync request.
     */
    fun onCaptureResult(success: Boolean) {
        hideGeneralLoading()
        if (success) {
            ToastUtils.showShort(R.string.take_photo_success)
            CameraConnectManager.getInstance().requestFileList("/capture")
            syncFileList()
        }else {
            ToastUtils.showShort(R.string.take_photo_fail)
        }
    }

    private fun syncFileList() {
        // The sync command is sent only while CameraConnectManager reports a linked server. The
        // JSON body is {"action":"sync_file"}.
        if (CameraConnectManager.isLinkedServer()) {
            try {
                val syncCommand = JSONObject()
                syncCommand.put("action", "sync_file")
                HttpClient.getInstance().send(syncCommand.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The camera connection, downloads and HTTP client are released before super.onDestroy, in the
     * reverse order of their setup.
     */
    override fun onDestroy() {
        CameraConnectManager.release()
        DownloadManager.release()
        HttpClient.release()
        super.onDestroy()
    }
}
