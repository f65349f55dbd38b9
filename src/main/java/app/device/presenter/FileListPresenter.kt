/*
 * Lists, deletes and refreshes photo, video and event files, either on this phone or on the device
 * over Wi‑Fi. Type codes 0, 1 and 2 mean photos, videos and event files throughout. Local lists
 * are scanned from app directories and cached in companion fields, which all instances share.
 * Remote lists are read from DeviceStatusInfo.dbManager. A remote load first shows whatever that
 * database holds, then downloads a fresh sunxi.db, swaps dbManager through updateDbPath, and shows
 * the list named by requestedType again.
 */
package app.device.presenter

import android.os.Handler
import android.util.Log
import app.view2.RalraViaView
import com.blankj.utilcode.util.LogUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.network.ApiConstants
import com.valtelio.breakthrough.pojo.m2.DeviceStatusInfo
import com.valtelio.breakthrough.pojo.m2.M2SetRsp
import com.valtelio.breakthrough.pojo.m2.WifiRalraViaInfo
import app.device.VideoDatabase
import app.request.DeviceRequests
import app.settings2.MediaFiles
import net.ellazo.SilentObserver
import logging.Logger
import java.io.File

class FileListPresenter(view: RalraViaView) : BasePresenter(view) {

    private val view: RalraViaView = view

    /** The list last asked for, shown again from the database once it is downloaded. */
    private var requestedType = 0

    /**
     * The companion deliverers take the presenter as host because they have no view reference of
     * their own; a null host or a cleared view makes them do nothing.
     */
    companion object {

        /**
         * These caches outlive any single presenter and are rebuilt only when null or empty.
         */
        private var photoList: ArrayList<WifiRalraViaInfo>? = null
        private var videoList: ArrayList<WifiRalraViaInfo>? = null
        private var fileList: ArrayList<WifiRalraViaInfo>? = null

        private fun refreshAfterDelete(host: FileListPresenter?, info: WifiRalraViaInfo) {
            (host?.mView?.get() as RalraViaView?)?.hideLoading()
            (host?.mView?.get() as RalraViaView?)?.onFileDeleted(info)
        }

        private fun deliverFileList(host: FileListPresenter?) {
            (host?.mView?.get() as RalraViaView?)?.showFileList(fileList,2)
        }

        private fun deliverVideoList(host: FileListPresenter?) {
            (host?.mView?.get() as RalraViaView?)?.showFileList(videoList,1)
        }

        private fun deliverPhotoList(host: FileListPresenter?) {
            (host?.mView?.get() as RalraViaView?)?.showFileList(photoList,0)
        }
    }

    /**
     * Loading is shown first; every outcome either hides it, reports a deletion or reports a
     * failure.
     */
    fun deleteFile(fileInfo: WifiRalraViaInfo) {
        (mView.get() as RalraViaView?)?.showLoading()
        if (fileInfo.isRemote) {
            Log.d("xuan", "------删除远程文件路径 "+fileInfo.dirPath)
            // Remote deletion is a device request keyed by dirPath, while local deletion uses
            // path.
            DeviceRequests.fetchByPath(fileInfo.dirPath)
                .subscribe(object : SilentObserver<M2SetRsp>() {

                    // On success the view is not told to hide loading here; only onFileDeleted is
                    // called.
                    override fun onNext(request: M2SetRsp) {
                        (mView.get() as RalraViaView?)?.onFileDeleted(fileInfo)
                    }

                    override fun onError(throwable: Throwable) {
                        (mView.get() as RalraViaView?)?.hideLoading()
                        LogUtils.i("xuan","------e："+throwable.message)
                        super.onError(throwable)
                    }
                })
        } else {
            Log.d("xuan", "------删除本地文件")
            // If local removal fails, the view gets onDeleteFailed instead of a refresh.
            if (MediaFiles.deleteRecursively(File(fileInfo.path))) {
                // The refresh runs 200 ms later on the calling thread's looper, and it hides
                // loading before reporting the deleted item.
                Handler().postDelayed({ refreshAfterDelete(this,fileInfo)},200L)
            } else {
                (mView.get() as RalraViaView?)?.onDeleteFailed()
            }
        }
    }

