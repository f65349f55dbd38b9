/*
 * Shows locally stored files in a RecyclerView grouped by day. The file list is sorted and
 * flattened into displayItems, where a date header comes before the first file of each day, and
 * every adapter position is resolved through that flattened list. View types, stable ids and
 * binding all read displayItems, so it must be rebuilt whenever items changes, as submitList does
 * before notifying. Clicks report an index into the sorted files rather than an adapter position,
 * and toggleSelect maps such an index back to its row to refresh it.
 */
package com.valtelio.breakthrough.pages.dvr.m15.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.settings2.SizeFormatter
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.Glide
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pages.dvr.m11.protocol.File
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import util.FileUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FileLocalListAdapter(private val items: MutableList<File>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Headers and files in display order, always rebuilt from items as a whole and never edited
     * one row at a time.
     */
    private val displayItems = ArrayList<DisplayItem>()
    private var isSelectMode = false
    private var itemClick: ((Int) -> Unit)? = null

    init {
        // Ids come from getItemId, with headers keyed by their text and files by their f value, so
        // RecyclerView keeps row identity across full refreshes.
        setHasStableIds(true)
        rebuildDisplayItems()
    }

    fun submitList(newList: List<File>) {
        items.clear()
        // The list is stored sorted, so the itemIndex values in displayItems, taken from the
        // sorted order, line up with positions in items.
        items.addAll(newList.sorted())
        rebuildDisplayItems()
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        itemClick = listener
    }

    fun setSelectMode(selectMode: Boolean) {
        isSelectMode = selectMode
        // Leaving select mode clears every selection, and the full refresh shows or hides all
        // checkboxes at once.
        if (!selectMode) {
            items.forEach { it.isSelected = false }
        }
        notifyDataSetChanged()
    }

    fun toggleSelect(position: Int) {
        // position is an index into items, not an adapter position; out-of-range values are
        // ignored.
        if (position !in items.indices) return
        items[position].isSelected = !items[position].isSelected
        val adapterIndex = adapterIndexOfItem(position)
        if (adapterIndex >= 0) {
            notifyItemChanged(adapterIndex)
        }
    }

    private fun displayItemIndexToItemIndex(adapterIndex: Int): Int {
        // Positions outside displayItems give -1, and header rows also give -1 through their
        // default itemIndex.
        if (adapterIndex !in displayItems.indices) return -1
        return displayItems[adapterIndex].itemIndex
    }

    private fun adapterIndexOfItem(itemIndex: Int): Int {
        val targetFile = items.getOrNull(itemIndex) ?: return -1
        // Replays the walk of rebuildDisplayItems, where each new day key takes a header slot
        // before its file. With day A holding a1 and a2 and day B holding b1, target b1 counts 1
        // for header A, then 2 and 3, reaches 4 at header B and returns 4. Files match by f, so
        // the first file sharing the target's f wins.
        val sortedFiles = items.sorted()
        var displayIndex = 0
        // Starting from an empty key means unparseable times at the very start get no header,
        // which matches rebuildDisplayItems.
        var lastDateKey = ""
        sortedFiles.forEach { file ->
            val dateKey = formatDayKey(file.t)
            if (dateKey != lastDateKey) {
                displayIndex++
                lastDateKey = dateKey
            }
            if (file.f == targetFile.f) {
                return displayIndex
            }
            displayIndex++
        }
        return -1
    }

    private fun bindFile(holder: FileViewHolder, item: File, adapterPosition: Int) {
        holder.tvTime.text = formatTime(item.t)
        holder.tvSize.text = SizeFormatter.formatSize(item.s)
        holder.ivIsVideo.visibility = if (item.isVideo) View.VISIBLE else View.GONE
        holder.selectBox.visibility = if (isSelectMode) View.VISIBLE else View.GONE
        holder.selectBox.isChecked = item.isSelected
        holder.selectBox.setOnClickListener {
            item.isSelected = holder.selectBox.isChecked
        }
        val image = item.image
        if (!image.isNullOrEmpty() && FileUtils.exists(image)) {
            Glide.with(holder.ivThumb)
                .load(image)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(320, 240)
                        .format(DecodeFormat.PREFER_RGB_565)
                )
                .placeholder(R.mipmap.img_default)
                .into(holder.ivThumb)
        } else {
            Glide.with(holder.ivThumb).clear(holder.ivThumb)
            holder.ivThumb.setImageResource(R.mipmap.img_default)
        }
        // The progress label is hidden on every local row.
        holder.progressTxv.visibility = View.GONE
        // The position is captured at bind time and translated to a sorted-file index; -1 is
        // passed if it no longer falls inside displayItems.
        holder.itemView.setOnClickListener {
            itemClick?.invoke(displayItemIndexToItemIndex(adapterPosition))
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

    class DateHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val tvDateHeader: TextView = view.findViewById(R.id.tvDateHeader)

        fun bind(text: String) {
            tvDateHeader.text = text
        }
    }

    override fun getItemViewType(position: Int): Int = displayItems[position].type

    override fun getItemCount(): Int = displayItems.size

    override fun getItemId(position: Int): Long {
        val item = displayItems[position]
        return if (item.type == TYPE_DATE_HEADER) {
            item.headerText.hashCode().toLong()
        } else {
            // A file row falls back to its position when it has no file or no f.
            item.file?.f?.hashCode()?.toLong() ?: position.toLong()
        }
    }

    fun isHeaderPosition(position: Int): Boolean {
        // Bounds-checked, so out-of-range positions report false instead of throwing.
        return position in displayItems.indices && displayItems[position].type == TYPE_DATE_HEADER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_DATE_HEADER) {
            DateHeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_m15_file_date_header, parent, false)
            )
        } else {
            FileViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_dvr11_file, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = displayItems[position]
        when (holder) {
            is DateHeaderViewHolder -> holder.bind(item.headerText)
            is FileViewHolder -> {
                // A file row that carries no file is left unbound.
                val file = item.file ?: return
                bindFile(holder, file, position)
            }
        }
    }

    /**
     * Sorts a copy of items and adds a header whenever the day key differs from the previous
     * file's; an empty list leaves no rows at all.
     */
    private fun rebuildDisplayItems() {
        displayItems.clear()
        if (items.isEmpty()) return

        var lastDateKey = ""
        items.sorted().forEachIndexed { itemIndex, file ->
            val dateKey = formatDayKey(file.t)
            if (dateKey != lastDateKey) {
                displayItems.add(DisplayItem(type = TYPE_DATE_HEADER, headerText = dateKey))
                lastDateKey = dateKey
            }
            displayItems.add(DisplayItem(type = TYPE_FILE, file = file, itemIndex = itemIndex))
        }
    }

    private fun formatDayKey(timeText: String): String {
        // Unparseable times give an empty key, which later in the list produces a header with
        // empty text.
        val date = parseDate(timeText) ?: return ""
        return SimpleDateFormat("yyyy年M月d日", Locale.getDefault()).format(date)
    }

    private fun formatTime(timeText: String): String {
        val date = parseDate(timeText) ?: return ""
        return SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)
    }

    private fun parseDate(timeText: String): Date? {
        return try {
            // Any exception during parsing yields null, so the formatting helpers return empty
            // strings instead of failing.
            SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).parse(timeText)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Header rows use type and headerText. File rows use file and itemIndex, which is the file's
     * position in sorted order.
     */
    data class DisplayItem(
        val type: Int,
        val headerText: String = "",
        val file: File? = null,
        val itemIndex: Int = -1
    )

    companion object {
        /**
         * The view type values that getItemViewType returns and onCreateViewHolder switches on.
         */
        private const val TYPE_DATE_HEADER = 1
        private const val TYPE_FILE = 2
    }
}
