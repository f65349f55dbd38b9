package com.valtelio.breakthrough.pages.dvr_wifi.m2.activity

import android.view.View
import app.core.device.model.DvrFileInfo
import app.core.ui.databinding.ActivityM2PhotoScanBinding
import app.core.ui.pages.dvrwifi.m2.adapter.PhotoPagerAdapter
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import com.valtelio.breakthrough.pages.dvr_wifi.m2.views.PinchImageView
import e.e.a.b
import e.e.a.n.v.k_2
import e.e.a.n.x.c.m_2
import e.e.a.n.x.g.i_2
import e.e.a.r.g_2

/**
 * Callers must fill photos before starting this screen. The "position" extra picks the first page
 * shown.
 */
class M2PhotoScanActivity : BaseActivity<ActivityM2PhotoScanBinding>() {
    companion object {

        //photos to scan
        var photos = ArrayList<DvrFileInfo>();
    }

    val pageViews = ArrayList<View>()
    private val pagerAdapterLazy = lazy { PhotoPagerAdapter(this) }

    override fun createBinding() = ActivityM2PhotoScanBinding.inflate(layoutInflater)

    override fun initListener() {

    }

    override fun initData() {

    }

    override fun initView() {
        val pos = intent.getIntExtra("position", 0);

        // One view is built for every photo up front. pageViews keeps the same order as photos, so
        // one index addresses both.
        photos.forEach { file ->
            PinchImageView(this).let { imageView ->
                val requestManager = b.g(this)
                // RGB_565 uses 2 bytes per pixel, half of ARGB_8888, which keeps memory low when
                // many photos are loaded.
                val decodeFormat = e.e.a.n.b.PREFER_RGB_565
                //default options: placeholder and decode format for bitmaps and gifs
                val defaultOptions = g_2().k(R.mipmap.download)
                    .n(m_2.f, decodeFormat)
                    .n(i_2.a, decodeFormat)
                synchronized(requestManager) {
                    requestManager.n(defaultOptions)
                }
                requestManager.k(file.path).a(
                    g_2.v(k_2.c)
                        .n(m_2.f, decodeFormat)
                        .n(i_2.a, decodeFormat)
                ).B(imageView);
                pageViews.add(imageView);
            }
        };
        pagerAdapterLazy.value.apply {
            binding.viewPager.adapter = this
        }
        // Set after the adapter is attached, so the requested page already exists.
        binding.viewPager.currentItem = pos;
    }
}
