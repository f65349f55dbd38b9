/*
 * Binds DVR File records to list rows just as the fuller file adapter does, showing time, size, a
 * download-status label, a video badge, a thumbnail and a selection checkbox. The status chain has
 * no failure state: a file that is neither downloaded nor in a known download phase shows no
 * label. Checkbox clicks store the state in the item itself. selectMode and all other row state
 * are applied only during binding.
 */
package ui.dvr

import com.chad.library.adapter.base.BaseQuickAdapter
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pages.dvr.m11.protocol.File
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.settings2.SizeFormatter
import com.chad.library.adapter.base.module.LoadMoreModule
import java.text.SimpleDateFormat
import java.util.Locale
import com.bumptech.glide.request.RequestOptions
import app.settings2.DateUtils
import util.FileUtils

class RalraViaSimpleAdapter(mFileList: MutableList<File>) : BaseQuickAdapter<File, BaseViewHolder>(
    R.layout.item_dvr11_file, mFileList
), LoadMoreModule {
    /**
     * Holds the list object given to the constructor, the same one the base adapter receives.
     */
    var fileList: List<File>? = null
    var selectMode = false

    init {
        fileList = mFileList
    }

    override fun convert(holder: BaseViewHolder, item: File) {
        val timestamp = item.t
        // Expects item.t as a fourteen-digit year-to-second local timestamp; text that does not
        // match makes parse throw.
        val date = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).parse(timestamp)
        val dateUs = DateUtils.format(date, "MM月dd日 HH:mm")
        holder.setText(R.id.tvTime, dateUs).setText(R.id.tvSize, SizeFormatter.formatSize(item.s))
        val ivThumb = holder.getView<ImageView>(R.id.ivThumb)
        val stateView = holder.getView<TextView>(R.id.sb_download_progress)
        val isVideo = holder.getView<ImageView>(R.id.ivIsVideo)
        val downloadProgress = item.downloadProgress
        val isDownload = item.isDownload
        val isDownloading = item.downloading
        // The order matters: isDownload wins first, then a downloading item shows waiting at
        // progress 0, done at 100 and the number in between, such as "72%"; every other case hides
        // the label.
        if (isDownload) {
            stateView.visibility = View.VISIBLE
            stateView.setText(R.string.has_download)
        } else if (isDownloading && downloadProgress == 0) {
            stateView.visibility = View.VISIBLE
            stateView.setText(R.string.wait_for_download)
        } else if (isDownloading && downloadProgress == 100) {
            stateView.visibility = View.VISIBLE
            stateView.setText(R.string.success_for_download)
        } else if (isDownloading && downloadProgress > 0 && downloadProgress < 100) {
            stateView.visibility = View.VISIBLE
            stateView.text = "$downloadProgress%"
        } else {
            stateView.visibility = View.GONE
        }
        if (item.isVideo) isVideo.visibility = View.VISIBLE else isVideo.visibility = View.GONE
        val image = item.image
        // Thumbnails are decoded at 320 by 240 in RGB_565; without a usable path the view is
        // cleared so a recycled row drops its old image.
        if (!image.isNullOrEmpty() && FileUtils.isValid(image)) {
            Glide.with(context).load(image)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(320, 240).format(DecodeFormat.PREFER_RGB_565))
                .placeholder(R.mipmap.img_default).into(ivThumb)
        } else {
            Glide.with(context).clear(ivThumb)
            ivThumb.setImageResource(R.mipmap.img_default)
        }
        val checkBox = holder.getView<CheckBox>(R.id.select_box)
        checkBox.isChecked = item.isSelected
        // Reassigned on each bind so the click updates the item currently bound to this row.
        checkBox.setOnClickListener {
            item.isSelected = checkBox.isChecked
        }
        // Visibility follows selectMode only when a row is bound, so rows need rebinding after it
        // changes.
        if (selectMode) checkBox.visibility = View.VISIBLE else checkBox.visibility = View.GONE
    }
}
