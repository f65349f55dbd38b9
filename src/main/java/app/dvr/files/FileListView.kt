/*
 * Shows local or remote media files in a two-column grid grouped by day, lets the user select
 * them, and downloads the selected ones into the app's per-type folders and the system album.
 * setFiles turns the flat fileList into sectionList by putting a header row before each new day;
 * the adapter binds both row kinds from sectionList, and taps open a photo viewer or a video
 * player. Downloads start in downloadNotExisted, which records the sectionList indices of the
 * queued rows in pendingPositions, then go through downloadFile, which converts non-JPEG media
 * with MediaProcess on an RxJava single thread or fetches JPEGs with OkGo. Progress callbacks
 * repaint the row at pendingPositions[position]; each finished download posts to ProgressHandler
 * on the main looper, which repaints the grid and advances position to the next queued row. The
 * downloading flag blocks pull-to-refresh and downloadSelected while a transfer is reporting
 * progress.
 */
package app.dvr.files

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.media.tool.MediaProcess
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pages.dvr.m2.ui.activity.FilesActivity
import com.valtelio.breakthrough.pages.dvr.m2.ui.activity.PhotoScanActivity
import com.valtelio.breakthrough.pages.dvr.m2.ui.activity.VideoPlayerActivity
import com.valtelio.breakthrough.pojo.m2.DeviceStatusInfo
import com.valtelio.breakthrough.pojo.m2.MySection
import com.valtelio.breakthrough.pojo.m2.WifiRalraViaInfo
import com.valtelio.breakthrough.widgets.SquareProgressBar
import app.adapter.BaseListAdapter
import app.settings2.ActivityLauncher
import app.settings2.DateUtils
import app.settings2.MediaSaver
import app.settings2.SizeFormatter
import list.item.HeaderItem
import util.FileUtils
import logging.Logger
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import java.io.File
import java.lang.ref.WeakReference

class FileListView : FrameLayout {
    /**
     * Callbacks to the owner: onDownload receives each file picked by downloadSelected, refresh is
     * called after onRefresh has emptied both lists, and onLoadMore is forwarded from this view's
     * onLoadMore.
     */
    interface FileListListener {
        fun onDownload(innerFile: WifiRalraViaInfo)
        fun refresh()
        fun onLoadMore()
    }

    lateinit var mPtrLayout: PtrClassicFrameLayout
    lateinit var mListView: RecyclerView
    lateinit var emptyView: TextView
    /**
     * Set in initView; downloadSelected and downloadNotExisted check whether it is a FilesActivity
     * so they can clear that activity's selection.
     */
    private var context: Context? = null
    /**
     * The MediaProcess for the conversion in progress, created inside the background onNext and
     * set back to null once start returns; release stops and destroys it.
     */
    private var rxFFmpeg: MediaProcess? = null
    /**
     * Index into pendingPositions of the row now downloading; reset to 0 when a new batch starts
     * and incremented by ProgressHandler after each finished download.
     */
    private var position = 0
    /**
     * Set by the progress callbacks and cleared on completion or error; while true, onRefresh
     * keeps the lists, downloadSelected refuses, and downloadNotExisted appends to the queue
     * instead of restarting it.
     */
    var downloading: Boolean = false
    private var handler: ProgressHandler? = null
    var refreshing: Boolean = false
    private var selectMode: Boolean = false
    private lateinit var adapter: BaseListAdapter
    /**
     * Flat list in the order given to setFiles; each item row's realPosition is its index here,
     * and the whole list is passed to PhotoScanActivity.
     */
    var fileList: ArrayList<WifiRalraViaInfo> = ArrayList<WifiRalraViaInfo>()
    /**
     * Header rows and item rows, each carrying a file; it is given to the adapter at construction
     * and this class only changes it in place.
     */
    var sectionList: MutableList<MySection> = ArrayList<MySection>()
    /**
     * Passed as the first pattern to DateUtils.reformatDate, together with text from
     * DateUtils.formatTimestamp, when building the HH:mm and yyyy-MM-dd labels.
     */
    var timeFormat: String = "yyyy-MM-dd HH:mm:ss"
    /**
     * sectionList indices of the rows queued by downloadNotExisted, in queue order.
     */
    private val pendingPositions = ArrayList<Int>()
    /**
     * RxJava subscriptions from downloadFile, disposed together in release.
     */
    private val disposables = ArrayList<Disposable>()
    private var lastClickTime: Long = 0
    private val clickInterval: Long = 500 // 点击间隔时间 (单位：毫秒)

