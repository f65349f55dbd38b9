/*
 * Shows one alarm message passed in the intent: its position on a map with an ic_map_car marker,
 * and a list of its media attachments that have a URL. Tapping a video entry opens
 * VideoPlayerActivity with a WifiRalraViaInfo built from the attachment; any other entry opens a
 * MediaPreviewDialog. The map controller is created in initViews and then follows the activity
 * lifecycle until onDestroy releases it.
 */
package com.valtelio.breakthrough.pages.message.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import app.binding.AlarmMessageDetailsBinding
import app.dialog.MediaPreviewDialog
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import com.valtelio.breakthrough.pages.dvr.m2.ui.activity.VideoPlayerActivity
import com.valtelio.breakthrough.pojo.AlarmMediaInfo
import com.valtelio.breakthrough.pojo.AlarmMessage
import com.valtelio.breakthrough.pojo.m2.WifiRalraViaInfo
import map.MapController

class AlarmMessageDetailsActivity : BaseActivity<AlarmMessageDetailsBinding>() {
    private var alarmMessage: AlarmMessage? = null
    private var mapController: MapController? = null

    override fun getViewBing(): AlarmMessageDetailsBinding = AlarmMessageDetailsBinding.inflate(layoutInflater)

    override fun initData() {
        LogUtils.i("alarm", "address: ${alarmMessage?.address}")
    }

    override fun initViews() {
        // Read here, as initViews runs before initData and the map and media list need it.
        // May be null. The map then stays unpositioned and the media list stays hidden.
        alarmMessage = intent.getParcelableExtra("alarm_message")
        initMap()
        setupRecyclerView()

    }

    override fun addEvents() {
        // mediaFileUrl is non-null here because setupRecyclerView only adds attachments whose URL
        // is non-empty.
        mediaAdapter.setOnItemClickListener { adapter, view, position ->
            val filePath = alarmMediaList[position].mediaFileUrl!!
            if (alarmMediaList[position].mediaType == "video") {
                val file = WifiRalraViaInfo()
                file.type = -1
                file.isRemote = true
                file.path = filePath
                // Channel 2 maps to player channel 1; every other value, including 1 and 3, maps
                // to 0.
                file.channel =
                    when (alarmMediaList[position].channelNo) {
                        2 -> 1
                        else -> 0
                    }
                // Takes the text after the last slash, so a/b/clip.mp4 gives clip.mp4. A path
                // without a slash stays whole, since lastIndexOf returns -1 and the substring
                // starts at 0.
                val fileName = filePath.substring(filePath.lastIndexOf("/") + 1)
                file.name = fileName

                val bundle = Bundle()
                bundle.putParcelable("file", file)
                startActivity(VideoPlayerActivity::class.java, bundle = bundle)
            } else {
                this@AlarmMessageDetailsActivity.showFilePreview(filePath)
            }
        }
    }

    private fun initMap() {
        mapController = MapController(this@AlarmMessageDetailsActivity, viewBinding.mapView)
        // Without a message, the map is created but neither moved nor marked.
        alarmMessage?.apply {
            mapController?.animateTo(lat, lon)
            mapController?.showDeviceMarker(lat, lon, R.mipmap.ic_map_car)
        }
    }

    /**
     * Applied as default options to both image loads below, which halves the decoded size.
     */
    private val requestOptions = RequestOptions.sizeMultiplierOf(0.5f)
    /**
     * Holds only attachments with a non-empty URL. The adapter shows this list directly, so click
     * positions index into it.
     */
    private val alarmMediaList = arrayListOf<AlarmMediaInfo>()
    private val mediaAdapter by lazy {
        object :
            BaseQuickAdapter<AlarmMediaInfo, BaseViewHolder>(R.layout.view_alarm_media, alarmMediaList) {
            override fun convert(holder: BaseViewHolder, item: AlarmMediaInfo) {
                convertItem(holder, item)
            }

            private fun convertItem(holder: BaseViewHolder, item: AlarmMediaInfo) {
                val tv = holder.getView<TextView>(R.id.tvCamera)
                val ivPic = holder.getView<ImageView>(R.id.ivPic)
                val ivPlay = holder.getView<ImageView>(R.id.ivPlay)
                // Channels 1, 2 and 3 each get their own label; any other value falls back to the
                // channel 1 label.
                tv.text = when (item.channelNo) {
                    1 -> getString(R.string.pic_camera_font)
                    2 -> getString(R.string.pic_camera_back)
                    3 -> getString(R.string.pic_camera_freedom)
                    else -> getString(R.string.pic_camera_font)
                }
                // The play overlay marks video entries only, matching the branch in the click
                // handler.
                ivPlay.visibility = when (item.mediaType) {
                    "video" -> View.VISIBLE
                    else -> View.GONE
                }


                // A second request for the same URL, without placeholder or fitCenter, is shown as
                // the thumbnail while the main load runs.
                val glideRequestCompat =
                    Glide.with(holder.itemView).applyDefaultRequestOptions(requestOptions).load(item.mediaFileUrl)
                Glide.with(holder.itemView).applyDefaultRequestOptions(requestOptions).load(item.mediaFileUrl)
                    .fitCenter()
                    .error(R.mipmap.img_placeholder)
                    .placeholder(R.mipmap.img_placeholder)
                    .thumbnail(glideRequestCompat)
                    .into(ivPic)

            }
        }
    }

    private fun setupRecyclerView() {
        // The lambda parameter shadows the field of the same name, hence the qualified this when
        // adding.
        alarmMessage?.attachmentList?.let { alarmMediaList ->
            alarmMediaList.forEach { alarmMediaInfo ->
                val imgUrl = alarmMediaInfo.mediaFileUrl
                if (!imgUrl.isNullOrEmpty()) {
                    this@AlarmMessageDetailsActivity.alarmMediaList.add(alarmMediaInfo)
                }
            }
        }

        viewBinding.recyclerView.apply {
            layoutManager =
                LinearLayoutManager(this@AlarmMessageDetailsActivity)
            adapter = mediaAdapter
            // The list is hidden when no attachment has a URL, which includes the case where there
            // is no message.
            visibility = if (this@AlarmMessageDetailsActivity.alarmMediaList.isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    /**
     * 显示文件预览
     */
    private fun showFilePreview(filePath: String) {
        MediaPreviewDialog(filePath).show(
            this@AlarmMessageDetailsActivity.getSupportFragmentManager(),
            MediaPreviewDialog::class.java.simpleName
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Forwards the saved state to the map view; the later lifecycle steps go through
        // mapController.
        viewBinding.mapView.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        LogUtils.v("around search", "onResume>>>>>>")
        mapController?.resume()
    }

    override fun onPause() {
        super.onPause()
        mapController?.pause()
    }

    override fun onDestroy() {
        // The map is destroyed before the base teardown and the reference is cleared, so any later
        // null-safe call does nothing.
        mapController?.destroy()
        mapController = null
        super.onDestroy()
    }

}
