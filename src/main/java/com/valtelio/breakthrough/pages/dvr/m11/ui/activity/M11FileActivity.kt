/*
 * Shows the recorder's files in two tabs, videos and photos, and lets the user select, delete and
 * download them into the phone's album. A file-list request goes through the presenter, socket
 * notifications hand a path back to it, and showFileList keeps only the current tab's kind and
 * marks items the local media store already holds. A batch download flags the chosen items, then
 * polls every 3 seconds and starts one file at a time, with isDownloading as the shared busy gate.
 * Photos are fetched over HTTP with Glide; videos go through SocketManager, whose download
 * callbacks are registered after a "TIME_AXIS_PLAY" notification. Leaving the screen in onStop
 * cancels downloads in progress.
 */
package com.valtelio.breakthrough.pages.dvr.m11.ui.activity

import ui.dvr.FilePagerAdapter
import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.jieli.lib.dv.control.json.bean.NotifyInfo
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pages.dvr.m11.manager.LocalMediaStoreHelper
import com.valtelio.breakthrough.pages.dvr.m11.manager.SocketManager
import com.valtelio.breakthrough.pages.dvr.m11.protocol.File
import connect.RecorderView
import app.binding.ActivityM11FileBinding
import dvr.files.RalraViaListFragment
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import app.settings2.MediaSaver
import dvr.presenter.RecorderFilePresenter
import utils.BitmapUtil
import util.FileUtils
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import dialog.AlertDialog2

/**
 * 描述:记录仪查看文件
 */