    /**
     * Runs on the main looper; every message, whatever its what value, repaints the grid and moves
     * position on, so later progress callbacks repaint the next queued row.
     */
    inner class ProgressHandler(
        looper: Looper
    ) : Handler(looper) {
        private val handlerRef: WeakReference<FileListView> = WeakReference<FileListView>(this@FileListView)

        override fun handleMessage(msg: Message) {
            adapter.notifyDataSetChanged()
            position++
        }
    }

    private var listener: FileListListener? = null
    private var viewMode: Int? = null

    /**
     * Every construction path ends here, so the handler and the inflated views exist before the
     * programmatic constructor stores its listener and mode.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        handler = ProgressHandler(Looper.getMainLooper())
        initView(context)

        if (attrs != null) {
            applyAttributes(attrs)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)


    /**
     * The listener and viewMode are set only after initView has run; when the view is inflated
     * from XML, both stay null.
     */
    constructor(context: Context, listListener: FileListListener, mode: Int) : this(context, null) {
        this.listener = listListener
        this.viewMode = mode
    }

    /**
     * Inflates fragment_files into this view, keeps the context, binds the refresh layout, grid
     * and empty label, builds the adapter, and only then installs the pull handler.
     */
    fun initView(context: Context) {
        val view =
            LayoutInflater.from(context).inflate(R.layout.fragment_files, this, true)
        this.context = context
        mPtrLayout = view.findViewById<PtrClassicFrameLayout>(R.id.view_ptr)
        mListView = view.findViewById<RecyclerView>(R.id.view_list)
        emptyView = view.findViewById<TextView>(R.id.tv_empty)
        setupList()

        // The served ultra-ptr pulls down to refresh only; it has no pull-up to load more.
        mPtrLayout.setPtrHandler(object : PtrHandler {
            // A pull may start only when the list content can be pulled down, as decided by
            // PtrDefaultHandler.
            override fun checkCanDoRefresh(
                frame: PtrFrameLayout?,
                content: View?,
                header: View?
            ): Boolean {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                refreshing = false
                onRefresh()
            }
        })
    }

