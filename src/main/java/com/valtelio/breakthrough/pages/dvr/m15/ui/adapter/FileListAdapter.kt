/*
 * Binds remote DVR file entries into rows of a BaseQuickAdapter that also supports load-more
 * paging. Each row shows the capture time reformatted from the compact t string, the formatted
 * size, a download-state label, a video badge, a thumbnail read from a local image path, and a
 * selection checkbox. The checkbox's visibility follows an adapter-wide select mode.
 */
package com.valtelio.breakthrough.pages.dvr.m15.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import android.annotation.SuppressLint
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import app.settings2.SizeFormatter
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pages.dvr.m11.protocol.File
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.module.LoadMoreModule
import java.text.SimpleDateFormat
import java.util.Locale
import app.settings2.DateUtils
import util.FileUtils

class FileListAdapter(mFileList: MutableList<File>) : BaseQuickAdapter<File, BaseViewHolder>(R.layout.item_dvr11_file, mFileList), LoadMoreModule {

	/**
	 * Refers to the list passed in at construction, and setSelectAll walks this reference.
	 */
	private var mList: List<File> = mFileList
	private var isSelectMode = false


	@SuppressLint("NotifyDataSetChanged")
	fun setSelectAll() {
		mList.forEach { it.isSelected = true }
		notifyDataSetChanged()
	}

	/**
	 * Only stores the flag, so checkboxes appear or hide when rows are next bound and callers must
	 * trigger a refresh.
	 */
	fun setSelectMode(isSelectMode: Boolean) {
		this.isSelectMode = isSelectMode
	}

	@SuppressLint("SetTextI18n")
	override fun convert(holder: BaseViewHolder, item: File) {
		var text = item.t
		// t is read as a 14-digit yyyyMMddHHmmss value; one ending in 143000 shows its month and
		// day followed by 14:30.
		val formatter = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
		var date = formatter.parse(text)
		text = DateUtils.format(date, "MM月dd日 HH:mm")
		holder.setText(R.id.tvTime, text).setText(R.id.tvSize, SizeFormatter.formatSize(item.s))
		//缩略图
		val ivThumb = holder.getView<ImageView>(R.id.ivThumb)
		val progressTxv = holder.getView<TextView>(R.id.sb_download_progress)
		val ivIsVideo = holder.getView<ImageView>(R.id.ivIsVideo)
		val process = item.downloadProgress
		val isDownload = item.isDownload
		val downloading = item.downloading
		// Checks run in priority order. A finished download wins over any progress. While
		// downloading, 0 shows waiting, 100 shows success and 1..99 shows the percentage, so 37
		// shows 37%. Any other state hides the label.
		if (isDownload) {
			progressTxv.visibility = View.VISIBLE
			progressTxv.setText(R.string.has_download)
		} else if (downloading && process == 0) {
			progressTxv.visibility = View.VISIBLE
			progressTxv.setText(R.string.wait_for_download)

		} else if (downloading && process == 100) {
			progressTxv.visibility = View.VISIBLE
			progressTxv.setText(R.string.success_for_download)
		} else if (downloading && (process in 1..99)) {
			progressTxv.visibility = View.VISIBLE
			progressTxv.text = "$process%"
		} else {
			progressTxv.visibility = View.GONE
		}
		if (item.isVideo) {
			ivIsVideo.visibility = View.VISIBLE
		} else {
			ivIsVideo.visibility = View.GONE
		}
		val image = item.image
		// A thumbnail loads only when the image path exists locally. Otherwise the pending Glide
		// request is cleared so a recycled row cannot show an earlier file's picture, and the
		// default image is set.
		if (!image.isNullOrEmpty() && FileUtils.exists(image)) {
			Glide.with(context).load(image).apply(com.bumptech.glide.request.RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
				.override(320, 240).format(DecodeFormat.PREFER_RGB_565)).placeholder(R.mipmap.img_default).into(ivThumb)
		} else {
			Glide.with(context).clear(ivThumb)
			ivThumb.setImageResource(R.mipmap.img_default)
		}
		// 多选框
		val selectBox = holder.getView<CheckBox>(R.id.select_box)
		selectBox.isChecked = item.isSelected
		// The listener is replaced on every bind and writes the checkbox state straight into the
		// item, so a selection survives scrolling and rebinding.
		selectBox.setOnClickListener { v: View? -> item.isSelected = selectBox.isChecked }
		if (isSelectMode) {
			selectBox.visibility = View.VISIBLE
		} else {
			selectBox.visibility = View.GONE
		}
	}

}
