/*
 * Loads one file type's list from the current camera on background threads, then publishes it to
 * the attached view on the main thread through a Handler. It also downloads, deletes and pages
 * those files. The loaded list is cached through M15RemoteFileHelper, and later loads, pages and
 * deletes read and rewrite that cache. Each load or download captures a value from its own version
 * counter, and any later increment makes the stale work drop its results. Paging state (curIndex,
 * isMore, fileTotalNum) is set by loadPhotoWall and then advanced by loadMoreFile. View callbacks
 * null-check multiPbView, so clearView may run while work is still in flight.
 */
package com.valtelio.breakthrough.pages.dvr.m15.ui.file

import app.settings2.MediaSaver
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.LogUtils
import com.evsalor.reliant.customer.type.ICatchFile
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.pages.dvr.m15.Constants
import com.valtelio.breakthrough.pages.dvr.m15.camera.CameraAddType
import com.valtelio.breakthrough.pages.dvr.m15.camera.CameraManager
import com.valtelio.breakthrough.pages.dvr.m15.camera.CameraType
import com.valtelio.breakthrough.pages.dvr.m15.camera.MyCamera
import com.valtelio.breakthrough.pages.dvr.m15.sdk.FileOperation
import com.valtelio.breakthrough.pages.dvr.m15.ui.activity.M15VideoActivity
import com.valtelio.breakthrough.pages.dvr.m15.utils.M15ConnectionHelper
import com.valtelio.breakthrough.pages.dvr.m15.utils.imageloader.TutkUriUtil
import app.media.list.ListMode
import app.media.list.MediaItem
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Loads, downloads and deletes the M15 camera files of one file type and drives the file list view.
 *
 * Uses segmented loading when the helper supports it, otherwise loads the whole list at once.
 */
class M15MultiPbFragmentPresenter(private val activity: Activity, private val fileType: Int) {
    /**
     * Delays and intervals are in milliseconds. With 6 attempts and a 3000 ms sleep after each
     * failed one, a failing reconnect loop in retryLoadPhotoWall lasts at least about 6 × (600 +
     * 3000) = 21.6 s, plus connect time.
     */
    companion object {
        private const val RECONNECT_SETTLE_DELAY = 800L
        private const val DISCONNECT_SETTLE_DELAY = 600L
        private const val MAX_RECONNECT_ATTEMPTS = 6
        private const val RECONNECT_RETRY_INTERVAL = 3000L
        private const val FIRST_LOAD_RETRY_DELAY = 500L
        /**
         * getFileCountSafely waits at most this long for the count, then cancels the request and
         * reports -1.
         */
        private const val FILE_COUNT_TIMEOUT_MS = 25000L
    }

    private var multiPbView: M15MultiPbFragmentView? = null
    private var fragment: Fragment? = null