    fun downloadDbFile() {
        Log.d("xuan","------下载DB文件")
        // getExternalFilesDir can return null, in which case dbPath is null as well.
        val dbPath = BreakthroughApp.appState.context2.getExternalFilesDir("M2")?.path
        // The file is saved as sunxi.db in the "M2" folder, replacing the previous download;
        // progress and failures are ignored and only a successful body is used.
        OkGo.get<File>("${ApiConstants.M2_URL}tmp/sunxi.db").execute(object : FileCallback(dbPath,"sunxi.db") {

            override fun downloadProgress(progress: Progress?) {

            }

            override fun onSuccess(response: Response<File>?) {
                response?.body()?.path?.let {
                    updateDbPath(it)
                }
            }
        })
    }

    /**
     * requestedType is stored before loading, so updateDbPath shows the same type once the
     * download ends. A code other than 0, 1 or 2 loads nothing.
     */
    fun getFileList(fileType: Int, page: Int, isRemote: Boolean) {
        Log.d("xuan","------${if (isRemote) "远程文件" else "本地文件"}")
        Log.d("xuan","------getFileList+$fileType+dbManager--->${DeviceStatusInfo.dbManager}")
        requestedType = fileType
        when (fileType) {
            0 -> {
                loadPhotoList(page, isRemote)
            }
            1 -> {
                loadVideoList(page, isRemote)
            }
            2 -> {
                loadFileList(page, isRemote)
            }
        }
    }

    fun loadFileList(page: Int, isRemote: Boolean) {
        if (isRemote) {
            // The download is asynchronous, so the list shown below comes from the old dbManager
            // (null if none exists yet). updateDbPath replaces it later.
            downloadDbFile()
            mView.get()?.let {
                (it as RalraViaView).showFileList(DeviceStatusInfo.dbManager?.queryLockedVideos(),2)
            }
            return
        }
        // Page 0 empties the cache, which forces a rescan. Any other page reuses a non-empty
        // cache; for example, page 1 after a page‑0 scan shows the same list without touching the
        // disk.
        if (page == 0) {
            fileList?.clear()
        }
        if (fileList == null || fileList!!.isEmpty()) {
            fileList = MediaFiles.listMediaFiles(
                BreakthroughApp.appState.getEventDir(), 2)
        }
        // The event-file list is delivered after 500 ms with type 2.
        Handler().postDelayed({ deliverFileList(this)}, 500)
    }

    fun loadVideoList(page: Int, isRemote: Boolean) {
        if (isRemote) {
            downloadDbFile()
            mView.get()?.let {
                (it as RalraViaView).showFileList(DeviceStatusInfo.dbManager?.queryNormalVideos(),1)
            }
            return
        }
        if (page == 0) {
            videoList?.clear()
        }
        if (videoList == null || videoList!!.isEmpty()) {
            videoList = MediaFiles.listMediaFiles(
                BreakthroughApp.appState.getVideoDir(), 1)
        }
        Handler().postDelayed({ deliverVideoList(this)}, 500)
    }

    fun loadPhotoList(page: Int, isRemote: Boolean) {
        if (isRemote) {
            downloadDbFile()
            mView.get()?.let {
                (it as RalraViaView).showFileList(DeviceStatusInfo.dbManager?.queryPhotos(),0)
            }
            return
        }
        if (page == 0) {
            photoList?.clear()
        }
        Logger.log("getLocalPhotoList.....")
        if (photoList == null || photoList!!.isEmpty()) {
            photoList = MediaFiles.listMediaFiles(
                BreakthroughApp.appState.getPicDir(), 0)
        }
        Handler().postDelayed({ deliverPhotoList(this)}, 500)
    }

    /**
     * Replaces the shared dbManager with a database opened at path and shows the list that was
     * requested last from it.
     */
    fun updateDbPath(path: String) {
        Log.d("xuan", "-----更新DB文件路径-$path")
        // Each call opens a new VideoDatabase and replaces the shared manager that every remote
        // query uses.
        DeviceStatusInfo.dbManager = VideoDatabase(BreakthroughApp.appState.context2,path)
        mView.get()?.let {
            // Type 0, and any unexpected value, falls through to photos.
            val files = when (requestedType) {
                1 -> DeviceStatusInfo.dbManager?.queryNormalVideos()
                2 -> DeviceStatusInfo.dbManager?.queryLockedVideos()
                else -> DeviceStatusInfo.dbManager?.queryPhotos()
            }
            (it as RalraViaView).showFileList(files, requestedType)
        }
    }

    fun onReset() {
    }
}
