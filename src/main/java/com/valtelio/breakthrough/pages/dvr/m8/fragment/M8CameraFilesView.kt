/*
 * Shows files in a grid, listed either from the connected device through DeviceApi or from a local
 * folder, and lets the user select, download, delete and open them. Lists arrive asynchronously
 * (from a worker thread for local folders, from a DeviceApi observer for device lists) and are
 * posted as messages to a Handler, whose handleFileMessage rebuilds mFileList and refreshes
 * FileAdapter. Downloads go through the shared DownloadManager: downloadFile maps each
 * DownloadTask to its M8FileInfo in downloadTasks, and downloadListener updates that file's
 * progress on the handler. When a download finishes, the listener renames the file, copies it to
 * the type's local folder and saves it to the album. The downloading flag is set when a download
 * starts and cleared when one finishes successfully; while it is true, refreshFiles and
 * deleteSelectedFiles do nothing.
 */
package com.valtelio.breakthrough.pages.dvr.m8.fragment

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.DeviceApi
import com.autonavi.amap.mapcore.tools.GlMapUtil
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.network.ApiConstants
import com.valtelio.breakthrough.pages.dvr.m8.activity.M8FileActivity
import com.valtelio.breakthrough.pages.dvr.m8.activity.M8MainActivity
import com.valtelio.breakthrough.pages.dvr.m3.activity.PhotoBrowserActivity
import com.valtelio.breakthrough.pages.dvr.m8.activity.VideoPlayActivity
import com.valtelio.breakthrough.pages.dvr.m8.bean.DvrM8FileSection
import com.valtelio.breakthrough.pojo.m8.M8BaseResponse
import com.valtelio.breakthrough.pojo.m8.M8FileInfo
import com.valtelio.breakthrough.widgets.SquareProgressBar
import app.settings2.DateUtils
import app.settings2.DeviceModels
import app.settings2.MediaFiles
import app.settings2.MediaSaver
import video.ffmpeg.DownloadManager
import video.ffmpeg.DownloadTask
import dvr.connect.FileActionCallback
import com.bumptech.glide.load.engine.DiskCacheStrategy
import video.ffmpeg.FileTypeUtils
import net.ellazo.SilentObserver
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import util.FileUtils
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date

/**
 * There is no (Context, AttributeSet) constructor, so this view can only be built in code with a
 * path, remote flag, callback and type, not inflated from XML; the lint suppression covers that.
 */