    /**
     * Two-column grid whose adapter draws item rows with item_dvr_file and header rows with
     * view_item_title, both taken from sectionList.
     */
    fun setupList() {
        mListView.setHasFixedSize(true)
        mListView.setLayoutManager(GridLayoutManager(getContext(), 2)) // 两列网格

        adapter = object :
            BaseListAdapter(R.layout.item_dvr_file, R.layout.view_item_title, sectionList) {
            protected override fun convert(helper: BaseViewHolder, item: HeaderItem) {
                bindItem(helper, item as MySection)
            }

            protected override fun bindSectionItem(helper: BaseViewHolder, item: HeaderItem) {
                bindSection(helper, item as MySection)
            }

            // Fills one file row: thumbnail, checkbox, time and camera label, size, video badge
            // and download state; it also recomputes isExist, which downloadNotExisted reads
            // later.
            protected fun bindItem(helper: BaseViewHolder, item: MySection) {
                val view: ImageView = helper.getView<ImageView>(R.id.ivThumb)
                val ivIsVideo: ImageView = helper.getView<ImageView>(R.id.ivIsVideo)
                val tvTime: TextView = helper.getView<TextView>(R.id.tvTime)
                val tvSize: TextView = helper.getView<TextView>(R.id.tvSize)
                val box: CheckBox = helper.getView<CheckBox>(R.id.select_box)
                val squareProgressBar: SquareProgressBar =
                    helper.getView<SquareProgressBar>(R.id.sb_download_progress)
                val tvDownloadProgress = helper.getViewOrNull<TextView>(R.id.tv_download_progress)

                val fileInfo: WifiRalraViaInfo = item.fileInfo
                val thumbPath = fileInfo.thumbPath

                // 根据viewMode和isRemote判断使用哪个路径加载缩略图
                val path = if (fileInfo.isRemote) thumbPath else fileInfo.path
                // With viewMode 0 the file path itself is loaded; otherwise remote files use the
                // thumbPath built in setFiles and local files their own path, with img_default
                // shown while loading and on failure.
                Glide.with(this.context)
                    .load(if (viewMode == 0) fileInfo.path else path)
                    .error(R.mipmap.img_default)
                    .placeholder(R.mipmap.img_default)
                    .into(view)

                box.visibility = if (selectMode) VISIBLE else GONE
                box.isChecked = fileInfo.selected
                // The checkbox writes its state back into the file object, so the selection
                // survives row recycling and is what the select and download methods read.
                box.setOnClickListener(OnClickListener {
                    fileInfo.selected = box.isChecked
                })

                // 远程文件按通道、本地文件按文件名判断前后摄像头
                val channelText = if (fileInfo.isRemote) {
                    if (item.fileInfo.channel == 0) "前摄" else "后摄"
                } else {
                    if (item.fileInfo.name.contains("_1")) "后摄" else "前摄"
                }

                // For example, a file whose formatted time reads 14:05 on channel 0 shows "14:05 "
                // followed by the channel-0 label.
                tvTime.text = DateUtils.reformatDate(
                    timeFormat, "HH:mm", DateUtils.formatTimestamp(
                        item.fileInfo.time
                    )
                ) + " " + channelText
                tvSize.text = formatSize(fileInfo.size)

                // 根据文件类型显示/隐藏视频播放图标
                ivIsVideo.visibility = if (fileInfo.type == 0) GONE else VISIBLE

                // 下载进度
                if (fileInfo.downloading) {
                    squareProgressBar.visibility = VISIBLE
                    squareProgressBar.setProgress(fileInfo.downloadProgress)
                    tvDownloadProgress!!.visibility = VISIBLE
                    // A progress of 100 shows the success text and hides the bar, 0 shows the
                    // waiting text, and any other value such as 42 shows "42%".
                    when (fileInfo.downloadProgress) {
                        100 -> {
                            tvDownloadProgress!!.setText(R.string.success_for_download)
                            squareProgressBar.visibility = GONE
                        }

                        0 -> tvDownloadProgress!!.setText(R.string.wait_for_download)
                        else -> tvDownloadProgress!!.setText(fileInfo.downloadProgress.toString() + "%")
                    }
                } else {
                    squareProgressBar.visibility = GONE
                    tvDownloadProgress!!.visibility = GONE
                }
                // Existence is checked at buildSavePath, the same path the download flow copies
                // into, so a finished download shows as saved on the row's next bind.
                fileInfo.isExist = FileUtils.isFileExists(buildSavePath(fileInfo))

                // For remote files not in transfer, the label shows the downloaded text when the
                // saved copy exists and is hidden otherwise.
                if (fileInfo.isRemote && !fileInfo.downloading) {
                    if (fileInfo.isExist) {
                        tvDownloadProgress!!.visibility = VISIBLE
                        tvDownloadProgress!!.setText(R.string.file_downloaded)
                    } else {
                        tvDownloadProgress!!.visibility = GONE
                    }
                }
            }

            // A header row carries the first file of its day, so its title is that file's
            // yyyy-MM-dd date.
            protected fun bindSection(helper: BaseViewHolder, item: MySection) {
                val time = DateUtils.reformatDate(
                    timeFormat, "yyyy-MM-dd", DateUtils.formatTimestamp(
                        item.fileInfo.time
                    )
                )
                helper.setText(R.id.tv_title, time)
            }
        }

        // Progress updates call notifyItemChanged often; a zero change duration and no change
        // animations make rows redraw in place.
        mListView.itemAnimator?.setChangeDuration(0)
        (mListView.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)

        mListView.setAdapter(adapter)
        // Header taps are ignored. Photos (type 0) open PhotoScanActivity at the row's
        // realPosition within fileList; other types open VideoPlayerActivity with just that file.
        adapter.setOnItemClickListener { _, _, position ->
            if (!sectionList.get(position).isHeader) {
                val bundle = Bundle()
                if (sectionList.get(position).fileInfo.type == 0) {
                    bundle.putInt("position", sectionList.get(position).realPosition)
                    bundle.putParcelableArrayList("list", fileList)
                    ActivityLauncher.startActivity(getContext(), PhotoScanActivity::class.java, bundle)
                } else {
                    bundle.putParcelable("file", sectionList.get(position).fileInfo)
                    ActivityLauncher.startActivity(getContext(), VideoPlayerActivity::class.java, bundle)
                }
            }
        }
    }

