/*
 * Shows the photos in the companion list as swipeable pages. initView builds one pinch-zoom view
 * per entry, loads its file path through Glide, attaches a PhotoPagerAdapter to the pager and then
 * jumps to the page given by the "position" intent extra, which defaults to 0. The list is static,
 * so it must be filled before the activity starts.
 */
package com.valtelio.breakthrough.pages.dvr_wifi.m2.activity

import android.view.View
import app.core.device.model.DvrFileInfo
import app.core.ui.databinding.ActivityM2PhotoScanBinding
import app.core.ui.pages.dvrwifi.m2.adapter.PhotoPagerAdapter
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import com.valtelio.breakthrough.pages.dvr_wifi.m2.views.PinchImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.request.RequestOptions

class M2PhotoScanActivity : BaseActivity<ActivityM2PhotoScanBinding>() {
    companion object {

        //photos to scan
        var photos = ArrayList<DvrFileInfo>();
    }

    /**
     * Views are added in the same order as photos, so a page index equals the photo index.
     */
    val pageViews = ArrayList<View>()
    private val pagerAdapterLazy = lazy { PhotoPagerAdapter(this) }

    override fun createBinding() = ActivityM2PhotoScanBinding.inflate(layoutInflater)

    override fun initListener() {

    }

    override fun initData() {

    }

    override fun initView() {
        // If no "position" extra is present, the first photo is shown.
        val pos = intent.getIntExtra("position", 0);

        photos.forEach { file ->
            PinchImageView(this).let { imageView ->
                val requestManager = Glide.with(this)
                val decodeFormat = com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565
                //default options: placeholder and decode format for bitmaps and gifs
                val defaultOptions = RequestOptions().placeholder(R.mipmap.download)
                    .set(Downsampler.DECODE_FORMAT, decodeFormat)
                    .set(GifOptions.DECODE_FORMAT, decodeFormat)
                // The same default options are applied to the request manager again on every
                // iteration.
                synchronized(requestManager) {
                    requestManager.setDefaultRequestOptions(defaultOptions)
                }
                // DATA caches the retrieved source file on disk, and RGB_565 decoding uses two
                // bytes per pixel for both bitmaps and GIFs.
                requestManager.load(file.path).apply(
                    RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.DATA)
                        .set(Downsampler.DECODE_FORMAT, decodeFormat)
                        .set(GifOptions.DECODE_FORMAT, decodeFormat)
                ).into(imageView);
                pageViews.add(imageView);
            }
        };
        pagerAdapterLazy.value.apply {
            binding.viewPager.adapter = this
        }
        binding.viewPager.currentItem = pos;
    }
}
