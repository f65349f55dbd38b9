/*
 * Shows three file lists (photos, cyclic videos and locked videos, numbered 0 to 2) in a ViewPager
 * linked to a tab strip. It asks FileListPresenter for each list and gets the results back through
 * the RalraViaView callbacks. currentTab is shared state: both a tab tap and a page swipe update
 * it, and it picks the list for loading, for menu actions and for permission results. The options
 * menu is built from selectMode and isRemoteFile. isRemoteFile comes from the "bar_title" intent
 * extra in initTitleBar and is passed to every file-list request. Storage permission is checked
 * before loading and before downloading.
 */
package com.valtelio.breakthrough.pages.dvr.m2.ui.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.binding.ActivityRalraViaBinding
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pages.dvr.m2.base.MvpActivity
import com.valtelio.breakthrough.pages.dvr.m2.ui.view.MyTitleBar
import com.valtelio.breakthrough.pojo.m2.M2AlbumListPage
import com.valtelio.breakthrough.pojo.m2.WifiRalraViaInfo
import app.view2.RalraViaView
import dialog.AlertDialog2
import app.dvr.files.FileListView
import app.device.presenter.FileListPresenter
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import statusbar.StatusBarHelper
import com.flyco.tablayout.listener.OnTabSelectListener
import app.settings2.ToolbarHelper

