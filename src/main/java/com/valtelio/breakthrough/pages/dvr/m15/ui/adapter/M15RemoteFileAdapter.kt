package com.valtelio.breakthrough.pages.dvr.m15.ui.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.media.list.MediaItem
import app.settings2.SizeFormatter
import com.bumptech.glide.Glide
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pages.dvr.m15.camera.CameraManager
import com.valtelio.breakthrough.pages.dvr.m15.ui.file.M15UiFileItem
import com.valtelio.breakthrough.pages.dvr.m15.utils.BitmapTools
import com.valtelio.breakthrough.pages.dvr.m15.utils.imageloader.TutkUriUtil
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * M15远程相册适配器：按日期分组显示文件缩略图与下载状态
 */
class M15RemoteFileAdapter(
    private val items: MutableList<M15UiFileItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_DATE_HEADER = 1
        private const val TYPE_FILE = 2
        /**
         * Payload marker that makes onBindViewHolder redraw only the download label, skipping
         * thumbnail and listener rebinding.
         */
        private const val PAYLOAD_DOWNLOAD_STATE = "payload_download_state"

        /**
         * 全局缩略图缓存（进程内复用）
         * key: 文件id（fileHandle）
         */
        private val THUMB_CACHE = ConcurrentHashMap<Int, Bitmap>()

        /**
         * 正在加载中的文件id集合（防止重复下载）
         */
        private val LOADING_SET = ConcurrentHashMap.newKeySet<Int>()
    }

    /**
     * 用于 RecyclerView 展示的显示项（包含日期头 / 文件项）
     *
     * itemIndex: 文件项在按时间倒序排列后的列表中的下标，日期头为 -1
     */
    data class DisplayItem(
        val type: Int,
        val headerText: String = "",
        val fileItem: M15UiFileItem? = null,
        val itemIndex: Int = -1
    )

    /**
     * Rows actually shown (headers plus files); only rebuildDisplayItems changes it, so positions
     * stay fixed until the next submitList.
     */
    private val displayItems = mutableListOf<DisplayItem>()

    /**
     * Caps background thumbnail fetches at two at a time; further requests wait in the pool's
     * queue.
     */
    private val executor = Executors.newFixedThreadPool(2)

    private var selectMode = false
    private var itemClick: ((Int) -> Unit)? = null
    private var itemLongClick: ((Int) -> Unit)? = null

    fun setOnItemClick(listener: (Int) -> Unit) {
        itemClick = listener
    }

    fun setOnItemLongClick(listener: (Int) -> Unit) {
        itemLongClick = listener
    }

    init {
        // Stable ids come from getItemId below; the list is built here so counts are correct
        // before the first layout.
        setHasStableIds(true)
        rebuildDisplayItems()
    }

    override fun getItemCount() = displayItems.size

    override fun getItemViewType(position: Int): Int = displayItems[position].type

    override fun getItemId(position: Int): Long {
        val displayItem = displayItems[position]
        if (displayItem.type == TYPE_DATE_HEADER) {
            // 日期头部 id 用日期文本的 hashCode
            return displayItem.headerText.hashCode().toLong()
        }
        // File rows use the media id; the position fallback only applies if a row has no fileItem.
        return displayItem.fileItem?.fileItemInfo?.id?.toLong() ?: position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_DATE_HEADER) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_m15_file_date_header, parent, false)
            DateHeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_dvr11_file, parent, false)
            FileViewHolder(view)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A single matching payload is enough; any other payload set falls through to a full bind.
        val shouldOnlyRefreshDownloadState =
            payloads.any { it == PAYLOAD_DOWNLOAD_STATE }

        if (shouldOnlyRefreshDownloadState && holder is FileViewHolder) {
            val fileData = displayItems[position].fileItem ?: return
            bindDownloadState(holder, fileData)
        } else {
            // The base implementation calls the two-argument onBindViewHolder, i.e. a full rebind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val displayItem = displayItems[position]

        if (holder is DateHeaderViewHolder) {
            holder.bind(displayItem.headerText)
            return
        }

        if (holder !is FileViewHolder) return
        val fileData = displayItem.fileItem ?: return
        bindFile(holder, fileData, position)
    }

    private fun bindFile(holder: FileViewHolder, fileData: M15UiFileItem, adapterPosition: Int) {
        // =========== 基础数据绑定 ===========
        val item = fileData.fileItemInfo
        val isVideo = item.type == 2 || item.type == 16
        holder.tvTime.text = formatTime(item.lastAccessTime)
        holder.tvSize.text = SizeFormatter.formatSize(item.dateTaken)
        holder.ivIsVideo.visibility = if (isVideo) View.VISIBLE else View.GONE

        holder.selectBox.visibility = if (selectMode) View.VISIBLE else View.GONE
        holder.selectBox.isChecked = fileData.isSelected
        // Writes the checkbox state straight into the item without notifying, so getSelectedItems
        // reflects it immediately.
        holder.selectBox.setOnClickListener {
            fileData.isSelected = holder.selectBox.isChecked
        }

        bindDownloadState(holder, fileData)

        val name = item.name
        // A load still running for the file this row showed before must not land here.
        Glide.with(holder.ivThumb).clear(holder.ivThumb)
        if (name.isNullOrEmpty()) {
            holder.ivThumb.setImageResource(R.mipmap.img_default)
        } else {
            if (name.startsWith("tutk://", ignoreCase = true)) {
                val fileHandle = item.id
                // Remembers which file this ImageView shows, so the background fetch can tell
                // whether the recycled view has moved on.
                holder.ivThumb.tag = fileHandle

                // Lookup order is memory cache, then a non-empty file on disk, then a placeholder
                // plus a camera fetch.
                val cached = THUMB_CACHE[fileHandle]
                val cacheFile = getThumbCacheFile(holder.ivThumb, item)
                // A recycled bitmap is treated as missing and falls through to the disk cache.
                if (cached != null && !cached.isRecycled) {
                    holder.ivThumb.setImageBitmap(cached)
                } else if (cacheFile.exists() && cacheFile.length() > 0L) {
                    Glide.with(holder.ivThumb)
                        .load(cacheFile)
                        .placeholder(R.mipmap.img_default)
                        .error(R.mipmap.img_default)
                        .into(holder.ivThumb)
                } else {
                    holder.ivThumb.setImageResource(R.mipmap.img_default)
                    loadTutkThumbAsync(name, fileHandle, cacheFile, holder.ivThumb)
                }
            } else {
                Glide.with(holder.ivThumb)
                    .load(name)
                    .placeholder(R.mipmap.img_default)
                    .error(R.mipmap.img_default)
                    .into(holder.ivThumb)
            }
        }

        // 点击事件
        holder.itemView.setOnClickListener {
            // adapterPosition is captured at bind time and mapped to the file index; a header or
            // out-of-range position yields -1.
            itemClick?.invoke(displayItemIndexToItemIndex(adapterPosition))
        }
        holder.itemView.setOnLongClickListener {
            itemLongClick?.invoke(displayItemIndexToItemIndex(adapterPosition))
            // Returning true consumes the long press so no click follows it.
            true
        }
    }

    class DateHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val tvDateHeader: TextView = view.findViewById(R.id.tvDateHeader)

        fun bind(text: String) {
            tvDateHeader.text = text
        }
    }

    class FileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivThumb: ImageView = view.findViewById(R.id.ivThumb)
        val ivIsVideo: ImageView = view.findViewById(R.id.ivIsVideo)
        val tvTime: TextView = view.findViewById(R.id.tvTime)
        val tvSize: TextView = view.findViewById(R.id.tvSize)
        val progressTxv: TextView = view.findViewById(R.id.sb_download_progress)
        val selectBox: CheckBox = view.findViewById(R.id.select_box)
    }

    /**
     * Builds M15/thumb_cache under the app's external files dir and creates it if needed;
     * characters not allowed in file names become underscores and the id is prefixed, e.g. id 7
     * with thumbnailPath "a/b:c" gives "7_a_b_c.jpg".
     */
    private fun getThumbCacheFile(imageView: ImageView, file: MediaItem): File {
        val dir = File(imageView.context.getExternalFilesDir("M15"), "thumb_cache")
        if (!dir.exists()) dir.mkdirs()
        val safeName = file.thumbnailPath.replace(Regex("[\\\\/:*?\"<>|]"), "_")
        return File(dir, "${file.id}_${safeName}.jpg")
    }

    private fun loadTutkThumbAsync(
        uri: String,
        fileHandle: Int,
        cacheFile: File,
        imageView: ImageView
    ) {
        // add returns false while the same handle is already loading, so repeated binds start only
        // one fetch.
        if (!LOADING_SET.add(fileHandle)) return
        executor.execute {
            try {
                val fileInfo = TutkUriUtil.getInfoOfUri(uri) ?: return@execute
                val camera = CameraManager.getInstance().curCamera
                // With no connected camera or thumbnail loading off, nothing is cached, so a later
                // bind of the row tries again.
                if (camera == null || !camera.isConnected || !camera.isLoadThumbnail) {
                    return@execute
                }
                val fileOperation = camera.fileOperation ?: return@execute
                val buffer = fileOperation.getThumbnail(fileInfo)
                if (buffer == null || buffer.frameSize <= 0) return@execute
                // 解码时按 200x200 提前缩小
                val bitmap = BitmapTools.decodeByteArray(buffer.buffer, 200, 200) ?: return@execute
                THUMB_CACHE[fileHandle] = bitmap

                saveThumbCache(cacheFile, bitmap)
                // Posted to the UI thread; the tag check drops the bitmap if the view was rebound
                // to another file meanwhile.
                imageView.post {
                    if (imageView.tag is Int && (imageView.tag as Int) == fileHandle) {
                        if (!bitmap.isRecycled) {
                            imageView.setImageBitmap(bitmap)
                        }
                    }
                }
            } finally {
                // Runs on every exit path, including the early returns, so a failed fetch can be
                // retried on the next bind.
                LOADING_SET.remove(fileHandle)
            }
        }
    }


    private fun saveThumbCache(file: File, bitmap: Bitmap) {
        try {
            // Stores the thumbnail as JPEG at quality 85; any write error is ignored and the
            // in-memory copy is still used.
            file.outputStream().use { stream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream)
            }
        } catch (e: Exception) {
        }
    }


    /**
     * 绑定下载状态到“已下载/等待下载/下载中/下载完成”
     */
    private fun bindDownloadState(holder: FileViewHolder, item: M15UiFileItem) {
        // Branch order matters: downloaded wins over everything; while downloading, 0 shows
        // waiting and 1..99 show a percent; progress 100 or more shows success even if downloading
        // is false; e.g. downloading false with progress 50 hides the label.
        when {

            item.downloaded -> {
                holder.progressTxv.visibility = View.VISIBLE // 显示进度文本
                holder.progressTxv.setText(R.string.has_download)
            }

            item.downloading && item.downloadProgress == 0 -> {
                holder.progressTxv.visibility = View.VISIBLE
                holder.progressTxv.setText(R.string.wait_for_download) // 此处 进度为0
            }

            item.downloading && item.downloadProgress in 1..99 -> {
                holder.progressTxv.visibility = View.VISIBLE // 显示进度文本
                holder.progressTxv.text = "${item.downloadProgress}%"
            }

            item.downloadProgress >= 100 -> {
                holder.progressTxv.visibility = View.VISIBLE
                holder.progressTxv.setText(R.string.success_for_download)
            }

            else -> holder.progressTxv.visibility = View.GONE
        }
    }


    private fun formatDayKey(time: Long): String {
        // Non-positive times give "", which equals the initial lastDate in the grouping loops, so
        // such files get no header when they come first and an empty header after dated files.
        if (time <= 0L) return ""
        return SimpleDateFormat("yyyy年M月d日", Locale.getDefault()).format(Date(time))
    }

    private fun formatTime(time: Long): String {
        if (time <= 0L) return ""
        return SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(time))
    }

    /**
     * 在按时间倒序、插入日期头后的展示列表中查找指定文件的位置
     */
    private fun adapterIndexOfItem(itemIndex: Int): Int {
        // Replays the grouping from rebuildDisplayItems to count headers; e.g. days D1, D1, D2
        // give header 0, files 1 and 2, header 3, so the third file returns 4.
        val target = items.getOrNull(itemIndex) ?: return -1
        var adapterIndex = 0
        var lastDate = ""
        for (fileData in items.sortedByDescending { it.fileItemInfo.lastAccessTime }) {
            val currentDate = formatDayKey(fileData.fileItemInfo.lastAccessTime)
            if (currentDate != lastDate) {
                // 日期头占一个位置
                adapterIndex++
                lastDate = currentDate
            }
            // Matches by id, so with duplicate ids the first row is returned.
            if (fileData.fileItemInfo.id == target.fileItemInfo.id) {
                return adapterIndex
            }
            adapterIndex++
        }
        return -1
    }

    /**
     * 切换指定下标文件的选中状态
     *
     * @param position 文件在列表中的下标
     */
    fun toggleSelect(position: Int) {
        // Out-of-range indexes are ignored.
        if (position !in 0 until items.size) return

        items[position].isSelected = !items[position].isSelected
        val displayIndex = adapterIndexOfItem(position)
        if (displayIndex >= 0) {
            // A full rebind without payload, so the checkbox is redrawn.
            notifyItemChanged(displayIndex)
        }
    }

    /**
     * 设置是否显示“选中框”。
     *
     * 作用：
     * - 开启选择模式时显示复选框并允许批量操作；
     * - 关闭时隐藏复选框并清除所有选中状态。
     *
     * @param value true=显示复选框，false=隐藏
     */
    fun setSelectMode(value: Boolean) {
        selectMode = value
        if (!value) {
            // Leaving select mode clears every selection so none carries into the next session.
            items.forEach { it.isSelected = false }
        }
        // Every row's checkbox visibility changes, so all rows are rebound.
        notifyDataSetChanged()
    }

    fun selectAll(selectAll: Boolean) {
        items.forEach { it.isSelected = selectAll }
        notifyDataSetChanged()
    }

    fun getSelectedItems(): List<MediaItem> {
        // Returned in the order of items, i.e. newest first after submitList.
        return items.filter { it.isSelected }.map { it.fileItemInfo }
    }

    fun isHeaderPosition(position: Int): Boolean {
        // Returns false instead of throwing for positions outside the list.
        return position in displayItems.indices && displayItems[position].type == TYPE_DATE_HEADER
    }

    fun submitList(newList: List<M15UiFileItem>) {
        items.clear()
        // Storing items already sorted keeps each row's itemIndex equal to the file's index in
        // items, which click callbacks, toggleSelect and adapterIndexOfItem rely on.
        items.addAll(newList.sortedByDescending { it.fileItemInfo.lastAccessTime })
        rebuildDisplayItems()
        notifyDataSetChanged()
    }

    /**
     * 更新指定文件的下载状态，并只刷新该项的下载状态显示
     */
    fun updateDownloadState(fileHandle: Int, downloading: Boolean, downloaded: Boolean, progress: Int) {
        // Only the first file with this handle is updated; an unknown handle changes nothing.
        val index = items.indexOfFirst { it.fileItemInfo.id == fileHandle }
        if (index < 0) return
        items[index].downloading = downloading
        items[index].downloaded = downloaded
        items[index].downloadProgress = progress
        val displayIndex = adapterIndexOfItem(index)
        if (displayIndex >= 0) {
            // The payload limits the rebind to bindDownloadState.
            notifyItemChanged(displayIndex, PAYLOAD_DOWNLOAD_STATE)
        }
    }

    private fun rebuildDisplayItems() {
        displayItems.clear()
        // No files means no headers either, so the list is empty.
        if (items.isEmpty()) return

        var lastDate = ""
        // index counts files only; e.g. two files on one day and one on the next give rows header,
        // 0, 1, header, 2.
        items.sortedByDescending { it.fileItemInfo.lastAccessTime }.forEachIndexed { index, fileData ->
            val currentDate = formatDayKey(fileData.fileItemInfo.lastAccessTime)
            if (currentDate != lastDate) {
                lastDate = currentDate
                displayItems.add(DisplayItem(type = TYPE_DATE_HEADER, headerText = currentDate))
            }

            displayItems.add(
                DisplayItem(
                    type = TYPE_FILE,
                    fileItem = fileData,
                    itemIndex = index
                )
            )
        }
    }

    /**
     * 将展示列表下标（含日期头）转换为文件下标，日期头或越界返回 -1
     */
    private fun displayItemIndexToItemIndex(displayIndex: Int): Int {
        if (displayIndex !in displayItems.indices) return -1
        // Headers carry itemIndex -1, so they also map to -1.
        return displayItems[displayIndex].itemIndex
    }

}
