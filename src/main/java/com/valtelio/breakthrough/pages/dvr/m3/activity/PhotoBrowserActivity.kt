/*
 * Builds a list of photo names and URLs from the intent, shows it in a thumbnail grid, and loads
 * the initial or tapped photo into the large view with Glide. initData chooses each URL: an M8
 * link is rewritten to the address the M8 is reached at, a camera path gets the M3's HTTP address
 * in front, and a local path becomes a file URI. Photos are compared by URL, so each appears once,
 * and the current photo is put first if the list lacks it.
 */
package com.valtelio.breakthrough.pages.dvr.m3.activity

import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView
import app.binding.DvrPhotoBinding
import com.bumptech.glide.Glide
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import com.valtelio.breakthrough.network.ApiConstants
import dvr.connect.CameraConnectManager
import org.json.JSONArray
import java.io.File

/**
 * Shows a photo of a dash-cam's file list, with the list's photos as thumbnails below to pick another. The M3's
 * list gives key_photo_path + key_photo_current, the M8's key_photo_down_load_link; from the camera (key_remote)
 * key_json_string carries the list's photos.
 */
class PhotoBrowserActivity : BaseActivity<DvrPhotoBinding>() {

    private class Photo(val name: String, val url: String)

    private val photos = ArrayList<Photo>()

    override fun getViewBing(): DvrPhotoBinding = DvrPhotoBinding.inflate(layoutInflater)

    override fun initViews() {
        viewBinding.thumbGridView.adapter = object : BaseAdapter() {
            override fun getCount() = photos.size

            override fun getItem(position: Int) = photos[position]

            override fun getItemId(position: Int) = position.toLong()

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val thumb = convertView as? ImageView ?: ImageView(parent.context).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    // The height is a quarter of the grid's width, which makes cells about square
                    // in a four-column grid.
                    layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, parent.width / 4)
                }
                // A recycled view may still show an earlier photo; Glide replaces that request
                // with the one for this position.
                Glide.with(thumb).load(photos[position].url).placeholder(R.mipmap.img_placeholder).into(thumb)
                return thumb
            }
        }
        viewBinding.thumbGridView.setOnItemClickListener { _, _, position, _ -> show(photos[position]) }
    }

    override fun initData() {
        val remote = intent.getBooleanExtra("key_remote", false)
        val m8Link = intent.getStringExtra("key_photo_down_load_link")
        // An M8 link takes priority over the M3 extras, and its file name is the last part of the
        // link.
        val current = if (m8Link != null) {
            Photo(File(m8Link).name, m8Url(m8Link))
        } else {
            val path = intent.getStringExtra("key_photo_path").orEmpty()
            val name = intent.getStringExtra("key_photo_current").orEmpty()
            // path and name are joined with no separator, so path must end with one.
            Photo(name, if (remote) m3Url(path + name) else "file://$path$name")
        }
        val list = intent.getStringExtra("key_json_string")
        // Only a camera list is read, so for a local photo the grid holds just the current one.
        if (remote && !list.isNullOrEmpty()) {
            val array = JSONArray(list)
            for (i in 0 until array.length()) {
                val entry = array.getJSONObject(i)
                // optString gives an empty string for a missing key, so an entry without
                // downLoadLink falls back to path plus name.
                val link = entry.optString("downLoadLink")
                val name = entry.optString("name")
                val photo = if (link.isNotEmpty()) Photo(name, m8Url(link))
                else Photo(name, m3Url(entry.optString("path") + name))
                // A header repeats its day's first file; each photo is shown once.
                if (photos.none { it.url == photo.url }) photos.add(photo)
            }
        }
        if (photos.none { it.url == current.url }) photos.add(0, current)
        (viewBinding.thumbGridView.adapter as BaseAdapter).notifyDataSetChanged()
        show(current)
    }

    override fun addEvents() {
    }

    private fun show(photo: Photo) {
        setBarTitle(photo.name)
        Glide.with(this).load(photo.url).placeholder(R.mipmap.img_placeholder).error(R.mipmap.img_placeholder)
            .into(viewBinding.photoView)
    }

    /** The M8 names its files at http://0.0.0.0:8082/, the address it is reached at replaces that. */
    private fun m8Url(link: String) = link.replace("http://0.0.0.0:8082/", ApiConstants.M8_URL)

    /**
     * fullPath is appended right after the port, so it must start with '/'.
     */
    private fun m3Url(fullPath: String) =
        "http://${CameraConnectManager.deviceIp}:${CameraConnectManager.httpPort}$fullPath"
}