class M11FileActivity : MvpActivity<ActivityM11FileBinding>(), RecorderView,
    EasyPermissions.PermissionCallbacks {
    interface DownloadStateListener

    companion object {
        /**
         * Shared by every instance because it lives in the companion object; onResume sets it
         * true, and onPause and onStop set it false.
         */
        private var resumed = true
        fun isResumed(): Boolean {
            return resumed
        }
        fun setResumed(value: Boolean) {
            resumed = value
        }

        /**
         * Whether the device's last cover request came with covers.
         */
        var coverFigure = false
    }

    /**
     * Registers the SocketManager download callbacks only when some item in the current list is
     * flagged downloading and isDownloading is true. downloadOnActivity sets that flag before
     * requesting a video. When no item is flagged, the batch poll is disposed instead, which ends
     * the batch.
     */
    private fun startDownloadService() {
        if (files.any { it.downloading }) {
            if (isDownloading) {
                try {
                    LogUtils.i("----------------->开始下载任务")
                    SocketManager.getInstance()
                        .createDownloadService(object : SocketManager.DownLoadListener {
                            override fun onDownLoadSuccess(file: File) {
                                val storage = BreakthroughApp
                                // The video is read from m11Path/video/<timestamp>.mov. For a
                                // timestamp value of 1700000000 that is
                                // m11Path/video/1700000000.mov.
                                val filePath = storage.m11Path + java.io.File.separator + "video" + java.io.File.separator + file.timestamp + ".mov"
                                val result = MediaSaver.saveVideoToAlbum2(this@M11FileActivity, filePath, storage.videoFolderName)
                                // isDownload is true only when the album save succeeded and the
                                // media store lookup finds the entry. Otherwise the item stays
                                // selected, not downloaded and not removed, so a later poll tick
                                // picks it again.
                                file.isDownload = result && LocalMediaStoreHelper.isDownloaded(this@M11FileActivity, file.timestamp, true)
                                file.downloading = false
                                file.downloadProgress = if (file.isDownload) 100 else 0
                                // Clearing the busy flag lets the next 3-second poll tick start
                                // the next selected file.
                                isDownloading = false
                                adapter.notifyDataSetChanged()
                            }

                            override fun onDownLoadProgress(progress: Float, file: File) {
                                // Progress arrives as a fraction and is stored as a truncated
                                // percent, so 0.456 becomes 45. Every row whose folder matches the
                                // file is then redrawn.
                                file.downloadProgress = (progress * 100).toInt()
                                for (index in files.indices) {
                                    val item = files[index]
                                    if (item.folder == file.folder) {
                                        adapter.notifyItemChanged(index)
                                    }
                                }
                            }

                            // A failure of the whole download resets every item and deselects it.
                            // With nothing selected, later poll ticks find no candidate.
                            override fun onDownLoadFailed() {
                                ToastUtils.showLong(R.string.download_failed)
                                isDownloading = false
                                for (item in files) {
                                    item.isSelected = false
                                    item.downloading = false
                                    item.downloadProgress = 0
                                }
                                adapter.notifyDataSetChanged()
                            }

                            // Only items whose timestamp matches are marked isRemove. The poll
                            // skips them and moves on to the next selected file instead of
                            // retrying this one.
                            override fun onDownLoadFileFailed(file: File) {
                                isDownloading = false
                                for (item in files) {
                                    if (item.timestamp == file.timestamp) {
                                        item.downloading = false
                                        item.isDownload = false
                                        item.downloadProgress = 0
                                        item.isRemove = true
                                    }
                                }
                                adapter.notifyDataSetChanged()
                            }

                            override fun onDownLoadFinish(file: File) {
                                file.downloading = false
                                file.downloadProgress = if (file.isDownload) 100 else 0
                                isDownloading = false
                            }
                        })
                } catch (e: Exception) {
                    LogUtils.i(e.message)
                }
            }
        } else {
            pollDisposable?.dispose()
        }
    }

    private fun cancelDownloads() {
        // The check is taken before the flags are cleared below, because clearing them first would
        // always make it false and the socket download would never be released.
        val hasActiveDownload =
            isDownloading || files.any { file -> file.downloading }

            isDownloading = false
            // Disposing the poll stops any further file from being started.
            pollDisposable?.dispose()
            for (i in files) {
                if (i.downloading) {
                    i.downloading = false
                    i.downloadProgress = 0
                }
            }
            adapter.notifyDataSetChanged()

            if (hasActiveDownload) {
                SocketManager.getInstance().downloadRelease()
            }
    }

    /**
     * Sets isDownloading before either branch, so poll ticks skip until a success or failure
     * callback clears it again.
     */
    private fun downloadOnActivity(file: File) {
        LogUtils.i("download=${file}")
        isDownloading = true

        if (file.isVideo) {
            SocketManager.getInstance().downloadFile(file)
        } else {
            // The device host comes from the "m11.device.host" system property, falling back to
            // the default in code; port 8080 and the file's folder form the path.
            Glide.with(this@M11FileActivity).asBitmap()
                .load("http://" + System.getProperty("m11.device.host", "192.168.1.1") + ":8080/" + file.folder)
                .into(object : SimpleTarget<Bitmap>(Int.MIN_VALUE, Int.MIN_VALUE) {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        val mStorage = BreakthroughApp
                        val path =
                            mStorage.m11Path + java.io.File.separator + "pic" + java.io.File.separator + file.timestamp + ".jpg"
                        // If m11Path/pic/<timestamp>.jpg already exists, it is added to the album
                        // again without being rewritten. Otherwise the bitmap is first written
                        // there as a JPEG.
                        val result = if (FileUtils.isFileExists(path)) {
                            MediaSaver.saveImgToAlbum2(
                                this@M11FileActivity,
                                path,
                                mStorage.picFolderName
                            )
                        } else {
                            BitmapUtil.save(
                                resource,
                                path,
                                Bitmap.CompressFormat.JPEG
                            )
                            MediaSaver.saveImgToAlbum2(
                                this@M11FileActivity,
                                path,
                                mStorage.picFolderName
                            )
                        }
                        // The downloaded state is confirmed against the photo media store, in the
                        // same way as the video path.
                        file.isDownload = result && LocalMediaStoreHelper.isDownloaded(this@M11FileActivity, file.timestamp, false)
                        file.downloading = false
                        file.downloadProgress = if (file.isDownload) 100 else 0
                        isDownloading = false
                        runOnUiThread { refreshAdapter() }
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        file.downloading = false
                        file.isDownload = false
                        file.downloadProgress = 0
                        // isRemove keeps the poll from picking this photo again, so a failing load
                        // is not retried on every tick.
                        file.isRemove = true
                        isDownloading = false
                        refreshAdapter()
                    }

                    private fun refreshAdapter() {
                        adapter.notifyDataSetChanged()
                    }
                })
        }
    }

    /**
     * The titles pair with pages by index: 0 is the video tab and 1 is the album tab.
     */
    private val tabTitles = listOf("视频", "相册")
    private val pages = listOf(
        RalraViaListFragment.newInstance(RalraViaListFragment.getVideoType()),
        RalraViaListFragment.newInstance(RalraViaListFragment.getAlbumType())
    )
    /**
     * Changed by the tab listener. files and adapter are read through it on every access, so they
     * always point at the selected tab's fragment.
     */
    private var currentPage = pages[0]
    val files
        get() = currentPage.fileInfoList//查看的全部文件
    val adapter get() = currentPage.getFileListAdapter()//查看设备所有文件的适配器
    private var tabPosition = 0 // 当前tab的位置

    private var selectMode = false
    /**
     * True means the next "select all" tap selects every item; each tap flips it.
     */
    private var allSelected = true//是否选择全部

    override val mPresenter: RecorderFilePresenter by lazy { RecorderFilePresenter(this) }
    private var pollDisposable: Disposable? = null // 下载任务轮询
    private val deletePaths = arrayListOf<String>()//删除文件列表
    private var permissionDialog: AlertDialog2 = AlertDialog2()
    /**
     * Makes the album tab load its list only the first time it is selected.
     */
    private var pendingRefresh = true
    private var isDownloading = false // true为正在下载
    override fun getViewBing(): ActivityM11FileBinding {
        return ActivityM11FileBinding.inflate(layoutInflater)
    }
    override fun initViews() {
        viewBinding.titleBar.tvTitle.text = getString(R.string.dvr_files)
        viewBinding.viewPager.adapter = FilePagerAdapter(
            supportFragmentManager,
            pages, tabTitles
        )
        viewBinding.tabLayout.setupWithViewPager(viewBinding.viewPager)
        viewBinding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                LogUtils.i("--------------->onTabSelected")
                tabPosition = tab.position
                currentPage = if (tabPosition == 0) {
                    pages[0]
                } else {
                    pages[1]
                }

                // On the first album selection, cached files are loaded and then a fresh list is
                // requested. Later selections reuse the list already shown.
                if (tabPosition == 1 && pendingRefresh) {
                    pendingRefresh = false
                    reloadPresenter()
                    refreshFiles()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

        })
    }

    override fun initData() {
        // Asks for storage access on start when any of the required permissions is missing.
        if (!EasyPermissions.hasPermissions(
                this,
                *storagePermissions
            )) {
            requestStoragePermission(getString(R.string.permission_description_storage))
        }
    }

    override fun addEvents() {
        setupSocket()
    }

    override fun loadData() {
        // Waits one second and refreshes only if the current tab's fragment reports it has been
        // created. The delete action reuses this method to reload after the device removes files.
        Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (currentPage.mIsCreate) {
                    refreshFiles()
                }
            }
    }

    /**
     * Stops the refresh spinner and clears the current tab's list.
     */
    override fun showEmpty() {
        currentPage.setIsRefreshing(false)
        files.clear()
        adapter.notifyDataSetChanged()
    }

    /**
     * Rows are found by folder, and the redraw is posted to the UI thread.
     */
    override fun updateFileCover(file: File) {
        if (files.isEmpty()) return
        for (i in files.indices) {
            if (files[i].folder == file.folder) {
                runOnUiThread {
                    LogUtils.i("刷新" + files[i])
                    adapter.notifyItemChanged(i)
                }
            }
        }
    }

    /**
     * Called with the device's full list, which holds both kinds of file. The list is rebuilt from
     * scratch, and each item's position is its index in the device list, not its index in the tab.
     */
    override fun showFileList(list: List<File>) {
        currentPage.setIsRefreshing(false)
        files.clear()
        val storage = BreakthroughApp

        // Both downloaded-name sets are queried once per call instead of once per file.
        val videoSet = LocalMediaStoreHelper.queryDownloadedDisplayNameSet(this, true)
        val photoSet = LocalMediaStoreHelper.queryDownloadedDisplayNameSet(this, false)

        list.forEachIndexed { index, file ->
            file.isVideo = file.folder.isNotEmpty() && file.folder.endsWith("MOV", true)
            file.position = index
            file.image =
                storage.m11Path + java.io.File.separator + "image" + java.io.File.separator + file.timestamp + ".jpg"
            // Downloaded state is a name match against the media store, such as "<timestamp>.mov"
            // for videos or "<timestamp>.jpg" for photos.
            file.isDownload = if (file.isVideo) {
                videoSet.contains("${file.timestamp}.mov")
            } else {
                photoSet.contains("${file.timestamp}.jpg")
            }
            // Keeps only the current tab's kind: videos on tab 0 and photos on tab 1.
            when (tabPosition) {
                0 -> {
                    if (file.isVideo) {
                        files.add(file)
                    }
                }

                1 -> {
                    if (!file.isVideo) {
                        files.add(file)
                    }
                }
            }
        }
        adapter.notifyDataSetChanged()
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The menu depends on selectMode; invalidateOptionsMenu rebuilds it whenever the mode
        // changes.
        if (selectMode) {
            menuInflater.inflate(R.menu.car_files_multiple, menu)
        } else {
            menuInflater.inflate(R.menu.dvr_file, menu)
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.choose) {
            LogUtils.i("choose" + item.itemId)
            if (files.isNotEmpty()) {
                invalidateOptionsMenu()
                // Entering select mode clears any earlier selection.
                selectMode = true
                adapter.selectMode = selectMode
                for (item in files) {
                    item.isSelected = false
                }
                adapter.notifyDataSetChanged()
            } else {
                ToastUtils.showShort("当前目录没有文件！")
            }
            // Entering select mode also stops a running batch poll.
            if (pollDisposable?.isDisposed == false) {
                pollDisposable?.dispose()
            }
        } else if (item.itemId == R.id.select_all) {
            LogUtils.i("select_all")
            for (item in files) {
                // Applies the flag to all items, sets the icon, then flips the flag. On the first
                // tap everything is selected and the flag becomes false; on the second tap
                // everything is deselected.
                item.isSelected = allSelected
            }
            adapter.notifyItemRangeChanged(0, files.size)
            item.setIcon(if (allSelected) R.mipmap.ic_select_all else R.mipmap.ic_unselect_all)
            allSelected = !allSelected
        } else if (item.itemId == R.id.delete) {
            LogUtils.i("delete")
            selectMode = false
            // Sends the folder paths of the selected items to the device, leaves select mode, and
            // reloads one second later through loadData.
            deletePaths.clear()
            adapter.selectMode = selectMode
            for (item in files) {
                if (item.isSelected) {
                    deletePaths.add(item.folder)
                }
            }
            SocketManager.getInstance().deleteFiles(deletePaths)
            Handler(Looper.getMainLooper()).postDelayed({
                loadData()
            }, 1000)
            invalidateOptionsMenu()
        } else if (item.itemId == R.id.download) {
            // Downloading needs storage permission; without it the request is made and the
            // download is not started.
            if (EasyPermissions.hasPermissions(
                    this,
                    *storagePermissions
                )) {
                startBatchDownload()
                invalidateOptionsMenu()
            } else {
                requestStoragePermission(getString(R.string.permission_description_storage))
            }
        }
        return true
    }

    override fun onStop() {
        super.onStop()
        resumed = false
        // Downloads are cancelled whenever the screen stops being visible.
        cancelDownloads()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        //监听SocketManager的数据
        registerSocketListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the file session, releases the socket download and stops polling and presenter
        // refreshes.
        SocketManager.getInstance().onFileClose()
        SocketManager.getInstance().downloadRelease()
        pollDisposable?.dispose()
        mPresenter.cancelRefresh()
    }

    /**
     * On API 33 and later, the media read permissions are requested; on older versions, external
     * storage read and write are requested.
     */
    private val storagePermissions = if (Build.VERSION.SDK_INT >= 33) arrayOf(
        Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO
    ) else arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    private fun startBatchDownload() {
        LogUtils.i("download")
        selectMode = false
        adapter.selectMode = selectMode
        isDownloading = false
        for (item in files) {
            // Only selected items that are not yet downloaded and have a non-zero y and partCount
            // get the downloading flag. startDownloadService checks that flag.
            if (item.isSelected && !item.isDownload && item.y != 0 && item.partCount != 0) {
                item.downloading = true
            }
        }
        adapter.notifyDataSetChanged()

        pollDisposable?.dispose()
        // The first tick runs at once and then every 3 seconds. A tick does nothing while a file
        // is busy; otherwise it starts the first selected item that is neither downloaded nor
        // removed, and the break keeps it to one file.
        pollDisposable = Observable.interval(0, 3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (isDownloading) return@subscribe
            for (index in files.indices) {
                val nextItem = files[index]
                if (nextItem.isSelected && !nextItem.isDownload && !nextItem.isRemove) {
                    LogUtils.i("开始下载文件download" + nextItem.timestamp)
                    downloadOnActivity(nextItem)
                    break
                }
            }
        }
    }

    private fun setupSocket() {
        // 注册上层监听
        registerSocketListener()
        // 首先检查SD卡
        SocketManager.getInstance().checkSDCard()
    }

    fun refreshFiles() {
        // Skipped while a download runs, because rebuilding the list would replace the items that
        // the download callbacks are updating.
        if (isDownloading) {
            currentPage.setIsRefreshing(false)
            return
        }
        currentPage.setIsRefreshing(true)
        mPresenter.requestFileList()
    }

    fun reloadPresenter() {
        // Shows the presenter's cached list before a fresh request is made.
        mPresenter.loadCachedFiles()
    }

    @SuppressLint("CheckResult")
    private fun registerSocketListener() {
        // Called from addEvents and again from every onResume.
        SocketManager.getInstance()
            .addSocketListener(object : SocketManager.SocketListener {
                override fun onConnectSuccess() {
                }

                override fun onConnectTimeOut() {
                }

                override fun onConnectFailed() {
                }

                override fun onConnectAccessSuccess() {
                }

                override fun onDisConnect() {
                }

                override fun onNotify(notifyInfo: NotifyInfo) {
                    val topic = notifyInfo.topic
                    val params = notifyInfo.params
                    // Any notification with a non-zero errorType is only logged.
                    if (notifyInfo.errorType != 0) {
                        LogUtils.i("===$notifyInfo")


                        return
                    }
                    when (topic) {
                        "TIME_AXIS_PLAY" -> {
                            LogUtils.i("Topic.PLAYBACK")
                            // Starts the download service one second after playback is notified.
                            Observable.timer(1, TimeUnit.SECONDS)
                                .debounce(1000, TimeUnit.MILLISECONDS).subscribe {
                                    this@M11FileActivity.startDownloadService()
                                }
                        }



                        "FORWARD_MEDIA_FILES_LIST" -> {
                            val path = params["path"] as String?
                            LogUtils.i("path==$path")
                            // A missing or empty path shows an empty list; otherwise the presenter
                            // fetches the files under that path.
                            if (path.isNullOrEmpty()) {
                                showEmpty()
                                return
                            }
                            try {
                                mPresenter.fetchFileInfo(path)
                            } catch (e: Exception) {
                                LogUtils.i("下载失败")
                            }
                        }

                        "SD_STATUS" -> {
                            val sdStatus = params["online"] as String?
                            LogUtils.i("SD_STATUS=$sdStatus")
                            // "0" means no SD card is present. The dialog's OK button closes this
                            // screen.
                            if ("0" == sdStatus) {
                                val builder = AlertDialog2.AlertDialogBuilder(this@M11FileActivity)
                                    .setGravity(Gravity.TOP).setTitle("提示")
                                    .setMessage("当前机器没有插入SD卡，请检查")
                                    .setGravity(Gravity.CENTER)
                                builder.setPositiveButton("确定") {
                                    it.dismiss()
                                    finish()
                                }.show()
                            }
                        }
                    }
                }

                override fun stopDownload() {
                    ToastUtils.showShort("停止下载")
                    // Releases the socket, then deselects and unflags every item so the poll has
                    // nothing left to start.
                    SocketManager.getInstance().release()
                    for (item in files) {
                        item.isSelected = false
                        item.downloading = false
                    }
                    adapter.notifyDataSetChanged()
                }
            })
    }

    private fun requestStoragePermission(permissionDescription: String) {
        // Request code 101 is used for the storage request.
        EasyPermissions.requestPermissions(
            PermissionRequest.Builder(
                this, 101, *storagePermissions
            ).setRationale(R.string.rationale_for_storage).setPositiveButtonText(R.string.confirm).setNegativeButtonText(R.string.cancel).build()
        )
        // The description dialog is shown only when EasyPermissions.somePermissionDenied returns
        // false for these permissions. Both permission callbacks dismiss it.
        if (!EasyPermissions.somePermissionDenied(
                this,
                *storagePermissions
            )) {
            permissionDialog =
                AlertDialog2.AlertDialogBuilder(this).setGravity(Gravity.TOP).setTitle("权限使用说明")
                    .setMessage(permissionDescription).show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, list: List<String?>) {
        permissionDialog.dismiss()
    }

    override fun onPermissionsDenied(requestCode: Int, list: List<String?>) {
        permissionDialog.dismiss()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>, grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
        // When the first permission is granted, the batch download starts. With nothing selected,
        // no item is flagged and the poll finds nothing to start.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startBatchDownload()
        }
    }
}
