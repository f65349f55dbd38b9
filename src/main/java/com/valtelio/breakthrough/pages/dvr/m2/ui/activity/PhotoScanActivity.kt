/*
 * Shows the images passed in the intent as a swipeable pager of pinch-zoom views. initView sets up
 * the title bar, reads the "list" of WifiRalraViaInfo entries and the starting "position", shows
 * that entry's name as the title, then builds the pages. loadPages makes one PinchImageView per
 * entry, loads each path with Glide and gives the views to the pager. The page listener registered
 * in addEvent keeps the title in step with the selected page.
 */
package com.valtelio.breakthrough.pages.dvr.m2.ui.activity

import app.adapter.ViewListPagerAdapter
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pages.dvr.m2.base.BaseActivity
import com.valtelio.breakthrough.pages.dvr.m2.ui.view.MyTitleBar
import com.valtelio.breakthrough.pages.dvr.m2.ui.view.PinchImageView
import com.valtelio.breakthrough.pojo.m2.WifiRalraViaInfo
import app.binding.PhotoScanBinding

class PhotoScanActivity : BaseActivity<PhotoScanBinding>() {

    private var fileList: ArrayList<WifiRalraViaInfo>? = null
    /**
     * Holds one view per entry in list order, so a pager index equals a list index; loadPages
     * appends without clearing, so calling it twice would duplicate every page.
     */
    private val pageViews = ArrayList<PinchImageView>()

    override fun getViewBing(): PhotoScanBinding {
        return PhotoScanBinding.inflate(layoutInflater)
    }

    fun loadPages(currItem: Int) {
        //页面数据
        fileList?.forEach { fileInfo ->
            val imageView = PinchImageView(this)

            // RGB_565 uses two bytes per pixel instead of four, and the placeholder shows until
            // the image arrives.
            val options = RequestOptions()
                    .placeholder(R.mipmap.img_default)
                    .format(DecodeFormat.PREFER_RGB_565)

            // thumbnail(0.5f) first shows a half-size version while the full image loads.
            Glide.with(this)
                    .setDefaultRequestOptions(options)
                    .load(fileInfo.path)
                    .thumbnail(0.5f)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC).format(DecodeFormat.PREFER_RGB_565))
                    .into(imageView)

            pageViews.add(imageView)
        }
        viewBinding.viewPager.adapter = ViewListPagerAdapter(pageViews)
        // Set after the adapter so the index refers to the new pages.
        viewBinding.viewPager.currentItem = currItem
    }

    fun showTitleAt(position: Int) {
        //设置标题
        fileList?.run {
            // An index outside the list throws; with no list the title is left unchanged.
            getTitleBar().tvTitle.text = this[position].name
        }
    }

    override fun addEvent() {
        viewBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                showTitleAt(position)
            }
        })
    }

    override fun getTitleBar(): MyTitleBar {
        return viewBinding.titleBar.titleBar
    }

    fun getTitleText(): String {
        return getString(R.string.app_name)
    }

    override fun initData() {

    }

    override fun initView() {
        getTitleBar().tvTitle.text = getTitleText()
        getTitleBar().llBack.visibility = View.VISIBLE
        getTitleBar().tvRight.visibility = View.INVISIBLE

        val position = intent.getIntExtra("position", 0)
        // Without this extra fileList stays null, so the pager is empty and the title stays the
        // app name.
        fileList = intent.getParcelableArrayListExtra("list")
        showTitleAt(position)

        loadPages(position)
    }

}