    /**
     * Returns true when less than clickInterval has passed since the previous call, and records
     * the time on every call; after a first call, calls 300 ms and 900 ms later return true and
     * then false. Only the download toasts use it.
     */
    private fun checkRapidClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        val isRapidClick = currentTime - lastClickTime < clickInterval
        lastClickTime = currentTime
        return isRapidClick
    }

    /**
     * Only logs and forwards to the listener.
     */
    fun onLoadMore() {
        LogUtils.i("xuan", "------加载更多------")
        listener?.onLoadMore()
    }

    /**
     * While downloading, the pull indicator is closed and the lists are kept, since
     * pendingPositions holds indices into sectionList. Otherwise both lists are emptied and the
     * listener is asked to reload; setFiles then closes the indicator.
     */
    fun onRefresh() {
        // 下载中不刷新列表
        if (downloading) {
            finishRefresh()
            return
        }
        fileList.clear()
        sectionList.clear()
        listener?.refresh()
    }

    fun finishRefresh() {
        mPtrLayout.refreshComplete()
    }

    fun applyAttributes(attrs: AttributeSet) {
        // This method is called only if attrs is not null
    }

    /**
     * Marks every row's file as selected, header rows included, since a header carries the same
     * file passed to its day's first item row; then repaints all rows.
     */
    fun selectAll() {
        for (item in sectionList) {
            item.fileInfo.selected = true
        }
        adapter.notifyItemRangeChanged(0, sectionList.size)
    }

    fun deselectAll() {
        for (item in sectionList) {
            item.fileInfo.selected = false
        }
        adapter.notifyItemRangeChanged(0, sectionList.size)
    }

    /**
     * A null list leaves both lists as they are but still closes the refresh indicator and updates
     * the empty label. Rows are appended to sectionList, which onRefresh empties first. A header
     * goes before any file whose day differs from the previous file's: files on days A, A, B give
     * header A, file 0, file 1, header B, file 2, with item realPositions 0, 1, 2.
     */
    fun setFiles(list: List<WifiRalraViaInfo>?) {
        if (list != null) {
            fileList.clear()
            fileList.addAll(list)
            for (i in fileList.indices) {
                val today = DateUtils.reformatDate(
                    timeFormat, "yyyy-MM-dd", DateUtils.formatTimestamp(
                        fileList.get(i).time
                    )
                )

                // 拼接缩略图路径
                val pathWithoutExt = fileList.get(i).path.substring(0, fileList.get(i).path.lastIndexOf("."))
                // The thumbnail sits next to the file with the extension replaced by _ths.jpg:
                // /d/clip.ts gives /d/clip_ths.jpg.
                fileList.get(i).thumbPath = pathWithoutExt + "_ths.jpg"
                LogUtils.i("xuan", "------===fileRp--sdirPath:" + fileList.get(i))
                // The previous file's day, or a blank string for the first file.
                val last =
                    if (i > 0) DateUtils.reformatDate(
                        timeFormat, "yyyy-MM-dd", DateUtils.formatTimestamp(
                            fileList.get(i - 1).time
                        )
                    ) else ""
                LogUtils.i("xuan", "------" + today + "+" + last + "+" + (today == last))
                if (today != last) {
                    sectionList.add(MySection(true, fileList.get(i), 0))
                }
                sectionList.add(MySection(false, fileList.get(i), i))
            }
            LogUtils.i("xuan", "----sectionList--数据个数：" + sectionList.size)
            adapter.notifyDataSetChanged()
        }
        finishRefresh()
        emptyView.visibility = if (sectionList.size > 0) GONE else VISIBLE
    }

    /**
     * Starts the pull animation in code, which leads through onRefreshBegin to onRefresh.
     */
    fun autoRefresh() {
        mPtrLayout.autoRefresh()
    }

    /**
     * Disposes every recorded subscription, then stops and destroys the current MediaProcess if
     * one exists.
     */
    fun release() {
        for (disposable in disposables) {
            disposable.dispose()
        }

        // Stop any ongoing processes
        rxFFmpeg?.stop()
        rxFFmpeg?.destroy()
        rxFFmpeg = null
    }

    /**
     * Switching either way clears all selections and repaints, so the checkboxes always start
     * unticked.
     */
    fun setSelectMode(open: Boolean) {
        this.selectMode = open
        for (item in sectionList) {
            item.fileInfo.selected = false
        }
        adapter.notifyItemRangeChanged(0, sectionList.size)
    }

    /**
     * Counts fileList, so header rows are not included.
     */
    fun getFileCount(): Int {
        return fileList.size
    }

    /**
     * Refused with a toast while downloading. Collects the selected item rows, has FilesActivity
     * reset its selection, clears each file's selected flag and hands it to listener.onDownload;
     * pendingPositions is not changed here.
     */
    fun downloadSelected() {
        if (downloading) {
            ToastUtils.showShort(R.string.disable_click_downloading)
            return
        }
        position = 0
        val list: MutableList<WifiRalraViaInfo?> = ArrayList<WifiRalraViaInfo?>()

        for (item in sectionList) {
            if (item.fileInfo.selected && !item.isHeader) {
                list.add(item.fileInfo)
            }
        }
        if (context is FilesActivity) {
            (context as FilesActivity).resetSelection()
        }
        if (!list.isEmpty()) {
            for (item in list) {
                item!!.selected = false
                listener?.onDownload(item)
            }
        }
    }

    /**
     * Marks the file as downloading and names the cache output time_channel plus the extension,
     * with .TS or .ts mapped to .mp4: time 123, channel 1 and name clip.TS give 123_1.mp4. Any
     * extension other than exactly .jpg or .jpeg, .JPG included, goes through MediaProcess; .jpg
     * and .jpeg go through OkGo.
     */
    fun downloadFile(fileInfo: WifiRalraViaInfo) {
        fileInfo.downloading = true
        // Here typeDirPath only feeds the log line; the kept copy goes to buildSavePath.
        val typeDirPath = when (fileInfo.type) {
            0 -> BreakthroughApp.getPicDir() + File.separator
            1 -> BreakthroughApp.getVideoDir() + File.separator
            2 -> BreakthroughApp.getEventDir() + File.separator
            else -> BreakthroughApp.getCacheDir() + File.separator
        }
        val time = fileInfo.time
        val channel = fileInfo.channel
        var outputExt = fileInfo.name.substring(fileInfo.name.lastIndexOf("."))
        if (outputExt == ".TS" || outputExt == ".ts") {
            outputExt = ".mp4"
        }
        Logger.log(
            "xuan",
            "下载文件地址： " + fileInfo.path + " \n  保存文件地址： " + typeDirPath + time + "_" + channel + outputExt
        )
        // 先保存到缓存目录，再按类型存入相册
        val outputPath = BreakthroughApp.getCacheDir() + File.separator + time + "_" + channel + outputExt
        val folderName = when (fileInfo.type) {
            0 -> BreakthroughApp.getPicFolderName()
            1 -> BreakthroughApp.getVideoFolderName()
            2 -> BreakthroughApp.getEventFolderName()
            else -> BreakthroughApp.getCacheFolderName()
        }
        // Creates the cache directory if it is missing so the converter or the download can write
        // the file.
        val absolutePath = File(outputPath).parentFile?.absolutePath
        if (absolutePath != null) {
            val dir = File(absolutePath)
            if (!dir.exists()) {
                dir.mkdirs()
            }
        }
        if (outputExt != ".jpg" && outputExt != ".jpeg") {
            // 非图片文件通过 MediaProcess 转存
            fileInfo.downloadProgress = 0
            adapter.notifyDataSetChanged()
            // onNext runs on RxJava's single shared thread, so conversions queued by several calls
            // run one at a time and off the main thread.
            Observable.just("1").observeOn(Schedulers.single()).subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(t: String) {
                    rxFFmpeg = MediaProcess(1)
                    rxFFmpeg?.setInputFile(fileInfo.path)
                    rxFFmpeg?.setOutFile(outputPath)
                    // Progress is stored only when state is 1, but the row at
                    // pendingPositions[position] is repainted on every callback.
                    rxFFmpeg?.setListener { state, progress, _ ->
                        if (state == 1) {
                            downloading = true
                            fileInfo.downloadProgress = progress
                        }
                        adapter.notifyItemChanged(pendingPositions.get(position))
                    }
                    // Once start returns, any result other than -1, null included, takes the
                    // success path.
                    val result = rxFFmpeg?.start()
                    rxFFmpeg?.destroy()
                    rxFFmpeg = null
                    if (result == null || result != -1) {
                        fileInfo.selected = false
                        fileInfo.downloading = false
                        fileInfo.downloadProgress = 0
                        // a copy stays in the app's own folder of its type, which the local files list
                        File(outputPath).copyTo(File(buildSavePath(fileInfo)), true)
                        // Repaints the grid on the main thread and advances position to the next
                        // queued row.
                        handler!!.sendEmptyMessage(1)
                        // After the .TS mapping, only .mp4 goes to the video album here; any other
                        // extension is saved as an image.
                        val success = if (!outputExt.equals(".mp4", ignoreCase = true) &&
                            !outputExt.equals(".ts", ignoreCase = true) &&
                            !outputExt.equals(".TS", ignoreCase = true)
                        ) {
                            MediaSaver.saveImgToAlbum2(BreakthroughApp.getContext2(), outputPath, folderName)
                        } else {
                            MediaSaver.saveVideoToAlbum2(BreakthroughApp.getContext2(), outputPath, folderName)
                        }
                        ToastUtils.showShort(if (success) R.string.save_success else R.string.save_failed)
                    } else {
                        ToastUtils.showShort(R.string.save_failed)
                    }
                }

                // Both end the downloading state; onComplete follows the single onNext, so the
                // flag drops after each conversion.
                override fun onError(e: Throwable) {
                    downloading = false
                }

                override fun onComplete() {
                    downloading = false
                }
            })
        } else {
            // JPEGs go straight into the cache file time_channel.ext; DownloadCallback handles
            // progress, the kept copy and the album save.
            OkGo.get<File>(fileInfo.path).execute(
                DownloadCallback(
                    fileInfo,
                    outputExt,
                    this,
                    BreakthroughApp.getCacheDir() + File.separator,
                    time + "_" + channel + outputExt
                )
            )
        }
    }

    /**
     * Queues the selected item rows whose file is not yet saved, going by the isExist value from
     * the last bind. With no download running, the queue and position restart; otherwise new
     * indices are appended after the current ones. Files already in transfer are not started
     * again.
     */
    fun downloadNotExisted() {
        val list: MutableList<WifiRalraViaInfo?> = ArrayList<WifiRalraViaInfo?>()

        if (!downloading) {
            pendingPositions.clear()
            position = 0
        }

        for (i in sectionList.indices) {
            val item = sectionList.get(i)
            if (item.fileInfo.selected && !item.isHeader && !item.fileInfo.isExist) {
                list.add(item.fileInfo)
                pendingPositions.add(i)
            }
        }
        if (context is FilesActivity) {
            (context as FilesActivity).resetSelection()
        }
        for (item in list) {
            if (!item!!.downloading) {
                downloadFile(item)
            }
        }
    }

    /**
     * Uses 1024-based units with one decimal from SizeFormatter: 1536 bytes gives 1.5 with the KB
     * suffix, while anything under 1024 is printed whole, such as 512B.
     */
    fun formatSize(bytes: Long): String {
        when {
            bytes >= 1073741824 -> {
                val gb = bytes / 1024.0 / 1024 / 1024
                // 格式化为xxxx.x形式
                return SizeFormatter.formatOneDecimal(gb) + "GB"
            }

            bytes >= 1024 * 1024 -> {
                val mb = bytes / 1024.0 / 1024
                // 格式化为xxxx.x形式
                return SizeFormatter.formatOneDecimal(mb) + "MB"
            }

            bytes >= 1024 -> {
                val kb = bytes / 1024.0
                // 格式化为xxxx.x形式
                return SizeFormatter.formatOneDecimal(kb) + "KB"
            }

            else -> {
                return bytes.toString() + "B"
            }
        }
    }

    /**
     * 根据WifiRalraViaInfo构建本地保存路径
     * @param fileInfo WifiRalraViaInfo对象
     * @return 本地文件保存路径
     */
    fun buildSavePath(fileInfo: WifiRalraViaInfo): String {
        // Picks the folder by type (0 pictures, 1 videos, 2 events, any other cache) and names the
        // file time_channel with the original extension, .TS or .ts becoming .mp4; time 123,
        // channel 0, type 0 and name a.jpg give the pictures dir plus 123_0.jpg. downloadFile
        // writes the cache file under the same name.
        val correctType = fileInfo.type

        // 根据文件类型选择相应的子目录
        val typeDirPath = when (correctType) {
            0 -> BreakthroughApp.getPicDir() + File.separator
            1 -> BreakthroughApp.getVideoDir() + File.separator
            2 -> BreakthroughApp.getEventDir() + File.separator
            else -> BreakthroughApp.getCacheDir() + File.separator
        }

        // 生成唯一的文件名：时间戳_摄像头通道.扩展名
        val fileName = fileInfo.time.toString() + "_" + fileInfo.channel + fileInfo.name.substring(
            fileInfo.name.lastIndexOf(".")
        )

        // 处理视频文件格式
        val outputExt = if (fileName.endsWith(".TS") || fileName.endsWith(".ts")) {
            ".mp4"
        } else {
            fileName.substring(fileName.lastIndexOf("."))
        }
        return typeDirPath + fileInfo.time.toString() + "_" + fileInfo.channel + outputExt
    }

    /**
     * Removes the last item row whose full formatted timestamp and path match the file; only
     * sectionList is edited, fileList keeps the entry.
     */
    fun removeFile(fileInfo: WifiRalraViaInfo) {
        LogUtils.i("xuan", "------删除后更新视图------")
        val tempDate = DateUtils.formatTimestamp(fileInfo.time)
        var i = 0
        var deleteLastUtil = -1
        LogUtils.i("xuan", "------sectionList-1-size  " + sectionList.size)
        for (item in sectionList) {
            val itemDate = DateUtils.formatTimestamp(item.fileInfo.time)
            // Matches the full formatted timestamp, not just the day, plus the path, and keeps the
            // last matching non-header row.
            if (!item.isHeader && tempDate == itemDate && item.fileInfo.path == fileInfo.path) {
                deleteLastUtil = i
            }
            i++
        }
        LogUtils.i("xuan", "------删除第 " + (deleteLastUtil + 1) + " 个")
        if (deleteLastUtil > -1) {
            sectionList.removeAt(deleteLastUtil)
            LogUtils.i("xuan", "------sectionList-2-size  " + sectionList.size)
            adapter.notifyDataSetChanged()
        }
        // Rows on the same day are then counted, header included, starting from -1; a count of 0
        // means only the header is left, and it is taken to sit just before the removed row. With
        // header, file, file, removing the file at index 1 leaves a count of 0, so index 0 goes
        // too.
        val tempDateFormat = DateUtils.reformatDate(timeFormat, "yyyy-MM-dd", tempDate)
        // 标题项与子项同一天，从 -1 开始计数以排除标题
        var reflushTitle = -1
        for (item in sectionList) {
            val itemDate = DateUtils.reformatDate(
                timeFormat, "yyyy-MM-dd", DateUtils.formatTimestamp(
                    item.fileInfo.time
                )
            )
            if (tempDateFormat == itemDate) {
                reflushTitle++
            }
        }
        LogUtils.i("xuan", "------子文件个数：" + reflushTitle)
        if (reflushTitle == 0) {
            if (deleteLastUtil > 0) {
                LogUtils.i("xuan", "-----删除标题------")
                sectionList.removeAt(deleteLastUtil - 1)
                adapter.notifyItemRemoved(deleteLastUtil - 1)
            }
        }
        // Remote files also lose their record in the DeviceStatusInfo database, keyed by dirPath.
        if (fileInfo.isRemote) {
            DeviceStatusInfo.dbManager?.deleteFile(fileInfo.dirPath)
        }

        adapter.notifyDataSetChanged()

        LogUtils.i("xuan", "------" + sectionList)
        emptyView.visibility = if (sectionList.size > 0) GONE else VISIBLE
    }

    /**
     * OkGo FileCallback that writes the response to dirPath/fileName and drives the row state for
     * a JPEG download; as a nested class it reaches FileListView's private adapter, handler and
     * queue through the instance passed in.
     */
    class DownloadCallback(
        private val fileInfo: WifiRalraViaInfo,
        private val outputExt: String,
        private val fileListView: FileListView,
        dirPath: String?,
        fileName: String?
    ) : FileCallback(
        dirPath, fileName
    ) {
        override fun downloadProgress(progress: Progress?) {
            if (progress == null) return
            fileListView.downloading = true
            fileInfo.downloading = true
            // The fraction is scaled and truncated: 0.374 becomes 37.
            fileInfo.downloadProgress = (progress.fraction * 100).toInt()
            fileListView.adapter.notifyItemChanged(fileListView.pendingPositions.get(fileListView.position))
        }

        override fun onError(response: Response<File?>?) {
            fileListView.downloading = false
            fileInfo.downloading = false
            fileInfo.downloadProgress = 0
            fileListView.adapter.notifyDataSetChanged()
            // The toast is skipped when another download toast was checked less than 500 ms
            // before.
            if (!fileListView.checkRapidClick()) {
                ToastUtils.showShort(R.string.download_failed)
            }
            super.onError(response)
        }

        override fun onSuccess(response: Response<File?>?) {
            if (response == null) return
            val file = response.body()
            if (file == null) return
            val folderName = when (fileInfo.type) {
                0 -> BreakthroughApp.getPicFolderName()
                1 -> BreakthroughApp.getVideoFolderName()
                2 -> BreakthroughApp.getEventFolderName()
                else -> BreakthroughApp.getCacheFolderName()
            }

            LogUtils.i("xuan", "------下载成功: " + file.path + "-------" + folderName + "}")
            // a copy stays in the app's own folder of its type, which the local files list
            file.copyTo(File(fileListView.buildSavePath(fileInfo)), true)
            // In this class the callback is built only for .jpg and .jpeg, so the image branch is
            // the one taken.
            val success = if (outputExt.equals(".mp4", ignoreCase = true) ||
                outputExt.equals(".ts", ignoreCase = true) ||
                outputExt.equals(".TS", ignoreCase = true)
            ) {
                MediaSaver.saveVideoToAlbum2(BreakthroughApp.getContext2(), file.path, folderName)
            } else {
                MediaSaver.saveImgToAlbum2(BreakthroughApp.getContext2(), file.path, folderName)
            }
            fileListView.downloading = false
            fileInfo.downloading = false
            fileInfo.selected = false
            // Repaints the grid on the main thread and advances position to the next queued row.
            fileListView.handler!!.sendEmptyMessage(1)
            if (!fileListView.checkRapidClick()) {
                ToastUtils.showShort(if (success) R.string.save_success else R.string.save_failed)
            }
        }
    }
}