    /**
     * The list currently shown. Its contents are replaced on the main thread when a load is
     * published, appended by loadMoreFile and pruned by removeLocal; toICatchFile searches it by
     * file handle.
     */
    private val pbItemInfoList = ArrayList<M15MultiPbItemInfo>()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One daemon thread, so count requests run one after another, and the thread does not keep the
     * process alive.
     */
    private val fileCountExecutor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "M15FileCount").apply { isDaemon = true }
    }

    /**
     * curIndex is the 1-based start index of the next segment passed to getRemoteFile. isMore says
     * whether loadMoreFile may fetch again. fileTotalNum is the camera's count from the last
     * segmented load.
     */
    private var curIndex = 1
    private var isMore = true
    private var fileTotalNum = 0
    private var supportSegmentedLoading = false
    /**
     * Each loadPhotoWall or download call increments its counter and keeps the new value.
     * cancelLoading and cancelDownload also increment them, so every older request sees itself as
     * canceled.
     */
    private val loadVersion = AtomicInteger(0)
    private val downloadVersion = AtomicInteger(0)

    @Volatile
    private var isLoading = false

    @Volatile
    private var isDownloading = false

    /**
     * The file being written by the running download, with its expected size. The finally block
     * uses these to delete a partial file if the loop ends by an exception.
     */
    @Volatile
    private var currentDownloadFile: File? = null

    @Volatile
    private var currentDownloadFileSize = 0L

    /** Whether an empty first load has already scheduled a reconnect retry. */
    @Volatile
    private var firstLoadRetryDone = false

    fun setView(view: M15MultiPbFragmentView) {
        multiPbView = view
    }

    fun setFragment(fragment: Fragment) {
        this.fragment = fragment
    }

    fun clearView() {
        // Drop view references; late async callbacks check for null.
        multiPbView = null
        fragment = null
    }

    /**
     * Stays false until the first load result has been posted on the main thread.
     */
    fun hasFile(): Boolean {
        return pbItemInfoList.isNotEmpty()
    }

    /**
     * Bumping the version makes a running load thread stop at its next check and drop its pending
     * main-thread post. The remote call already in progress is not interrupted. Returns whether a
     * load was running.
     */
    fun cancelLoading(): Boolean {
        val wasLoading = isLoading
        loadVersion.incrementAndGet()
        isLoading = false
        return wasLoading
    }

    /**
     * The bump makes the download loop skip every remaining item and suppresses its failure and
     * summary callbacks. The camera file operation is also asked to stop the current transfer.
     */
    fun cancelDownload(): Boolean {
        val wasDownloading = isDownloading
        downloadVersion.incrementAndGet()
        isDownloading = false
        CameraManager.getInstance().getCurCamera()?.getFileOperation()?.cancelDownload()
        return wasDownloading
    }

    /**
     * Clears only the cached list for this type, not pbItemInfoList, so the next loadPhotoWall
     * fetches from the camera.
     */
    fun emptyFileList() {
        M15RemoteFileHelper.clearFileList(fileType)
    }

    /**
     * Recover camera session in background:
     * leaves the view untouched and only resets/reconnects the camera state.
     */
    fun recoverCameraSession() {
        // Thumbnail loading is switched off before the disconnect, and the earlier setting is
        // restored only if the new camera connects. A failed disconnect is logged and ignored, so
        // the reconnect is still attempted.
        Thread {
            try {
                val curCamera = CameraManager.getInstance().getCurCamera() ?: return@Thread
                val previousThumbnailState = curCamera.isLoadThumbnail()

                curCamera.setLoadThumbnail(false)
                runCatching {
                    if (curCamera.isConnected()) {
                        curCamera.disconnect()
                    }
                }.onFailure {
                    LogUtils.i("M15 disconnect during recover failed: ${it.message}")
                }

                // Gives the disconnect time to settle before a new camera is created.
                SystemClock.sleep(DISCONNECT_SETTLE_DELAY)

                // Without an SSID the thread ends here, with the camera disconnected and thumbnail
                // loading still off.
                val ssid = M15ConnectionHelper.getCurrentM15Ssid() ?: return@Thread
                runCatching {
                    val recovered = CameraManager.getInstance().createCamera(
                        CameraType.WIFI_CAMERA,
                        ssid,
                        Constants.IP,
                        0,
                        1,
                        CameraAddType.WIFI_CONNECTION_AUTO,
                        "12345678"
                    )
                    if (recovered.connect(true)) {
                        recovered.setLoadThumbnail(previousThumbnailState)
                    }
                }.onFailure {
                    LogUtils.i("M15 reconnect during recover failed: ${it.message}")
                }
            } catch (e: Exception) {
                LogUtils.i("M15 recover session error:${e.message}")
            }
        }.start()
    }

    fun resetCurIndex() {
        curIndex = 1
        isMore = true
        firstLoadRetryDone = false
    }

    /** Load the photo wall for the current file type. */
    fun loadPhotoWall() {
        // When there is no camera, the empty state is shown at once and no version is taken, so an
        // earlier load still in flight can still publish its results.
        val camera = CameraManager.getInstance().getCurCamera()
        val cxFileOp = camera?.fileOperation
        if (camera == null || cxFileOp == null) {
            multiPbView?.setFileListViewVisibility(View.GONE)
            multiPbView?.setNoContentTxvVisibility(View.VISIBLE)
            return
        }

        // Read once per load, and reused later by loadMoreFile and deleteFile.
        supportSegmentedLoading = M15RemoteFileHelper.isSupportSegmentedLoading()

        val requestVersion = loadVersion.incrementAndGet()
        isLoading = true

        Thread {
            // Built on this thread and copied into pbItemInfoList on the main thread.
            val loadedList = ArrayList<M15MultiPbItemInfo>()
            try {
                if (isLoadCanceled(requestVersion)) {
                    return@Thread
                }

                // Three cases, chosen by the count and the cache: a positive count with a cache
                // resumes paging after the cache; a positive count without a cache fetches the
                // first segment; a count of zero fetches the full list.
                if (supportSegmentedLoading) {
                    // A result of -1 (timeout or failure) is thrown into the catch below, so the
                    // load ends with an empty list.
                    fileTotalNum = getFileCountSafely(cxFileOp, fileType)
                    if (fileTotalNum < 0) {
                        throw IllegalStateException("M15 getFileCount timeout")
                    }

                    if (isLoadCanceled(requestVersion)) {
                        return@Thread
                    }

                    val localList = M15RemoteFileHelper.getLocalFileList(fileType)
                    if (fileTotalNum > 0 && !localList.isNullOrEmpty()) {
                        loadedList.addAll(localList)
                        // Paging goes on after the cached files, where getRemoteFile's segments
                        // from index 1 left it.
                        curIndex = localList.size + 1
                        // Example: a count of 120 with 40 cached files gives curIndex 41, and
                        // isMore = 41 < 120 = true.
                        isMore = curIndex < fileTotalNum
                    } else if (fileTotalNum > 0) {
                        // Start segmented loading from the first index again.
                        resetCurIndex()

                        val list = M15RemoteFileHelper.getRemoteFile(cxFileOp, fileType, fileTotalNum, curIndex)
                        if (isLoadCanceled(requestVersion)) {
                            return@Thread
                        }

                        // The result's lastIndex becomes the start index for the next loadMoreFile
                        // call.
                        curIndex = list.lastIndex
                        isMore = list.isMore
                        list.fileList?.let { loadedList.addAll(it) }

                        // Fallback: if the segment came back empty, try the full list
                        if (loadedList.isEmpty()) {
                            val fallbackList = M15RemoteFileHelper.getRemoteFile(cxFileOp, fileType)
                            loadedList.addAll(fallbackList)
                            // After the full list has been fetched there is nothing left to page,
                            // so loadMoreFile returns null.
                            isMore = false
                        }
                        // Caching the first segment means the next load takes the cached branch
                        // and resumes at size + 1.
                        M15RemoteFileHelper.setLocalFileList(loadedList, fileType)
                    } else {
                        // With a count of zero the full list is fetched; curIndex and isMore keep
                        // their earlier values.
                        val list = M15RemoteFileHelper.getRemoteFile(cxFileOp, fileType)
                        if (isLoadCanceled(requestVersion)) {
                            return@Thread
                        }
                        loadedList.addAll(list)
                        M15RemoteFileHelper.setLocalFileList(loadedList, fileType)
                    }
                } else {
                    // Without segmented loading, any non-empty cache is reused as it is, and only
                    // an empty cache makes a call to the camera.
                    val localList = M15RemoteFileHelper.getLocalFileList(fileType)
                    if (!localList.isNullOrEmpty()) {
                        loadedList.addAll(localList)
                    } else {
                        val list = M15RemoteFileHelper.getRemoteFile(cxFileOp, fileType)
                        if (isLoadCanceled(requestVersion)) {
                            return@Thread
                        }
                        loadedList.addAll(list)
                        M15RemoteFileHelper.setLocalFileList(loadedList, fileType)
                    }
                }
            } catch (e: Exception) {
                // Any failure, including the count timeout, leaves an empty list. That list then
                // shows the empty state or starts one reconnect retry.
                LogUtils.i("M15 loadPhotoWall error:${e.message}")
                loadedList.clear()
            }

            // Checked here and again inside the post, because a cancel can happen between posting
            // and running.
            if (isLoadCanceled(requestVersion)) {
                return@Thread
            }

            handler.post {
                if (isLoadCanceled(requestVersion)) {
                    return@post
                }
                isLoading = false
                pbItemInfoList.clear()
                pbItemInfoList.addAll(loadedList)
                if (pbItemInfoList.isEmpty()) {
                    // A retry is scheduled only while firstLoadRetryDone is false.
                    // retryLoadPhotoWall sets it, so a second empty result in the same cycle falls
                    // through to the empty state.
                    if (!firstLoadRetryDone && retryLoadPhotoWall(requestVersion)) {
                        // A reconnect and reload has been scheduled.
                        return@post
                    }
                    multiPbView?.setFileListViewVisibility(View.GONE)
                    multiPbView?.setNoContentTxvVisibility(View.VISIBLE)
                } else {
                    multiPbView?.setNoContentTxvVisibility(View.GONE)
                    multiPbView?.setFileListViewVisibility(View.VISIBLE)
                    // convertList drops items that fail to convert, so the rendered list can be
                    // shorter than pbItemInfoList.
                    multiPbView?.renderList(convertList(pbItemInfoList))
                }
            }
        }.start()
    }

    /**
     * Schedules a reconnect and reload after an empty first load.
     * Reconnecting is tried a bounded number of times; a newer load request cancels it.
     * Returns false when the given load request is no longer current.
     */
    private fun retryLoadPhotoWall(requestVersion: Int): Boolean {
        // A newer load or cancelLoading has replaced this request, so nothing is scheduled and the
        // caller shows the empty state.
        if (requestVersion != loadVersion.get()) {
            return false
        }
        // Set before the delay so that no second retry is scheduled while this one waits.
        firstLoadRetryDone = true
        handler.postDelayed({
            if (requestVersion != loadVersion.get()) {
                return@postDelayed
            }
            // Reconnecting sleeps and blocks, so it runs off the main thread.
            Thread {
                var reconnected = false
                var attempt = 0
                // The loop also stops early once a newer load or cancelLoading bumps the version.
                // A missing camera counts as a failed attempt.
                while (attempt < MAX_RECONNECT_ATTEMPTS && requestVersion == loadVersion.get()) {
                    attempt++
                    val cam = CameraManager.getInstance().getCurCamera()
                    reconnected = cam != null && reconnectCamera(cam)
                    LogUtils.i("M15 retry reconnect attempt=$attempt result=$reconnected")
                    if (reconnected) {
                        break
                    }
                    // The sleep also follows the last failed attempt, before the result is posted.
                    SystemClock.sleep(RECONNECT_RETRY_INTERVAL)
                }
                handler.post {
                    if (requestVersion != loadVersion.get()) {
                        return@post
                    }
                    if (!reconnected) {
                        // Reconnect failed: show the empty state.
                        firstLoadRetryDone = false
                        isLoading = false
                        multiPbView?.setFileListViewVisibility(View.GONE)
                        multiPbView?.setNoContentTxvVisibility(View.VISIBLE)
                        return@post
                    }
                    // Reload from scratch on the new session with thumbnails enabled.
                    resetCurIndex()
                    // resetCurIndex has just cleared the flag, so it is set again here; otherwise
                    // the reload could schedule yet another retry.
                    firstLoadRetryDone = true
                    // Clearing the cache forces the reload to fetch from the camera through the
                    // new session, not reuse the cached list.
                    M15RemoteFileHelper.clearFileList(fileType)
                    // reconnectCamera turns thumbnail loading off, so it is turned back on here
                    // for whichever camera is now current.
                    CameraManager.getInstance().getCurCamera()?.setLoadThumbnail(true)
                    loadPhotoWall()
                }
            }.start()
        }, FIRST_LOAD_RETRY_DELAY)
        return true
    }

    /** Opens playback for the clicked item when the list is in browse mode. */
    fun itemClick(fileItemInfo: MediaItem, position: Int) {
        val operationMode = multiPbView?.operationMode
        // Clicks in other list modes are ignored here. The file handle and the file type are
        // passed to M15VideoActivity as extras.
        if (operationMode == ListMode.MODE_BROWSE) {
            val intent = Intent(activity, M15VideoActivity::class.java)
            intent.putExtra("extra_file_handle", fileItemInfo.id)
            intent.putExtra("extra_file_type", fileType)
            activity.startActivity(intent)
        }
    }

    /** Load more files when scrolling reaches the bottom. Return the appended items, or null when finished. */
    fun loadMoreFile(): List<MediaItem>? {
        // Runs on the caller's thread, and getRemoteFile is called synchronously there.
        val camera = CameraManager.getInstance().getCurCamera()
        val cxFileOp = camera?.fileOperation ?: return null
        if (!isMore) {
            return null
        }
        // Without segmented loading the result is an empty list, not null, so the caller gets no
        // items but no end signal either.
        val list = if (supportSegmentedLoading) {
            val result = M15RemoteFileHelper.getRemoteFile(cxFileOp, fileType, fileTotalNum, curIndex)
            curIndex = result.lastIndex
            isMore = result.isMore
            result.fileList ?: emptyList()
        } else {
            // M15 normal playback loads the complete file directory at once.
            emptyList()
        }
        if (!list.isNullOrEmpty()) {
            // The whole list is written back to the cache, so a later cached load resumes paging
            // at size + 1.
            pbItemInfoList.addAll(list)
            M15RemoteFileHelper.setLocalFileList(pbItemInfoList, fileType)
        }
        return convertList(list)
    }

    /** Batch-delete files and refresh. */
    fun deleteFile(fileItemInfoList: List<MediaItem>) {
        if (fileItemInfoList.isEmpty()) {
            multiPbView?.showMessage("请选择文件")
            return
        }
        val camera = CameraManager.getInstance().getCurCamera()
        // Without a camera the call returns silently, still in edit mode.
        val cxFileOp = camera?.fileOperation ?: return
        multiPbView?.quitEditMode()
        // Looked up here, on the main thread, which alone changes pbItemInfoList.
        val iCatchFiles = fileItemInfoList.associateWith { toICatchFile(it) }
        Thread {
            val deleteFiles = ArrayList<MediaItem>()
            for (itemInfo in fileItemInfoList) {
                // Files are deleted one at a time. A failed delete simply leaves that item out of
                // deleteFiles.
                val result = cxFileOp.deleteFile(iCatchFiles.getValue(itemInfo))
                if (result) {
                    deleteFiles.add(itemInfo)
                }
            }

            handler.post {
                if (deleteFiles.isNotEmpty()) {
                    // Items are removed by file handle. Failed deletes stay in the list and the
                    // cache.
                    removeLocal(deleteFiles)
                    M15RemoteFileHelper.setLocalFileList(pbItemInfoList, fileType)

                    // With segmented loading, the cache is cleared and a full load restarts paging
                    // from index 1 against the camera's new contents.
                    if (supportSegmentedLoading) {
                        resetCurIndex()
                        M15RemoteFileHelper.clearFileList(fileType)
                        loadPhotoWall()
                    } else {
                        if (pbItemInfoList.isEmpty()) {
                            multiPbView?.setFileListViewVisibility(View.GONE)
                            multiPbView?.setNoContentTxvVisibility(View.VISIBLE)
                        } else {
                            multiPbView?.renderList(convertList(pbItemInfoList))
                        }
                    }
                } else {
                    // Shown only when every delete in the batch failed.
                    multiPbView?.showMessage("删除失败")
                }
            }
        }.start()
    }

    /**
     * Batch-download files into the local video or picture folder and save a copy to the album.
     * Progress is estimated from the bytes written so far against the expected size, with a
     * slowly rising floor, and stays below 100 until the file is done.
     * Only one batch runs at a time; a request while downloading is refused with a message.
     */
    fun download(fileItemInfoList: List<MediaItem>) {
        if (fileItemInfoList.isEmpty()) {
            multiPbView?.showMessage("请选择文件")
            return
        }
        // Only the flag is checked. cancelDownload clears it at once, so a new batch can start as
        // soon as the old one is canceled.
        if (isDownloading) {
            multiPbView?.quitEditMode()
            multiPbView?.showMessage("当前正在下载，请等待下载完成再操作")
            return
        }

        val camera = CameraManager.getInstance().getCurCamera()
        val cxFileOp = camera?.fileOperation
        if (cxFileOp == null) {
            multiPbView?.showMessage("设备未连接")
            return
        }

        multiPbView?.quitEditMode()
        val downloadRequestVersion = downloadVersion.incrementAndGet()
        isDownloading = true
        // Looked up here, on the main thread, which alone changes pbItemInfoList.
        val iCatchFiles = fileItemInfoList.associateWith { toICatchFile(it) }
        Thread {
            // File types 2 and 16 go to the video folder; every other type goes to the picture
            // folder.
            val isVideoType = fileType == 2 || fileType == 16
            val baseDir = getDownloadRootDir(isVideoType)
            if (!baseDir.exists()) {
                baseDir.mkdirs()
            }
            var successCount = 0
            var skippedCount = 0
            // Marks each item as done or as starting at 0 before any transfer begins. The Handler
            // runs posts in order, so these marks come before the per-file updates posted by the
            // loop below.
            handler.post {
                for (itemInfo in fileItemInfoList) {
                    if (isDownloadedFile(File(baseDir, itemInfo.thumbnailPath), itemInfo.dateTaken)) {
                        multiPbView?.onDownloadProgress(itemInfo.id, false, true, 100)
                    } else {
                        multiPbView?.onDownloadProgress(itemInfo.id, true, false, 0)
                    }
                }
            }
            try {
                for (itemInfo in fileItemInfoList) {
                    // After a cancel, the loop runs through the remaining items without doing
                    // anything, so the finally block still runs and the summary is skipped.
                    if (isDownloadCanceled(downloadRequestVersion)) {
                        continue
                    }
                    val iCatchFile = iCatchFiles.getValue(itemInfo)
                    val localFile = File(baseDir, iCatchFile.getFileName())
                    val albumFile = File(baseDir, "album_${iCatchFile.getFileName()}")
                    // The canonical-path check rejects names from the camera that resolve outside
                    // baseDir, such as one starting with "../". Those items are marked failed and
                    // skipped.
                    if (!isInsideDir(baseDir, localFile) || !isInsideDir(baseDir, albumFile)) {
                        LogUtils.i("M15 download skipped, invalid file name:${iCatchFile.getFileName()}")
                        handler.post {
                            multiPbView?.onDownloadProgress(iCatchFile.getFileHandle(), false, false, 0)
                        }
                        continue
                    }
                    // A file already present at full size counts as skipped and is not downloaded
                    // again.
                    if (isDownloadedFile(localFile, iCatchFile.getFileSize())) {
                        skippedCount++
                        handler.post {
                            multiPbView?.onDownloadProgress(iCatchFile.getFileHandle(), false, true, 100)
                        }
                        continue
                    }
                    // Removes a partial file left by an earlier attempt so the download starts
                    // clean.
                    deleteIncompleteFile(localFile, iCatchFile.getFileSize())
                    currentDownloadFile = localFile
                    currentDownloadFileSize = iCatchFile.getFileSize()
                    val monitoring = AtomicBoolean(true)
                    val progressThread = Thread {
                        // Starting at -1 means the first computed percent is always posted.
                        var lastPercent = -1
                        // Estimated progress: the larger of the bytes written and a slowly rising
                        // floor, kept below 100 until the download ends.
                        var synthPercent = 1
                        while (monitoring.get() && !isDownloadCanceled(downloadRequestVersion)) {
                            try {
                                val byteRatio = if (localFile.exists() && iCatchFile.getFileSize() > 0) {
                                    ((localFile.length() * 100) / iCatchFile.getFileSize()).toInt()
                                        .coerceIn(0, 99)
                                } else {
                                    0
                                }
                                if (synthPercent < 95) {
                                    synthPercent++
                                }
                                val percent = maxOf(byteRatio, synthPercent).coerceIn(1, 99)
                                // Only rising values are posted, so the shown progress never goes
                                // backwards.
                                if (percent > lastPercent) {
                                    handler.post {
                                        multiPbView?.onDownloadProgress(iCatchFile.getFileHandle(), true, false, percent)
                                    }
                                    lastPercent = percent
                                }
                                Thread.sleep(200)
                            } catch (ignored: Exception) {
                                // An interrupt or any other error ends the monitor; the download
                                // itself goes on.
                                break
                            }
                        }
                    }
                    progressThread.start()

                    // Blocks until the transfer ends. The monitor thread reports progress
                    // meanwhile.
                    val success = cxFileOp.downloadFile(iCatchFile, localFile.getAbsolutePath())
                    monitoring.set(false)
                    try {
                        // The monitor sleeps 200 ms per tick, so 300 ms usually covers one tick
                        // before the final state is posted.
                        progressThread.join(300)
                    } catch (ignored: Exception) {
                    }

                    val requestCanceled = isDownloadCanceled(downloadRequestVersion)
                    // Success needs the SDK result, a request that was not canceled, and a local
                    // file at least the expected size.
                    if (success && !requestCanceled && isDownloadedFile(localFile, iCatchFile.getFileSize())) {
                        successCount++

                        localFile.copyTo(albumFile, overwrite = true)

                        if (isVideoType) {
                            MediaSaver.saveVideoToAlbum2(activity, albumFile.getAbsolutePath(), BreakthroughApp.getVideoFolderName())
                        } else {
                            MediaSaver.saveImgToAlbum2(activity, albumFile.getAbsolutePath(), BreakthroughApp.getPicFolderName())
                        }
                        albumFile.delete()
                        handler.post {
                            multiPbView?.onDownloadProgress(iCatchFile.getFileHandle(), false, true, 100)
                        }
                    } else {
                        deleteIncompleteFile(localFile, iCatchFile.getFileSize())
                        // A canceled file is cleaned up without a failure callback.
                        if (!requestCanceled) {
                            handler.post {
                                multiPbView?.onDownloadProgress(iCatchFile.getFileHandle(), false, false, 0)
                            }
                        }
                    }
                    // The file is settled at this point, so the finally block has nothing to clean
                    // up for it.
                    currentDownloadFile = null
                    currentDownloadFileSize = 0
                }
            } finally {
                // Non-null only when an exception left a file half-written. It is deleted if it is
                // incomplete.
                currentDownloadFile?.let { deleteIncompleteFile(it, currentDownloadFileSize) }
                currentDownloadFile = null
                currentDownloadFileSize = 0
                isDownloading = false
            }

            // A canceled batch ends without a summary.
            if (isDownloadCanceled(downloadRequestVersion)) {
                return@Thread
            }
            // Example: 5 selected, 2 already present, 2 downloaded and 1 failed shows 2/5 with 2
            // already existing.
            handler.post {
                multiPbView?.showMessage(
                    "下载完成 $successCount/${fileItemInfoList.size}，已存在 $skippedCount")
            }
        }.start()
    }

    /**
     * Tears down the current camera and builds a new one with the same parameters as
     * recoverCameraSession. Any Throwable, or a missing SSID, gives false. Thumbnail loading is
     * left off; retryLoadPhotoWall turns it back on after a success.
     */
    private fun reconnectCamera(camera: MyCamera): Boolean {
        val ssid = M15ConnectionHelper.getCurrentM15Ssid() ?: return false
        return try {
            camera.setLoadThumbnail(false)
            camera.disconnect()
            SystemClock.sleep(DISCONNECT_SETTLE_DELAY)
            val recovered = CameraManager.getInstance().createCamera(
                CameraType.WIFI_CAMERA,
                ssid,
                Constants.IP,
                0,
                1,
                CameraAddType.WIFI_CONNECTION_AUTO,
                "12345678"
            )
            val success = recovered.connect(true)
            if (success) {
                // Gives the new session time to settle before the reload uses it.
                SystemClock.sleep(RECONNECT_SETTLE_DELAY)
            } else {
                LogUtils.i("M15 retry reconnect failed")
            }
            success
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Items that toMediaItem cannot map are skipped, so the result can be shorter than the input.
     */
    private fun convertList(list: List<M15MultiPbItemInfo>): List<MediaItem> {
        val result = ArrayList<MediaItem>()
        for (itemInfo in list) {
            val item = toMediaItem(itemInfo)
            if (item != null) {
                result.add(item)
            }
        }
        return result
    }

    /** Map an M15 ICatchFile to the generic [MediaItem]. Returns null on failure. */
    private fun toMediaItem(itemInfo: M15MultiPbItemInfo): MediaItem? {
        return try {
            val iCatchFile = itemInfo.iCatchFile
            // A null path or name becomes an empty string. The time comes from parseFileTime and
            // the thumbnail URI from TutkUriUtil.
            MediaItem(
                iCatchFile.getFileHandle(),
                iCatchFile.getFileType(),
                iCatchFile.getFilePath() ?: "",
                iCatchFile.getFileName() ?: "",
                iCatchFile.getFileSize(),
                parseFileTime(iCatchFile),
                iCatchFile.getFrameRate(),
                iCatchFile.getFileWidth().toInt(),
                iCatchFile.getFileHeight().toInt(),
                iCatchFile.getFileProtection(),
                iCatchFile.getFileDuration(),
                TutkUriUtil.getTutkThumbnailUri(iCatchFile)
            )
        } catch (e: Exception) {
            LogUtils.i("M15 convert file error:${e.message}")
            null
        }
    }

    /** Reverse-lookup the ICatchFile by id; fall back to a rebuilt file when not found. */
    private fun toICatchFile(item: MediaItem): ICatchFile {
        // A linear search of pbItemInfoList, so callers must run it on the main thread.
        for (itemInfo in pbItemInfoList) {
            val iCatchFile = itemInfo.iCatchFile
            if (iCatchFile.getFileHandle() == item.id) {
                return iCatchFile
            }
        }
        // The rebuilt file takes its fields from the MediaItem, in the order the constructor
        // expects.
        return ICatchFile(item.id, item.type, item.filePath, item.thumbnailPath, item.dateTaken)
    }

    private fun removeLocal(deletedItems: List<MediaItem>) {
        if (deletedItems.isEmpty()) {
            return
        }
        // A hash set keeps each lookup constant-time; matching entries are removed in place
        // through the iterator.
        val deletedIds = deletedItems.map { it.id }.toHashSet()
        val iterator = pbItemInfoList.iterator()
        while (iterator.hasNext()) {
            val iCatchFile = iterator.next().iCatchFile
            if (deletedIds.contains(iCatchFile.getFileHandle())) {
                iterator.remove()
            }
        }
    }

    private fun getFileCountSafely(operation: FileOperation, type: Int): Int {
        val future = fileCountExecutor.submit(Callable {
            M15RemoteFileHelper.getFileCount(operation, type)
        })
        return try {
            // A timeout, an interrupt, or an exception thrown by getFileCount all end up in the
            // catch and give -1.
            future.get(FILE_COUNT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            // cancel(true) interrupts the worker thread; if the call ignores the interrupt, later
            // count requests queue behind it.
            future.cancel(true)
            -1
        }
    }

    /**
     * Tries the file name, then the path, then the device date string; returns 0 when none of them
     * parses.
     */
    private fun parseFileTime(iCatchFile: ICatchFile): Long {
        var dateTime = parseTimeFromFileText(iCatchFile.getFileName())
        if (dateTime > 0) {
            return dateTime
        }
        dateTime = parseTimeFromFileText(iCatchFile.getFilePath())
        if (dateTime > 0) {
            return dateTime
        }
        return parseDeviceDateToTime(iCatchFile.getFileDate())
    }

    private fun parseTimeFromFileText(text: String?): Long {
        if (text.isNullOrEmpty()) {
            return 0
        }
        // Non-digit characters are dropped, so digits separated by underscores or other characters
        // join into one run.
        val digits = StringBuilder()
        for (i in text.indices) {
            val c = text[i]
            if (Character.isDigit(c)) {
                digits.append(c)
            }
        }
        if (digits.length < 14) {
            return 0
        }
        // Strict parsing in the default time zone rejects impossible values, such as month 13, so
        // the scan moves on to the next window.
        val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        sdf.isLenient = false
        // Every 14-digit window is tried in turn; 16 digits give windows at offsets 0, 1 and 2.
        // The first valid one wins.
        for (start in 0..digits.length - 14) {
            val patternText = digits.substring(start, start + 14)
            try {
                return sdf.parse(patternText)?.time ?: 0
            } catch (ignored: Exception) {
                // Continue scanning for a 14-digit date/time sequence.
            }
        }
        return 0
    }

    private fun parseDeviceDateToTime(fileDate: String?): Long {
        if (fileDate.isNullOrEmpty()) {
            return 0
        }
        return try {
            // The text must match exactly, with a literal T between date and time; anything else
            // gives 0.
            val sdf = SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.getDefault())
            sdf.isLenient = false
            sdf.parse(fileDate)?.time ?: 0
        } catch (e: Exception) {
            0
        }
    }

    private fun getDownloadRootDir(isVideoType: Boolean): File {
        return if (isVideoType) {
            // Downloads go to a "video" or "pic" folder under the loop folder.
            File(BreakthroughApp.getLoopFolderName(), "video")
        } else {
            File(BreakthroughApp.getLoopFolderName(), "pic")
        }
    }

    private fun isInsideDir(dir: File, file: File): Boolean {
        return try {
            val basePath = dir.canonicalPath
            // The trailing separator stops a sibling folder whose name only begins the same way,
            // such as "video2" next to "video", from passing the check.
            val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
            file.canonicalPath.startsWith(prefix)
        } catch (e: IOException) {
            // A path that cannot be resolved counts as outside, so that item is skipped.
            false
        }
    }

    /**
     * An expected size of zero or less accepts any existing file. Otherwise the length must reach
     * the expected size: with 1000 expected, 1000 passes and 999 fails.
     */
    private fun isDownloadedFile(file: File, expectedSize: Long): Boolean {
        return file.exists() &&
            file.isFile &&
            (expectedSize <= 0 || file.length() >= expectedSize)
    }

    /**
     * Complete files are kept. With an expected size of zero or less, an existing file is never
     * deleted.
     */
    private fun deleteIncompleteFile(file: File, expectedSize: Long) {
        if (file.exists() && !isDownloadedFile(file, expectedSize)) {
            file.delete()
        }
    }

    /**
     * True once cancelLoading or a newer loadPhotoWall call has moved the counter past this
     * request's value.
     */
    private fun isLoadCanceled(requestVersion: Int): Boolean {
        return requestVersion != loadVersion.get()
    }

    /**
     * True once cancelDownload or a newer batch has moved the counter past this request's value.
     */
    private fun isDownloadCanceled(requestVersion: Int): Boolean {
        return requestVersion != downloadVersion.get()
    }

}