class FilesActivity :
    MvpActivity<ActivityRalraViaBinding>(),
    RalraViaView,
    FileListView.FileListListener,
    EasyPermissions.PermissionCallbacks {
    private val tag = FilesActivity::class.java.simpleName
    /**
     * Index into both pages and pageViews, always 0 to 2; the tab listener and the page listener
     * both write it.
     */
    private var currentTab = 0
    /**
     * True only when the "bar_title" extra equals R.string.remote_media_title; it chooses the
     * multi-select menu and is sent with each list request.
     */
    private var isRemoteFile: Boolean = false
    /**
     * fileType and startIndex are written only by loadFiles, just before the presenter request.
     */
    private var fileType: Int = 0
    private var startIndex: Int = 0

    private var selectMode: Boolean = false
    /**
     * Flipped by each select_all press; while true, the next press deselects.
     */
    private var allSelected: Boolean = false

    /**
     * Holds the time of the last checkClickInterval call, which throttles toasts to one per 500 ms
     * window.
     */
    private var lastClickTime: Long = 0L
    private val clickInterval: Long = 500L

    /**
     * Replaced in requestStoragePermission; the permission callbacks dismiss whichever instance
     * this field holds.
     */
    private var permissionDialog: AlertDialog2 = AlertDialog2()

    /**
     * From Android 13 (TIRAMISU) the granular media permissions are used; older versions ask for
     * read and write external storage.
     */
    private val storagePermissions: Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            )
        } else {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }

    /**
     * Filled by setupPages in the same order as pages, so position i holds the FileListView built
     * with type i; PagerAdapterImpl reads it directly.
     */
    val pageViews: ArrayList<View> = ArrayList()
    /**
     * Lazy, because getString and the views need the activity's resources, which are not ready
     * while properties are first initialised; the third argument 0/1/2 is the type that
     * showFileList and onFileDeleted route by.
     */
    private val pages: ArrayList<M2AlbumListPage> by lazy {
        arrayListOf(
            M2AlbumListPage(getString(R.string.file_photos), FileListView(this, this, 0)),
            M2AlbumListPage(getString(R.string.file_cyclic_videos), FileListView(this, this, 1)),
            M2AlbumListPage(getString(R.string.file_locked_videos), FileListView(this, this, 2)),
        )
    }
    private val pagerAdapter: PagerAdapter by lazy {
        PagerAdapterImpl(this)
    }

    override fun addEvent() {
        viewBinding.tabSegment.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                LogUtils.i("xuan", "------视图" + position + "：" + pages[position].title)
                // Setting viewPager.currentItem makes onPageSelected fire, but currentTab is
                // already equal by then, so the tab is refreshed only once.
                if (currentTab != position) {
                    currentTab = position
                    viewBinding.viewPager.currentItem = position
                    allSelected = true
                    invalidateOptionsMenu()
                    refreshCurrentTab()
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })
        viewBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Swipe path: unlike a tab tap, this leaves allSelected as it is.
                if (currentTab != position) {
                    currentTab = position
                    refreshCurrentTab()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // The first load after the listeners are attached uses currentTab, which starts at 0.
        refresh()
    }

    override fun onDownload(fileInfo: WifiRalraViaInfo) {
        mPresenter.deleteFile(fileInfo)
    }

    /**
     * The permission request runs asynchronously, so loadFiles runs whether or not storage access
     * is granted.
     */
    override fun refresh() {
        LogUtils.i("xuan", "------refresh")
        if (!EasyPermissions.hasPermissions(this, *storagePermissions)) {
            val permissionDescription = getString(R.string.permission_description_storage)
            requestStoragePermission(permissionDescription)
        }
        loadFiles(true)
    }

    override fun onLoadMore() {
        // Only stops the refresh indicator; no further page is requested.
        pages[currentTab].view.finishRefresh()
    }

    override fun initData() {
    }

    override fun initView() {
        initTitleBar()
        setupPages()
        getTitleBar().llBack.visibility = View.VISIBLE
        getTitleBar().tvRight.visibility = View.INVISIBLE
    }

    override val mPresenter: FileListPresenter get() {
        return FileListPresenter(this)
    }

    override fun getViewBing(): ActivityRalraViaBinding {
        return ActivityRalraViaBinding.inflate(layoutInflater)
    }

    /**
     * A list is filled only while it is empty; otherwise the new data is dropped and only the
     * refresh indicator stops. Example: type 1 arrives while that page holds 5 files, so
     * finishRefresh runs and the 5 stay. A type outside 0 to 2 only hides the loading view.
     */
    override fun showFileList(fileList: List<WifiRalraViaInfo>?, type: Int) {
        LogUtils.i("xuan", "----更新文件列表" + type + "---数据个数：" + fileList?.size)
        hideLoading()
        when (type) {
            0 -> if (pages[type].view.getFileCount() == 0) {
                pages[type].view.setFiles(fileList)
            } else {
                pages[type].view.finishRefresh()
            }
            1 -> {
                if (pages[type].view.getFileCount() == 0) {
                    pages[type].view.setFiles(fileList)
                } else {
                    pages[type].view.finishRefresh()
                }
            }
            2 -> {
                if (pages[type].view.getFileCount() == 0) {
                    pages[type].view.setFiles(fileList)
                } else {
                    pages[type].view.finishRefresh()
                }
            }
        }
    }

    override fun onFileDeleted(fileInfo: WifiRalraViaInfo) {
        LogUtils.i("xuan", "------文件删除成功------")
        hideLoading()
        val type: Int = fileInfo.type
        // The file is removed from the page whose index equals its type.
        when (type) {
            0 -> pages[type].view.removeFile(fileInfo)
            1 -> pages[type].view.removeFile(fileInfo)
            2 -> pages[type].view.removeFile(fileInfo)
        }
        // Throttled, so deletions finishing in quick succession show one toast. Example: results
        // at 0 ms and 300 ms give one toast.
        if (checkClickInterval())
            showToast(R.string.delete_success)
    }

    override fun getTitleBar(): MyTitleBar {
        return MyTitleBar(this)
    }

    override fun onDeleteFailed() {
        LogUtils.i("xuan", "------文件删除失败------")
        hideLoading()
        if (checkClickInterval())
            showToast(R.string.operation_failed)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Selection mode shows the multi-select menu, remote or local; otherwise the plain file
        // menu is shown.
        if (selectMode) {
            if (isRemoteFile) {
                menuInflater.inflate(R.menu.car_files_multiple, menu)
            } else {
                menuInflater.inflate(R.menu.files_multiple, menu)
            }
        } else {
            menuInflater.inflate(R.menu.dvr_file, menu)
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Every page view is released after super.onDestroy.
        pageViews.forEach {
            (it as FileListView).release()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every action applies to the list on the visible tab.
        val fileListView = pageViews[currentTab] as FileListView
        val id = item.itemId
        if (id == R.id.choose) {
            if (fileListView.getFileCount() != 0) {
                selectMode = true
                invalidateOptionsMenu()
                fileListView.setSelectMode(selectMode)
            } else {
                ToastUtils.showShort(R.string.file_empty)
            }
        } else if (id == R.id.select_all) {
            if (allSelected) {
                fileListView.deselectAll()
            } else {
                fileListView.selectAll()
            }
            // The icon comes from the state before the toggle: after a deselect-all press it shows
            // ic_unselect_all, after a select-all press ic_select_all.
            item.setIcon(
                if (allSelected) R.mipmap.ic_unselect_all
                else R.mipmap.ic_select_all
            )
            allSelected = !allSelected
        } else if (id == R.id.delete) {
            fileListView.downloadSelected()
        } else if (id == R.id.download) {
            // Without permission the download is not started here; onRequestPermissionsResult
            // starts it if the first permission is granted.
            if (EasyPermissions.hasPermissions(this, *storagePermissions)) {
                fileListView.downloadNotExisted()
            } else {
                val permissionDescription = getString(R.string.permission_description_storage)
                requestStoragePermission(permissionDescription)
            }
        }
        return true
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        permissionDialog.dismiss()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        permissionDialog.dismiss()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied, both of which
        // dismiss the explanation dialog.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
        // An interrupted request delivers empty result arrays
        if (grantResults.isEmpty()) return
        Log.d(tag, "onRequestPermissionsResult: ${grantResults[0]}")
        // Only the first result is checked. On Android 13+, images granted but video denied still
        // starts downloadNotExisted. A grant that follows the request made by refresh also starts
        // a download.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            val fileListView = pageViews[currentTab] as FileListView
            fileListView.downloadNotExisted()
        }
    }

    /**
     * Titles are collected in the same order as the views, so tab i labels page i.
     */
    private fun setupPages() {
        val titles = ArrayList<String>()
        for (page in pages) {
            titles.add(page.title)
        }
        for (page in pages) {
            pageViews.add(page.view)
        }
        viewBinding.viewPager.adapter = pagerAdapter
        // Links the tab strip to the pager so a swipe also moves the selected tab.
        viewBinding.tabSegment.setViewPager(viewBinding.viewPager, titles.toTypedArray())
    }

    // Returns true when enough time has passed since the previous call
    private fun checkClickInterval(): Boolean {
        val curTime: Long = System.currentTimeMillis()
        val checkPass: Boolean = curTime - lastClickTime >= clickInterval
        lastClickTime = curTime
        return checkPass
    }

    private fun requestStoragePermission(permissionDescription: String) {
        // Request code 101, with a rationale and confirm/cancel buttons handled by
        // EasyPermissions.
        EasyPermissions.requestPermissions(
            PermissionRequest.Builder(
                this,
                101,
                *storagePermissions
            )
                .setRationale(R.string.rationale_for_storage)
                .setPositiveButtonText(R.string.confirm)
                .setNegativeButtonText(R.string.cancel)
                .build()
        )
        // The explanation dialog appears at the top only when somePermissionDenied is false, that
        // is, when no permission needs a rationale.
        if (!EasyPermissions.somePermissionDenied(this, *storagePermissions)) {
            permissionDialog = AlertDialog2.Builder(this)
                .setGravity(Gravity.TOP)
                .title("权限使用说明")
                .message(permissionDescription)
                .show()
        }
    }

    private fun loadFiles(isRefresh: Boolean) {
        LogUtils.i("xuan", "------getFiles--是否刷新 $isRefresh")
        // fileType mirrors currentTab. startIndex is the page's current file count, used for
        // paging, unless isRefresh resets it to 0. Example: tab 2 with 20 files and isRefresh
        // false gives getFileList(2, 20, isRemoteFile).
        fileType = 0
        startIndex = 0
        when (currentTab) {
            0 -> fileType = 0
            1 -> fileType = 1
            2 -> fileType = 2
        }
        startIndex = pages[currentTab].view.getFileCount()
        if (isRefresh) startIndex = 0
        mPresenter.getFileList(fileType, startIndex, isRemoteFile)
    }

    private fun initTitleBar() {
        StatusBarHelper.setTranslucent(this)
        StatusBarHelper.setDarkText(this, false)
        val rooView = viewBinding.root
        // Everything below runs only if the layout contains R.id.title_bar.
        if (rooView.findViewById<View>(R.id.title_bar) != null) {
            val toolbar = rooView.findViewById<Toolbar>(R.id.title_bar)
            ToolbarHelper.applyToolbar(this, toolbar)
            setSupportActionBar(toolbar)
            // The bar's title sits in the row that MyTitleBar inflates into the toolbar.
            val titleRow = toolbar.findViewById<View>(R.id.title_bar_tv_title).parent as ViewGroup
            for (i in 0 until titleRow.childCount) {
                val view = titleRow.getChildAt(i)
                if (view.id == R.id.title_bar_tv_title) {
                    barTitle = view as? TextView
                    // The same extra supplies the title text and decides isRemoteFile.
                    val title = getString(intent.getIntExtra("bar_title", -1))
                    isRemoteFile = intent.getIntExtra(
                        "bar_title",
                        -1
                    ) == R.string.remote_media_title
                    LogUtils.i("xuan", "------isRemoteFile: $isRemoteFile")
                    setBarTitle(title)
                }
                // The toolbar's navigation button calls onBackBtn.
                toolbar.setNavigationOnClickListener { onBackBtn() }
            }
        }
    }

    /**
     * A tab that already holds files is not reloaded; only an empty one auto-refreshes. Switching
     * tabs always leaves selection mode.
     */
    private fun refreshCurrentTab() {
        LogUtils.i("xuan", "------autoRefresh")
        val fileListView = pageViews[currentTab] as FileListView
        if (fileListView.getFileCount() <= 0) {
            fileListView.autoRefresh()
        }
        fileListView.setSelectMode(false)
        if (selectMode) {
            selectMode = false
            invalidateOptionsMenu()
        }
    }

    /**
     * Clears both flags and rebuilds the menu. It takes the page index from tabSegment.currentTab
     * rather than the currentTab field.
     */
    fun resetSelection() {
        selectMode = false
        allSelected = false
        invalidateOptionsMenu()
        val fileListView = pageViews[viewBinding.tabSegment.currentTab] as FileListView
        fileListView.setSelectMode(selectMode)
        val selectedFileListView = pageViews[viewBinding.tabSegment.currentTab] as FileListView
        selectedFileListView.deselectAll()
    }

}
