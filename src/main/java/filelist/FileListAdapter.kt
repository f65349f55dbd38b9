/*
 * Turns a flat list of media items into a RecyclerView list that puts a date header row before
 * each run of items sharing a calendar day. Content rows show time, camera label, download state,
 * a thumbnail and an optional selection checkbox. The caller's items list is the source of truth,
 * and displayItems is rebuilt from it by rebuildDisplayItems. Every adapter position refers to
 * displayItems, so after items changes the rebuild must run before any notify. Selection state
 * lives on each MediaItem, and stable ids come from a key-to-id map so the same item keeps its id
 * across rebuilds.
 */
package filelist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.media2.MediaItem
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.Glide
import com.valtelio.breakthrough.R
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.bumptech.glide.request.RequestOptions

class FileListAdapter(
    private val items: MutableList<MediaItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * One row of the displayed list: rebuildDisplayItems gives a header row only headerText and a
     * content row only item.
     */
    private data class DisplayItem(
        val type: Int,
        val headerText: String = "",
        val item: MediaItem? = null
    )

    companion object {
        const val ITEM_TYPE_DATE_HEADER = 1
        const val ITEM_TYPE_CONTENT = 2
    }

    private val displayItems = mutableListOf<DisplayItem>()
    /**
     * Maps each key string built in getItemId to the id it was first given; entries are never
     * removed, so a key seen again gets its old id back.
     */
    private val stableIds = LinkedHashMap<String, Long>()
    /**
     * Next id to hand out; it starts at 1 and rises by one for each new key.
     */
    private var idCounter = 1L

    init {
        // Stable ids have to be switched on before the adapter gets observers, which is why this
        // runs in init; the rebuild then fills displayItems from the constructor's list.
        setHasStableIds(true)
        rebuildDisplayItems()
    }

    private var selectMode = false

    private var itemClickListener: ((Int) -> Unit)? = null

    private var itemLongClickListener: ((Int) -> Boolean)? = null

    class FileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivThumb: ImageView = view.findViewById(R.id.iv_thumb)
        val videoIcon: ImageView = view.findViewById(R.id.iv_video)
        val statusView: TextView = view.findViewById(R.id.tv_status)
        val cameraView: TextView = view.findViewById(R.id.tv_camera)
        val selectCheckBox: CheckBox = view.findViewById(R.id.cb_select)
        val tvTime: TextView = view.findViewById(R.id.tv_time)
    }

    class DateHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val dateHeaderView: TextView = view.findViewById(R.id.tvDateHeader)

        fun bind(dateText: String) {
            dateHeaderView.text = dateText
        }
    }

    fun setOnItemClickListener(listener: (position: Int) -> Unit) {
        itemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: (position: Int) -> Boolean) {
        itemLongClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM_TYPE_DATE_HEADER) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_m1s_file_date_header, parent, false)
            DateHeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_m1s_file, parent, false)
            FileViewHolder(view)
        }
    }

    override fun getItemCount(): Int = displayItems.size

    override fun getItemId(position: Int): Long {
        val display = displayItems[position]
        // Content rows prefer remotePath, then localUri, then localPath, and only when all are
        // blank fall back to name, sortTime and position. Header keys include the position, so a
        // header that moves from position 0 to 3 gets a different key and therefore a new id.
        val stableKey = when (display.type) {
            ITEM_TYPE_DATE_HEADER -> "header:${display.headerText}:$position"
            else -> {
                val item = display.item
                when {
                    !item?.remotePath.isNullOrBlank() -> "remote:${item?.remotePath}"
                    !item?.localUri.isNullOrBlank() -> "uri:${item?.localUri}"
                    !item?.localPath.isNullOrBlank() -> "local:${item?.localPath}"
                    else -> "fallback:${item?.displayName}:${item?.sortTime}:$position"
                }
            }
        }
        // For a known key the stored id comes back; for a new key the current idCounter is stored
        // and then incremented, so the first key gets 1 and the second gets 2.
        return stableIds.getOrPut(stableKey) {
            idCounter++
        }
    }

    override fun getItemViewType(position: Int): Int = displayItems[position].type

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val display = displayItems[position]
        when (holder) {
            is DateHeaderViewHolder -> holder.bind(display.headerText)
            is FileViewHolder -> {
                // A content holder whose row has no item is left as it was.
                val item = display.item ?: return
                bindItem(holder, item, position)
            }
        }
    }

    fun submitList(newItems: List<MediaItem>) {
        // This mutates the list passed to the constructor, so the caller's reference sees the new
        // contents too.
        items.clear()
        items.addAll(newItems)
        rebuildDisplayItems()
        // A full refresh is used because headers can appear or vanish anywhere after a rebuild.
        notifyDataSetChanged()
    }

    fun getItemAt(position: Int): MediaItem? {
        // Out-of-range positions return null, and header rows also yield null because their item
        // is null.
        if (position !in displayItems.indices) {
            return null
        }
        return displayItems[position].item
    }

    fun getSpanSizeAt(position: Int): Int {
        // Headers take 2 spans and content rows 1, for a grid span lookup; an out-of-range
        // position counts as content and gets 1.
        return if (displayItems.getOrNull(position)?.type == ITEM_TYPE_DATE_HEADER) 2 else 1
    }

    // 刷新单个item
    fun refreshItem(item: MediaItem) {
        // Only content rows are searched, matching with == on MediaItem, and the first match is
        // refreshed; nothing happens if the item is not shown.
        val index = displayItems.indexOfFirst { it.type == ITEM_TYPE_CONTENT && it.item == item }
        if (index >= 0) notifyItemChanged(index)
    }

    fun setSelectMode(enabled: Boolean) {
        selectMode = enabled
        if (!enabled) {
            // 退出选择模式时清除所有选中状态
            items.forEach { it.isSelected = false }
        }
        notifyDataSetChanged()
    }

    fun toggleSelection(position: Int) {
        // The position indexes displayItems, so a header position yields no item and is ignored.
        val item = getItemAt(position) ?: return
        item.isSelected = !item.isSelected
        notifyItemChanged(position)
    }

    fun setAllSelected(selected: Boolean) {
        items.forEach { it.isSelected = selected }
        notifyDataSetChanged()
    }

    fun getSelectedItems(): List<MediaItem> {
        // Selection is read from the backing items, so the result follows their order rather than
        // the display order.
        return items.filter { it.isSelected }
    }

    fun bindItem(holder: FileViewHolder, item: MediaItem, position: Int) {
        holder.tvTime.text = item.timeText
        holder.videoIcon.visibility = if (item.isVideo) View.VISIBLE else View.GONE

        holder.cameraView.visibility =
            if (item.cameraLabel.isBlank()) View.GONE else View.VISIBLE
        holder.cameraView.text = item.cameraLabel
        holder.selectCheckBox.visibility = if (selectMode) View.VISIBLE else View.GONE
        // 先移除旧监听，避免 item 复用导致状态错乱。
        holder.selectCheckBox.setOnCheckedChangeListener(null)
        holder.selectCheckBox.isChecked = item.isSelected

        holder.selectCheckBox.setOnCheckedChangeListener { _, isChecked ->
            // ⭐只改数据，不刷新
            item.isSelected = isChecked
        }

        // While downloading, progress 1 to 99 shows as a percentage, so 45 gives 45%, and 0, 100
        // or any other value shows the waiting text. The downloading state wins over downloaded
        // when both flags are set.
        if (item.isDownloading) {
            holder.statusView.visibility = View.VISIBLE
            holder.statusView.text = if (item.downloadProgress in 1..99) {
                "${item.downloadProgress}%"
            } else {
                holder.itemView.context.getString(R.string.wait_for_download)
            }
        } else if (item.isDownloaded) {
            holder.statusView.visibility = View.VISIBLE
            holder.statusView.text = holder.itemView.context.getString(R.string.has_download)
        } else {
            holder.statusView.visibility = View.GONE
        }

        if (!item.thumbPath.isNullOrBlank()) {
            // The tag under R.id.iv_thumb records the last requested path, so rebinding a row with
            // the same path skips a new Glide request and keeps the current image.
            val currentTag = holder.ivThumb.getTag(R.id.iv_thumb) as? String

            if (currentTag != item.thumbPath) {
                holder.ivThumb.setTag(R.id.iv_thumb, item.thumbPath)

                // The current drawable serves as placeholder so the old picture stays visible
                // while loading. The image is decoded at 320x240 in RGB_565, and both the source
                // data and the resized result are cached on disk.
                Glide.with(holder.ivThumb)
                    .load(item.thumbPath)
                    .apply(
                        RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(320, 240)
                            .format(DecodeFormat.PREFER_RGB_565)
                            .dontAnimate()
                    )
                    .placeholder(holder.ivThumb.drawable)
                    .error(R.mipmap.img_default)
                    .into(holder.ivThumb)
            }
        } else {
            // With no path, any pending load is cancelled before the default image is set, and the
            // tag is cleared so a later non-blank path always starts a load.
            Glide.with(holder.ivThumb).clear(holder.ivThumb)
            holder.ivThumb.setImageResource(R.mipmap.img_default)
            holder.ivThumb.setTag(R.id.iv_thumb, null)
        }
        // The listeners receive the position given to this bind.
        holder.itemView.setOnClickListener {
            onItemClick(position, it)
        }
        holder.itemView.setOnLongClickListener {
            onItemLongClick(position, it)
        }
    }

    fun rebuildDisplayItems() {
        // Rows are emitted in items' order, with a header each time the formatted day differs from
        // the previous item's, so days A, A, B, A give headers A, B, A. Since lastDate starts
        // empty and formatDate returns empty for sortTime <= 0, undated items at the head get no
        // header, while one after a dated item gets a header with empty text.
        displayItems.clear()
        if (items.isEmpty()) {
            return
        }

        var lastDate = ""
        items.forEach { item ->
            val currentDate = formatDate(item.sortTime)
            if (currentDate != lastDate) {
                displayItems.add(DisplayItem(type = ITEM_TYPE_DATE_HEADER, headerText = currentDate))
                lastDate = currentDate
            }
            displayItems.add(DisplayItem(type = ITEM_TYPE_CONTENT, item = item))
        }
    }

    fun formatDate(timeMillis: Long): String {
        if (timeMillis <= 0L) {
            return ""
        }
        // A new formatter is built on each call, using the default locale and time zone.
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(timeMillis))
    }

    private fun onItemClick(position: Int, itemView: View) {
        itemClickListener?.invoke(position)
    }

    private fun onItemLongClick(position: Int, itemView: View): Boolean {
        // 让外部可以接管长按行为
        return itemLongClickListener?.invoke(position) ?: false
    }
}