@SuppressLint("ViewConstructor")
class M8CameraFilesView : RelativeLayout {
    /**
     * =====     构造方法       =====
     */
    constructor(
        context: Context?,
        path: String?,
        isRemoteFile: Boolean,
        listener: RefreshCallback?,
        fileType: Int
    ) : this(context, null, path, isRemoteFile, listener, fileType)

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        path: String?,
        isRemoteFile: Boolean,
        listener: RefreshCallback?,
        fileType: Int
    ) : this(context, attrs, 0, path, isRemoteFile, listener, fileType) {
        // Only this constructor calls init. It runs after the seven-argument constructor has
        // already created handler and adapter, so init can attach that adapter to the
        // RecyclerView. fileType is stored as storageType.
        init(context, path, isRemoteFile, fileType)
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        path: String?,
        isRemoteFile: Boolean,
        listener: RefreshCallback?,
        fileType: Int
    ) : super(context, attrs, defStyleAttr) {
        // Kotlin runs the property initializers before this body, so mFileList, downloadTasks and
        // the listeners already exist when the adapter is built from mFileList.
        this.listener = listener
        handler = MyHandler(this)
        adapter = FileAdapter(
            context,
            this,
            isRemoteFile,
            R.layout.header_dvr_file,
            R.layout.item_dvr_file,
            mFileList
        )
    }


    /**
     * Handler() binds to the looper of the thread that constructs the view. The weak reference
     * lets the view be collected while messages are still queued; a message that arrives after
     * that finds null and is ignored.
     */
    class MyHandler(monitorView: M8CameraFilesView) : Handler() {
        private val viewRef: WeakReference<M8CameraFilesView> = WeakReference(monitorView)
        override fun handleMessage(msg: Message) {
            val editFilesView = viewRef.get()
            editFilesView?.handleFileMessage(msg)
        }
    }

    /**
     * =====     变量成员       =====
     */
    private lateinit var progressDialog: ProgressDialog
    /**
     * Built in the seven-argument constructor over mFileList; every row change in this class goes
     * through it, by position or as a full data-set change.
     */
    private val adapter: FileAdapter
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private var callback: FileActionCallback? = null
    private var context: Context? = null
    private var currentPath: String? = null
    private var isRemoteFile = false
    private var isSelectMode = false
    /**
     * Keyed by each DownloadTask created in downloadFile and used by downloadListener to find the
     * file a callback belongs to. Entries are added and never removed in this class, so the finish
     * toast and cancelAllDownloads see every task started here.
     */
    private val downloadTasks = HashMap<DownloadTask, M8FileInfo>()
    /**
     * Called on pull-to-refresh; the view itself does not reload on a pull, the callback decides.
     */
    private val listener: RefreshCallback?
    private val dateFormat = "yyyy-MM-dd HH:mm:ss"
    /**
     * Filled by downloadSelectedFiles with the positions of the batch's selected rows;
     * downloadFile reads the entry at currentIndex.
     */
    private val selectedPositions = ArrayList<Int>() //已被选中item位置集
    private var storageType = 0  //当前文件类型

    /**
     * =====      列表数据      =====
     */
    var mFileList = ArrayList<DvrM8FileSection>()
    /**
     * Holds the latest list from the local scan or the M8 JSON response; the non-M8 device path
     * posts its array without storing it here.
     */
    var m8FileInfoList: ArrayList<M8FileInfo>? = ArrayList()
    /**
     * Thumbnails are loaded in FileAdapter.convert only while this is true; refreshFiles sets it
     * and setRefreshStatus can set it from outside.
     */
    private var refreshStatus = false

    /**
     * 批量遍历下载相关
     */
    private var downloading = false // M8 批量下载  标记
    /**
     * Advanced by handler2 once per successful download finish and reset only when a new batch
     * starts with no download running.
     */
    private var currentIndex = 0    // M8 批量下载 索引

    /**
     * MyHandler instance; all list rebuilds and download-state changes are posted through it so
     * they run on its looper.
     */
    private val handler: Handler
    /**
     * Bound to the main looper. Each message, sent from onFinish, only advances currentIndex.
     */
    private val handler2: Handler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        private val viewRef: WeakReference<M8CameraFilesView> = WeakReference(this@M8CameraFilesView)
        override fun handleMessage(msg: Message) {
            currentIndex ++
        }
    }

    /**
     * Rebinds every row so each checkbox's visibility follows the new mode; the checked flags on
     * the files are kept.
     */
    fun setSelectMode(selectMode: Boolean) {
        isSelectMode = selectMode
        adapter.notifyItemRangeChanged(0, mFileList.size)
    }

    fun setRefreshStatus(refreshStatus: Boolean) {
        this.refreshStatus = refreshStatus
    }

    /**
     * =====    下载文件回调消息       =====
     */
    private val downloadListener: DownloadManager.DownloadListener = object : DownloadManager.DownloadListener {
        // Marks the file as downloading and records its first progress value on the handler
        // thread, without redrawing its row; the next progress callback redraws it.
        override fun onStart(task: DownloadTask) {
            handler.post {
                downloading = true
                LogUtils.w("M8CameraFilesView", "onDownloadStart: download：" + task.pathName)
                val m8FileInfo = downloadTasks[task]
                if (m8FileInfo != null) {
                    m8FileInfo.downloading = true
                    m8FileInfo.downloadProgress = task.progress
                }
            }
        }

        // Called by DownloadManager for each task; the work is posted to the handler so the list
        // and file flags change on one thread.
        override fun onFinish(
            task: DownloadTask,
            result: Boolean
        ) {
            LogUtils.w("M8CameraFilesView", "onDownloadEnd:result = download $result")
            // Only a successful result goes on to the renaming, copying and album saving below; a
            // failed one leaves the file's flags as they were.
            if (!result) return
            handler.post {
                // Sent before the state reset so currentIndex moves to the next position of the
                // batch.
                handler2.sendEmptyMessage(1)//批量下载时,项目的下载状态信号变更消息
                downloading = false
                val m8FileInfo = downloadTasks[task]
                if (m8FileInfo != null) {
                    m8FileInfo.downloading = false
                    m8FileInfo.downloadProgress = 0
                }
                DownloadManager.getInstance().remove(task)
                // Stays true only when no file in downloadTasks is still marked downloading; then
                // the finish toast is shown once for the batch.
                var finished = true

                for (downloadTask in downloadTasks.values) {
                    if (downloadTask.downloading) {
                        finished = false
                        break
                    }
                }
                var newFileName : String? = null
                var filePath = task.pathName
                LogUtils.i("M8CameraFilesView", "path name: ${task.pathName}\nfile path: ${task.filePath}")

                if (m8FileInfo != null) {
                    val cameraName: String?
                    if (DeviceModels.isM8Device()){
                        cameraName = cameraNameToCode(m8FileInfo.cameraType)
                        val fileTime = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date(m8FileInfo.createTime))
                        // Name is the file's createTime formatted as yyyyMMdd_HHmmss, an
                        // underscore and the camera code, with the extension added below.
                        newFileName = "${fileTime}_${cameraName}"//文件名
                    }else {
                        cameraName = cameraNameToCodeOne(m8FileInfo.cameraType)

                        // A name of at least 14 characters keeps everything before its last dot,
                        // e.g. FILE0001_ABCDE.MP4 becomes FILE0001_ABCDE_ plus the code; a shorter
                        // name leaves an empty stem, so only the extension is left.
                        newFileName = if (m8FileInfo.name.length>=14){
                            val preName = m8FileInfo.name.substring(0, m8FileInfo.name.lastIndexOf("."))
                            preName +"_"+cameraName //文件名
                        }else{
                            ""
                        }
                    }

                    LogUtils.i("dvrlog","----文件后缀--"+task.pathName.substring(task.pathName.lastIndexOf(".")))
                    // The extension is taken from the downloaded path after its last dot, e.g.
                    // .mp4, so the renamed file keeps the type it was saved with.
                    newFileName += task.pathName.substring(task.pathName.lastIndexOf(".")) //添加文件后缀
                    val oldFileName = task.pathName
                    val newFile = File(oldFileName)
                    // Directory part of the downloaded path including its trailing slash, so
                    // appending the new name gives a sibling path.
                    val fileDir = task.pathName.substring(0, task.pathName.lastIndexOf("/") + 1)
                    val targetPath = fileDir + newFileName
                    // The rename happens only when the new path resolves inside the same
                    // directory; a camera code or name that leads elsewhere, e.g. through ..
                    // segments, leaves the file under its downloaded name.
                    if (isInsideDir(File(fileDir), File(targetPath))) {
                        filePath = targetPath
                        newFile.renameTo(File(filePath))
                    }
                }

                // A copy stays in the folder the album's page of this type lists (the album takes the download itself)
                File(filePath).copyTo(File(localDir(storageType), File(filePath).name), true)
                //判断保存的路径
                val savePath: String = when (currentPath) {
                    "/" -> BreakthroughApp.picBasePath
                    "/lock" -> BreakthroughApp.lockDir
                    else -> BreakthroughApp.cacheFolderName
                }
                // The album call is chosen by the type of task.filePath, while the file handed
                // over is the possibly renamed filePath.
                val saveResult = if (FileTypeUtils.isPhotoType(task.filePath)){
                    MediaSaver.saveImgToAlbum2(context,filePath,savePath)
                }else{
                    MediaSaver.saveVideoToAlbum2(context,filePath,savePath)
                }
                // The toast reports the save result of this last file only, with the count of all
                // entries in downloadTasks.
                if (finished) {
                    val resultMsg = if (saveResult) {
                        GlMapUtil.getString(context, R.string.save_success)
                    } else {
                        GlMapUtil.getString(context, R.string.save_failed)
                    }
                    ToastUtils.showShort("共" + downloadTasks.values.size + "个文件 " + resultMsg )
                }
                // isExist is set so the row can show its downloaded state; convert recomputes it
                // from disk on the next bind.
                if (m8FileInfo != null) {
                    m8FileInfo.isExist = true
                    adapter.notifyItemChanged(rowOf(m8FileInfo))
                }
            }
        }

        // May fire often; each call updates the file's progress and redraws only that file's row,
        // found by rowOf.
        override fun onProgress(
            task: DownloadTask,
            progress: Int
        ) {
            LogUtils.w("M8CameraFilesView", "onDownloadProgress:progress = $progress")
            handler.post {
                val m8FileInfo = downloadTasks[task]
                if (m8FileInfo != null) {
                    m8FileInfo.downloading = true
                    m8FileInfo.downloadProgress = progress
                    adapter.notifyItemChanged(rowOf(m8FileInfo))
                }
            }
        }
    }
    /*===============================
      =====         函数        ======
      ===============================*/
    private fun handleFileMessage(msg: Message) {
        // Only MSG_RESULT_OK is sent in this class; the other codes are handled when some other
        // sender posts them.
        when (msg.what) {
            MSG_RESULT_OK -> {
                swipeRefreshLayout.isRefreshing = false
                mFileList.clear()
                var file: DvrM8FileSection
                if (!isRemoteFile) {
                    // A local scan sends an ArrayList, the M8 path a Gson-parsed List and the
                    // non-M8 device path a sorted Array, so the cast follows isRemoteFile and the
                    // device model.
                    for (fileInfo in msg.obj as ArrayList<M8FileInfo>) {
                        LogUtils.i("dvrlog", "------本地文件信息：$fileInfo")
                        // Every entry is added as a non-header section, so the list built here has
                        // no date headers.
                        file = DvrM8FileSection(false, fileInfo)
                        mFileList.add(file) // Add to list of media files
                    }
                } else {
                    if (DeviceModels.isM8Device()){
                        for (fileInfo in msg.obj as List<M8FileInfo>) {
                            LogUtils.i("dvrlog", "----远程文件信息--$fileInfo")
                            file = DvrM8FileSection(false, fileInfo)
                            mFileList.add(file) // Add to list of media files
                        }
                    }else{
                        val fileInfos = msg.obj as Array<M8FileInfo>
                        for (fileInfo in fileInfos) {
                            LogUtils.i("dvrlog", "----远程文件信息--$fileInfo")
                            file = DvrM8FileSection(false, fileInfo)
                            mFileList.add(file) // Add to list of media files
                        }
                    }
                }
                // A full rebind, since the whole list was replaced; M8MainActivity then clears its
                // own select-all state to match the new list.
                adapter.notifyDataSetChanged()
                if (context is M8MainActivity) {
                    (context as M8MainActivity).resetSelection()
                }
            }
            // The dialog is created in init with the deleting-files message and cannot be
            // cancelled by the user.
            MSG_RESULT_START -> progressDialog.show()
            MSG_RESULT_END -> progressDialog.dismiss()
            MSG_RESULT_REFRESH -> refreshFiles()
            // Starts a download for each file in the list; downloadFile skips directories, files
            // that exist locally and files already downloading.
            DOWNLOAD_RESULT_END -> {
                for (info in msg.obj as List<M8FileInfo>) {
                    downloadFile(info)
                }
            }
            else -> {}
        }
    }

    /**
     * Builds the local target path, replaces any earlier task for that path, rewrites the link to
     * the device address and queues a new DownloadTask whose callbacks go to downloadListener.
     */
    private fun downloadFile(fileInfo: M8FileInfo) {
        //跳过目录、已下载和下载中的文件
        if (fileInfo.isDirectory || fileInfo.isExist || fileInfo.downloading) {
            return
        }
        val cameraName: String?
        if (DeviceModels.isM8Device()){
            cameraName = cameraNameToCode(fileInfo.cameraType)
        }else{
            cameraName = cameraNameToCodeOne(fileInfo.cameraType)
        }

        // The app's external files folder named M8; every download lands here before being renamed
        // and copied.
        val baseDir = BreakthroughApp.getContext2().getExternalFilesDir("M8")
            ?.path
        val filePath =
            baseDir + File.separator + fileInfo.name
        // Inserts the camera code before each dot followed by j, p, m or t, e.g. clip.mp4 with
        // code C becomes clip_C.mp4. Every such pair in the name is changed, not only the one that
        // starts the extension.
        val filePath2 = filePath.replace(".j", "_${cameraName}.j")
            .replace(".p", "_${cameraName}.p")
            .replace(".m", "_${cameraName}.m")
            .replace(".t", "_${cameraName}.t")
        LogUtils.i("file path: $filePath2")
        // Stops when the path with the inserted code resolves outside baseDir, so nothing is
        // written elsewhere.
        if (!isInsideDir(File(baseDir.toString()), File(filePath2))) {
            return
        }

        // DownloadManager is shared, so a task for the same path may exist from an earlier call;
        // it is dropped and replaced by the new one.
        val oldDownloadTask = DownloadManager.getInstance().find(filePath2)
        LogUtils.i("file path old: $oldDownloadTask")

        if (null != oldDownloadTask) {
            DownloadManager.getInstance().remove(oldDownloadTask)
            val oldFileInfo = downloadTasks[oldDownloadTask]
            if (null != oldFileInfo) {
                oldFileInfo.downloading = false
                oldFileInfo.downloadProgress = 0
                // Redraws the row stored at currentIndex of the current batch, not the row found
                // by rowOf.
                adapter.notifyItemChanged(selectedPositions[currentIndex])
            }
        }

        // The device reports links under a fixed host prefix; ApiConstants.M8_URL is put in its
        // place so the phone can reach the file.
        val url = fileInfo.downLoadLink.replace("http://0.0.0.0:8082/", ApiConstants.M8_URL)


        // The same path is passed as both the task's name and its file path, which is why find
        // above can locate it by filePath2.
        val newTask = DownloadTask(filePath2, downloadListener, url, filePath2)
        downloadTasks.put(newTask, fileInfo)
        fileInfo.downloading = true
        // The flags are set before the task is added, so a second call for the same file returns
        // early at the downloading check.
        fileInfo.downloadProgress = newTask.progress
        DownloadManager.getInstance().add(newTask)
    }

    // The phone's folder of a type's files: the album lists it, a download of that type is copied into it
    private fun localDir(storageType: Int): String = when (storageType) {
        1 -> BreakthroughApp.picDirName
        2 -> BreakthroughApp.getVideoDir()
        else -> BreakthroughApp.cacheDir
    }

    // The list row showing the file (its own row, whichever file of a batch is downloading)
    private fun rowOf(fileInfo: M8FileInfo): Int = mFileList.indexOfFirst { it.file === fileInfo }

    /**
     * Both paths are made canonical before comparing, and the directory gets a trailing separator.
     * For directory /a/b, /a/b/c passes while /a/bc and /a/b itself fail. An IOException while
     * resolving counts as outside.
     */
    private fun isInsideDir(dir: File, target: File): Boolean {
        return try {
            target.canonicalPath.startsWith(dir.canonicalPath + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Queues a download for each checked, non-header row whose file is not yet on the phone.
     */
    fun downloadSelectedFiles() {
        val mSelectFiles: MutableList<M8FileInfo> =
            ArrayList()
        //未在下载时,重置 索引和 被选中item位置集
        if (!downloading) {
            // Positions from a batch still running are kept, so new positions are appended behind
            // them and currentIndex keeps its meaning.
            selectedPositions.clear()  //清空 被选 item 位置集
            currentIndex = 0   //重置 下载索引
        }
        // Headers are skipped, and rows whose file already exists are never added, so they are
        // neither queued nor counted in selectedPositions.
        for ((j, file) in mFileList.withIndex()) {
            if (file.file.isChecked && !file.file.isExist && !file.isHeader) {
                mSelectFiles.add(file.file)
                selectedPositions.add(j)
            }
        }

        //重置全选标记位
        if (context is M8FileActivity) {
            (context as M8FileActivity).resetSelection()
        }

        // The selection flags were read above, so clearing the activity's select-all state first
        // does not change which files are queued.
        for (info in mSelectFiles) {
            if (!info.downloading) {  //只需要判断 downloading 看是否在执行
                downloadFile(info)
            }
        }

        //重置全选标记位
        if (context is M8FileActivity) {
            (context as M8FileActivity).resetSelection()
        }
    }

    /**
     * Picks the largest unit the size reaches and keeps one decimal by cutting the float's text
     * after the first digit past the dot, without rounding. For example, 1,572,864 bytes gives
     * 1.5MB, 3,221,225,472 gives 3.0GB, 1,536 gives 1.5KB and 500 gives 500B.
     */
    private fun formatSize(bytes: Long): String {
        var hrSize: String
        val gb = bytes / (1024 * 1024 * 1024).toFloat()
        if (bytes >= 1024 * 1024 * 1024) {
            // The appended zeros keep the substring end within the string; the end index is the
            // dot position plus two, one digit after the dot.
            var gbf = (gb.toString() + "000").substring(
                0,
                gb.toString().indexOf(".") + 2 // 添加GB的时候取小数点后一位
            )
            gbf += "GB"
            hrSize = gbf
        } else {
            val mb = bytes / (1024 * 1024).toFloat()
            if (bytes >= 1024 * 1024) {
                var mbf = (mb.toString() + "000").substring(
                    0,
                    mb.toString().indexOf(".") + 2 // 添加MB的时候取小数点后一位
                )
                mbf += "MB"
                hrSize = mbf
            } else {
                val kb = bytes / 1024.toFloat()
                if (bytes >= 1024) {
                    var kbf = (kb.toString() + "000").substring(
                        0,
                        kb.toString().indexOf(".") + 2 // 添加KB的时候取小数点后一位
                    )
                    kbf += "KB"
                    hrSize = kbf
                } else {
                    hrSize = bytes.toString() + "B"
                }
            }
        }
        return hrSize
    }

    // 文件在本地的保存路径
    private fun buildFilePath(m8FileInfo: M8FileInfo, cameraType: String?): String {
        // Folder by storage type: 0 the jpg folder, 1 the picture folder, 2 the video folder, any
        // other value the event folder.
        val saveDir: String = when (storageType) {
            0 -> BreakthroughApp.jpgBasePath
            1 -> BreakthroughApp.picDirName
            2 -> BreakthroughApp.getVideoDir()
            else -> BreakthroughApp.eventDir
        }
        var cameraPath = saveDir + File.separator + m8FileInfo.name
        // Remote files get the same camera-code suffix that downloads get, and .ts becomes .mp4;
        // for example clip.ts with code C maps to clip_C.mp4 and pic.jpg to pic_C.jpg. Local names
        // are used as they are.
        if (isRemoteFile) {
            cameraPath = cameraPath.replace(".j", "_${cameraType}.j")
                .replace(".p", "_${cameraType}.p")
                .replace(".m", "_${cameraType}.m")
                .replace(".ts", "_${cameraType}.mp4")
        }
        return cameraPath
    }

    // 构建json
    private fun buildFileListJson(mfileSections: ArrayList<DvrM8FileSection>): String {

        // Only sections whose fileType FileTypeUtils supports are written, each as an object with
        // name, type, link, size, dir, time, thumbnail and sub fields.
        try {
            val jsonArray = JSONArray()
            for (fileSection in mfileSections) {
                if (FileTypeUtils.isSupportedType(fileSection.file.fileType)) {
                    val jsonString = JSONObject()
                    jsonString.put("name", fileSection.file.name)
                    jsonString.put("type", fileSection.file.fileType)
                    jsonString.put("downLoadLink", fileSection.file.downLoadLink)
                    jsonString.put("size", fileSection.file.fileSize)
                    jsonString.put("dir", fileSection.file.isDirectory)
                    jsonString.put("time", fileSection.file.createTime)
                    jsonString.put(
                        "thumbnailLink",
                        fileSection.file.thumbnailLink
                    )
                    // The key sub carries the file's download progress value.
                    jsonString.put("sub", fileSection.file.downloadProgress)
                    jsonArray.put(jsonString)
                }
            }
            return jsonArray.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Reached only after a JSONException, so the caller gets an empty string instead of a
        // partial array.
        return ""
    }

    /**
     * Logic for the camera file list
     */
    class FileAdapter(
        private val itemContext: Context?,
        private val owner: M8CameraFilesView,
        private val isRemote: Boolean,
        sectionHeadResId: Int,
        layoutResId: Int,
        data: ArrayList<DvrM8FileSection>
    ) : BaseSectionQuickAdapter<DvrM8FileSection, BaseViewHolder>(sectionHeadResId, layoutResId, data) {
        /**
         * Binds one file row: thumbnail, checkbox, time and camera label, size, download progress
         * and downloaded state. Row state comes from the M8FileInfo and from owner, so notifying a
         * row is enough to redraw it.
         */
        override fun convert(
            holder: BaseViewHolder,
            item: DvrM8FileSection
        ) {

            val imageView = holder.getView<ImageView>(R.id.ivThumb)
            val ivTypeIcon = holder.getView<ImageView>(R.id.ivIsVideo)
            val tvTime = holder.getView<TextView>(R.id.tvTime)
            val tvSize = holder.getView<TextView>(R.id.tvSize)
            val selectedBox = holder.getView<CheckBox>(R.id.select_box)
            val mDownloadProgress =
                holder.getView<SquareProgressBar>(R.id.sb_download_progress)
            val mProgressText = holder.getView<TextView>(R.id.tv_download_progress)
            val fileInfo = item.file
            // Thumbnails are requested only after the owner has been refreshed once; until then
            // the views keep whatever image they had.
            if (itemContext != null && owner.refreshStatus) {

                // With no thumbnail, the full download link is used as the image source; either
                // link is rewritten to the camera's address.
                val url = (if (fileInfo.thumbnailLink == ""){
                    fileInfo.downLoadLink
                }else{
                    fileInfo.thumbnailLink
                }).replace("http://0.0.0.0:8082/", ApiConstants.M8_URL)

                // 加载缩略图
                Glide.with(itemContext)
                    .load(url)
                    .error(R.mipmap.img_placeholder)
                    .placeholder(R.mipmap.img_default)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .centerInside()
                    .into(imageView)

            }

            // Listeners are set again on each bind, so a recycled view always acts on the file it
            // currently shows.
            selectedBox.visibility = if (owner.isSelectMode) View.VISIBLE else View.GONE
            selectedBox.isChecked = fileInfo.isChecked
            // The click has already toggled the box, so its new state is copied to the file.
            selectedBox.setOnClickListener {  //点击 CheckBox 设置该Item被选中
                fileInfo.isChecked = selectedBox.isChecked
            }
            // In select mode a tap on the image toggles the row; otherwise it opens the file.
            imageView.setOnClickListener {
                if (owner.isSelectMode) {
                    selectedBox.isChecked = !selectedBox.isChecked
                    fileInfo.isChecked = selectedBox.isChecked
                } else {

                    owner.openFile(fileInfo)
                }
            }


            // Both labels come from the same camera value; the M8 path turns a code into a name,
            // the other path first turns a name or code into a code, then that code into a name.
            val cameraNameZero: String?
            val cameraType: String?
            if (DeviceModels.isM8Device()){
                cameraNameZero = owner.codeToCameraNameZero(fileInfo.cameraType)
                cameraType = owner.cameraNameToCode(fileInfo.cameraType)
            }else{
                cameraNameZero = owner.codeToCameraNameOne(owner.cameraNameToCodeOne(fileInfo.cameraType))
                cameraType = owner.cameraNameToCodeOne(fileInfo.cameraType)
            }

            // A zero createTime falls back to the name; with a name like ABCDEFGH_1234xx.mp4,
            // characters 9–10 and 11–12 give 12:34. A name shorter than 13 characters shows the
            // data-error text.
            val dateString: String? =
                if (fileInfo.createTime != 0L) {
                    DateUtils.reformatDate(
                        owner.dateFormat,
                        "HH:mm",
                        DateUtils.formatTimestamp(fileInfo.createTime.toString())
                    )
                } else {
                    // 文件名第 9~12 位为时分
                    if (fileInfo.name.length>=13){
                        val hour = fileInfo.name.substring(9, 11)
                        val minute = fileInfo.name.substring(11, 13)
                        "$hour:$minute"
                    }else{
                        itemContext?.getString(R.string.data_error)
                    }
                }

            // 时间 + 摄像头名称
            tvTime.text = dateString + " " + cameraNameZero
            // Format the file size as GB, MB, KB or B depending on its length
            tvSize.text = owner.formatSize(fileInfo.fileSize)

            ivTypeIcon.visibility =
                if (FileTypeUtils.getFileType(fileInfo.name) != 2) View.GONE else View.VISIBLE

            //显示下载进度
            if (fileInfo.downloading) {
                // Progress 0 shows the waiting text, 100 the success text with the bar hidden, and
                // any other value its number with a percent sign, e.g. 42%.
                mDownloadProgress.setVisibility(View.VISIBLE)
                mProgressText.setVisibility(View.VISIBLE)
                mDownloadProgress.setProgress(fileInfo.downloadProgress)
                when (fileInfo.downloadProgress) {
                    0 -> mProgressText.setText(R.string.wait_for_download)
                    100 -> {
                        mProgressText.setText(R.string.success_for_download)
                        mDownloadProgress.setVisibility(View.GONE)
                    }
                    else -> mProgressText.setText("" + fileInfo.downloadProgress + "%")
                }
            } else {
                mDownloadProgress.setVisibility(View.GONE)
                mProgressText.setVisibility(View.GONE)
            }

            // The camera code is inserted the same way downloads are named, so a finished download
            // is found under this path.
            val savePath = owner.buildFilePath(fileInfo, cameraType)
            LogUtils.i("dvrlog", "文件保存地址：$savePath")
            // Recomputed from disk on every bind, so a file deleted outside the app shows as not
            // downloaded on the next redraw.
            fileInfo.isExist = FileUtils.isFileExist(savePath)
            //已下载文件 提示
            if (isRemote && !fileInfo.downloading) {
                // Only remote rows that are not downloading show the downloaded text; local rows
                // keep the progress text as set above.
                if (fileInfo.isExist) {
                    mProgressText.visibility = View.VISIBLE
                    mProgressText.setText(R.string.file_downloaded)
                } else {
                    mProgressText.visibility = View.GONE
                }
            }
        }

        /**
         * Binds a date header: today, yesterday, or the yyyy-MM-dd date of the first file's
         * createTime.
         */
        override fun convertHeader(
            helper: BaseViewHolder,
            item: DvrM8FileSection
        ) {
            val tvDate = helper.getView<TextView>(R.id.tvDate)
            val dataString = Date(item.file.createTime)
            val timestamp = item.file.createTime
            // createTime is in milliseconds and the DateUtils start values are multiplied by 1000
            // to compare on the same scale, so they are seconds.
            if (timestamp > DateUtils.getTodayStartTimestamp() * 1000) {
                tvDate.setText(R.string.today)
            } else if (item.file.createTime > DateUtils.getYesterdayStartTimestamp() * 1000) {
                tvDate.setText(R.string.yesterday)
            } else {
                val formatter = SimpleDateFormat("yyyy-MM-dd")
                tvDate.text = formatter.format(dataString)
            }
        }
    }

    /**
     * Runs one delete request on its own thread, since OkHttp's execute blocks until the response
     * arrives.
     */
    private class RemoteDeleteThread constructor(
        private val client: OkHttpClient,
        private val request: Request,
        private val owner: M8CameraFilesView
    ) :
        Thread() {
        override fun run() {
            try {
                val response = client.newCall(request).execute()
                Log.d("dvrlog", "response： " + response.body?.string())
                // Any response that arrives, successful or not, posts the rebind and the success
                // toast; an IOException skips both and only prints the trace.
                owner.handler.post {
                    owner.adapter.notifyDataSetChanged()
                    ToastUtils.showShort(R.string.delete_success)
                }
                if (!response.isSuccessful) {
                    Log.d("dvrlog", "错误： code $response")
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Stores the settings, inflates the layout into this view and wires the RecyclerView, refresh
     * gesture and delete dialog. It needs adapter and listener to have been set by the
     * seven-argument constructor.
     */
    private fun init(
        context: Context?,
        path: String?,
        isRemoteFile: Boolean,
        storageType: Int
    ) {
        this.storageType = storageType
        this.currentPath = path
        this.context = context
        this.isRemoteFile = isRemoteFile

        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_dvr_file, this)
        swipeRefreshLayout = findViewById(R.id.refreshLayout)
        val recyclerView: RecyclerView = findViewById(R.id.recyclerView)

        // 关闭条目刷新动画
        recyclerView.itemAnimator?.setChangeDuration(0L)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        recyclerView.layoutManager = GridLayoutManager(context, 2) // 每行两列
        recyclerView.adapter = adapter
        adapter.setEmptyView(R.layout.view_empty)
        // The listener is asserted non-null here, so a pull-to-refresh with no listener throws.
        swipeRefreshLayout.setOnRefreshListener { listener!!.onRefresh() }
        // Uses the View's own context, which is always non-null, rather than the nullable stored
        // one.
        progressDialog = ProgressDialog(getContext())
        progressDialog.setMessage(getContext().getString(R.string.deleting_files))
        progressDialog.setCancelable(false)

    }

    /**
     * Maps the M8 code strings zero, one and two to the back, front and free camera names; any
     * other value is returned as it is. A null argument throws at the final assertion.
     */
    private fun codeToCameraNameZero(code: String?): String {

        var cameraName = code
        if (cameraName == getContext()?.getString(R.string.zero) ) {
            cameraName = getContext().getString(R.string.pic_camera_back)
        } else if (cameraName == getContext()?.getString( R.string.one) ) {
            cameraName = getContext().getString(R.string.pic_camera_font)
        } else if (cameraName == getContext()?.getString( R.string.two) ) {
            cameraName = getContext().getString(R.string.pic_camera_freedom)
        }
        return cameraName!!
    }

    /**
     * Accepts either naming set for each camera and returns the M8 code: front gives one, back
     * gives zero and free gives two. Unknown values pass through, and null throws.
     */
    private fun cameraNameToCode(cameraName: String?): String {
        var code = cameraName
        if (code == getContext()?.getString( R.string.pic_camera_font)) {
            code =  getContext().getString(R.string.one)
        } else if (code == getContext()?.getString( R.string.pic_camera_back)) {
            code =  getContext().getString(R.string.zero)
        } else if (code == getContext()?.getString( R.string.pic_camera_freedom)) {
            code =  getContext().getString(R.string.two)
        }  else if (code == getContext()?.getString(R.string.camera_front)) {
            code = getContext().getString(R.string.one)
        } else if (code == getContext()?.getString(R.string.camera_back)) {
            code = getContext().getString(R.string.zero)
        } else if (code == getContext()?.getString(R.string.camera_free)) {
            code = getContext().getString(R.string.two)
        }
        return code!!
    }


    /**
     * Non-M8 table: code one is the front camera, two the back and three the free camera; other
     * values pass through, and null throws.
     */
    private fun codeToCameraNameOne(code: String?): String {
        var cameraName = code
        if (cameraName == getContext()?.getString(R.string.one) ) {
            cameraName = getContext().getString(R.string.pic_camera_font)
        } else if (cameraName == getContext()?.getString( R.string.two) ) {
            cameraName = getContext().getString(R.string.pic_camera_back)
        } else if (cameraName == getContext()?.getString( R.string.three) ) {
            cameraName = getContext().getString(R.string.pic_camera_freedom)
        }
        return cameraName!!
    }

    /**
     * Inverse of codeToCameraNameOne for both naming sets; unknown values pass through, and null
     * throws.
     */
    private fun cameraNameToCodeOne(cameraName: String?): String {
        var code = cameraName
        if (code == getContext()?.getString( R.string.pic_camera_font)) {
            code =  getContext().getString(R.string.one)
        } else if (code == getContext()?.getString( R.string.pic_camera_back)) {
            code =  getContext().getString(R.string.two)
        } else if (code == getContext()?.getString( R.string.pic_camera_freedom)) {
            code =  getContext().getString(R.string.three)
        } else if (code == getContext()?.getString(R.string.camera_front)) {
            code = getContext().getString(R.string.one)
        } else if (code == getContext()?.getString(R.string.camera_back)) {
            code = getContext().getString(R.string.two)
        } else if (code == getContext()?.getString(R.string.camera_free)) {
            code = getContext().getString(R.string.three)
        }
        return code!!
    }

    /**
     * Opens a photo in PhotoBrowserActivity, a video in VideoPlayActivity and anything else with a
     * plain view intent; a failed start is caught and printed.
     */
    private fun openFile(fileInfo: M8FileInfo) {
        var intent: Intent
        if (FileTypeUtils.isPhotoType(fileInfo.fileType) ) {
            Log.d("dvrlog", "------查看图片fileInfo: $fileInfo")
            intent = Intent(getContext(), PhotoBrowserActivity::class.java)
            // Sets the file's own thumbnail link, so the row's Glide call uses the download link
            // too from then on.
            if (fileInfo.thumbnailLink == ""){
                fileInfo.thumbnailLink = fileInfo.downLoadLink
            }

            intent.putExtra("key_photo_thumbnail_link", fileInfo.thumbnailLink) // 缩略图地址
            intent.putExtra("key_photo_down_load_link", fileInfo.downLoadLink) // 下载地址
            // Remote photos also get the JSON of every supported file in the list, so the browser
            // has the rest of the list along with this photo.
            if (isRemoteFile) {
                intent.putExtra("key_remote", true)
                val bundle = Bundle()
                bundle.putString("key_json_string", buildFileListJson(mFileList))
                Log.d("dvrlog","------getJsonStringForFileList(mFileList):::"+ buildFileListJson(mFileList))
                intent.putExtras(bundle)
            }
        } else if (FileTypeUtils.isVideoType(fileInfo.fileType)) {
            Log.d("dvrlog", "------查看视频fileInfo: $fileInfo")
            intent = Intent(getContext(), VideoPlayActivity::class.java)
            intent.putExtra("file_info", fileInfo)
            if (isRemoteFile) {
                intent.putExtra("key_remote", true)
            }
        } else {
            Log.d("dvrlog", "------查看文件fileInfo: $fileInfo")
            intent = Intent();
            intent.action = Intent.ACTION_VIEW;
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Needed because the stored context may not be an Activity, and starting an activity from
        // a non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            getContext().startActivity(intent)
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    /**
     * 刷新文件列表
     */
    fun refreshFiles() {
        // Set even when the reload is refused below, so the next bind loads thumbnails either way.
        refreshStatus = true
        if (downloading) { //检测是否有下载任务, 禁止刷新文件列表 按键响应
            swipeRefreshLayout.isRefreshing = false
            return
        }
        // Reloads with the path and type given at construction; the result arrives later as
        // MSG_RESULT_OK.
        loadFileList(currentPath, storageType)
    }

    /**
     * Lets the owner end the spinner after handling onRefresh without a reload.
     */
    fun stopRefreshing() {
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Fetches the list for a storage type and posts it as MSG_RESULT_OK, where handleFileMessage
     * replaces mFileList. Remote lists come from DeviceApi, local ones from a folder scan on a new
     * thread.
     */
    fun loadFileList(path: String?, storageType: Int) {
        LogUtils.i("M8CameraFilesView", "runFileList, path=$path" + "    isRemoteFile: " + isRemoteFile)
        if (isRemoteFile) { // 从M8设备获取文件列表
            Log.d("dvrlog", "------远程文件")

            // 0 与 2 互换
            var type = storageType
            // For example, storage type 0 asks the device for type 2, 2 for type 0, and 1 stays 1.
            val num = when (type) {
                0 -> 2
                2 -> 0
                else -> type
            }
            type = num

            if (DeviceModels.isM8Device()){ // M8
                DeviceApi.fetchFileListJson(type)
                    .subscribe(object : SilentObserver<M8BaseResponse<*>>() {
                        override fun onNext(response: M8BaseResponse<*>) {
                            LogUtils.i("dvrlog", "-------请求结果：$response")
                            // On M8 devices the response data is a JSON string that Gson turns
                            // into a List of M8FileInfo.
                            var jsonData : String = response.data as String

                            val collectionType = object : TypeToken<List<M8FileInfo>>() {}.getType()

                            m8FileInfoList =  Gson().fromJson(jsonData,collectionType)
                            currentPath = path
                            // Any pending result not yet handled is dropped, so only the newest
                            // list reaches handleFileMessage.
                            handler.removeMessages(MSG_RESULT_OK)
                            val message = handler.obtainMessage(MSG_RESULT_OK, m8FileInfoList)
                            handler.sendMessage(message)
                        }

                        override fun onError(e: Throwable) {
                            LogUtils.i("dvrlog", "-------请求结果e：$e")
                            super.onError(e)
                        }
                    })
            }else{
                DeviceApi.fetchFileList(type)
                    .subscribe(object : SilentObserver<M8BaseResponse<*>>() {
                        override fun onNext(response: M8BaseResponse<*>) {
                            // Other devices return the array directly; it is sorted in place by
                            // M8FileInfo's own ordering before posting.
                            val data = response.data as Array<M8FileInfo>?
                            LogUtils.i("dvrlog", "-------请求结果：msg = " + response.msg + " \n data = " + data)
                            currentPath = path
                            handler.removeMessages(MSG_RESULT_OK)
                            data?.sort()
                            val message = handler.obtainMessage(MSG_RESULT_OK, data)
                            handler.sendMessage(message)
                        }

                        override fun onError(e: Throwable) {
                            LogUtils.i("dvrlog", "-------请求结果e：$e")
                            super.onError(e)
                        }
                    })
            }
        } else {
            Log.d("dvrlog", "------本地文件")
            // The folder is chosen by the storage type passed in, not by path, which is only
            // forwarded to the callback below.
            val mediaDir = localDir(storageType)
            // The scan runs off the caller's thread; its result is handed to the handler, which
            // rebuilds the list on its own looper.
            Thread {

                m8FileInfoList = MediaFiles.listM8MediaFiles(mediaDir)

                handler.removeMessages(MSG_RESULT_OK)
                val message = handler.obtainMessage(MSG_RESULT_OK, m8FileInfoList)
                handler.sendMessage(message)
            }.start()
            if (storageType == 1) {
                callback?.onPathChanged(path, false)
            }
        }
    }

    /**
     * Implemented by the owner; invoked by the swipe-refresh gesture.
     */
    interface RefreshCallback {
        fun onRefresh()
    }

    /**
     * Message codes for handleFileMessage; each one picks a separate branch there.
     */
    companion object {
        private const val MSG_RESULT_OK = 998
        private const val MSG_RESULT_START = 999
        private const val MSG_RESULT_END = 1000
        private const val MSG_RESULT_REFRESH = 1001
        private const val DOWNLOAD_RESULT_END = 1002
    }

    /**
     * Header sections are marked too; they are skipped later by download and delete, which check
     * isHeader.
     */
    fun selectAll() {
        for (fileInfo in mFileList) {
            fileInfo.file.isChecked = true
        }
        adapter.notifyItemRangeChanged(0, mFileList.size)
    }

    fun deselectAll() {
        for (fileInfo in mFileList) {
            fileInfo.file.isChecked = false
        }
        adapter.notifyItemRangeChanged(0, mFileList.size)
    }

    /**
     * Removes every task in downloadTasks from the shared DownloadManager and cancels it, finished
     * ones included; file flags and the map are left as they are.
     */
    fun cancelAllDownloads() {
        for ((key, _) in downloadTasks) {
            DownloadManager.getInstance().remove(key)
            key.cancel()
        }
    }

    /**
     * Removes checked rows from the list first, then deletes each file on the device by HTTP
     * request or on the phone from disk.
     */
    fun deleteSelectedFiles() {
        LogUtils.i("dvrlog", "删除文件")
        // Refused while a download runs, so rows are not removed under tasks that still point at
        // them.
        if (downloading) { //检测是否有下载任务, 禁止触发删除文件的 卡死
            ToastUtils.showShort(getContext().getString(R.string.downloading_tip))
            return
        }
        val fileInfosToDelete = ArrayList<M8FileInfo>()
        // An explicit iterator allows rows to be removed from mFileList while walking it.
        val iter =
            mFileList.iterator()

        val sb = StringBuilder()
        while (iter.hasNext()) {
            val section = iter.next()
            sb.append(section.file.name).append("\n")
            // Headers are skipped; every checked file is both collected and taken out of the list.
            if (section.file.isChecked && !section.isHeader) {
                fileInfosToDelete.add(section.file)
                // The delete link gets the same host rewrite as download links, before any request
                // is built.
                if (isRemoteFile) {
                    section.file.deleteLink = section.file.deleteLink.replace(
                        "http://0.0.0.0:8082/",
                        ApiConstants.M8_URL
                    )
                }
                iter.remove()
            }
        }

        LogUtils.i("dvrlog", "文件列表\n$sb")


        // With nothing checked the list is unchanged and no request or toast follows.
        if (fileInfosToDelete.isEmpty()) {
            return
        }

        for (fileInfo in fileInfosToDelete) {
            Log.d("dvrlog", "------删除的文件的路径 " + fileInfo.deleteLink)

            if (isRemoteFile) {
                // Each remote file gets its own client and thread, so deletions run in parallel,
                // each posting its own toast.
                val client = OkHttpClient()
                val request: Request = Request.Builder().url(fileInfo.deleteLink).build()
                val remoteDeleteThread: RemoteDeleteThread =
                    RemoteDeleteThread(client, request, this)
                remoteDeleteThread.start()
            } else {
                // Local entries are deleted at the path held in thumbnailLink, and a toast is
                // shown for each file.
                if (MediaFiles.deleteRecursively(File(fileInfo.thumbnailLink))) {
                    ToastUtils.showShort(R.string.tip_delete_success)
                } else {
                    ToastUtils.showShort(R.string.delete_failed_no_existence)
                }
                adapter.notifyDataSetChanged()
            }
        }
    }
}
