/*
 * Shows one photo in a pinch-zoom view, loaded by Glide from a local path or from the device's
 * HTTP server. Callers pass the path in "extra_file" and set "extra_local" to true for a phone
 * file. Otherwise the path is appended to a URL on port 8080.
 */
package com.valtelio.breakthrough.pages.dvr.m11.ui.activity

import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import app.binding.M11AlbumBinding
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class M11AlbumActivity : BaseActivity<M11AlbumBinding>() {
    override fun getViewBing(): M11AlbumBinding =
        M11AlbumBinding.inflate(layoutInflater)

    override fun initViews() {
        viewBinding.titleBar.tvTitle.text = getString(R.string.local_album)

        val filePath = intent.getStringExtra("extra_file")
        val localFile = intent.getBooleanExtra("extra_local", false)

        // Built and logged even for local files. The host comes from the "m11.device.host" system
        // property, with a fixed fallback when the property is unset.
        val downloadUrl = "http://${System.getProperty("m11.device.host", "192.168.1.1")}:8080/$filePath"
        LogUtils.i(downloadUrl)

        // For example, M11LocalFileActivity sends "extra_local" true, so its absolute path is
        // loaded as is and the device URL is ignored.
        val photoUrl = if (localFile) {
            filePath.toString()
        } else {
            downloadUrl
        }

        // RGB_565 uses two bytes per pixel instead of the four of ARGB_8888, so the bitmap takes
        // half the memory but has no alpha.
        val decodeFormat = DecodeFormat.PREFER_RGB_565
        // thumbnail(0.5f) shows a half-size version of the same image while the full one decodes,
        // and the placeholder shows before either arrives.
        Glide.with(this)
            .setDefaultRequestOptions(RequestOptions().placeholder(R.mipmap.img_default).format(decodeFormat))
            .load(photoUrl)
            .thumbnail(0.5f)
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC).format(decodeFormat))
            .into(viewBinding.pinchImageView)
    }

    override fun initData() {}

    override fun addEvents() {}
}
