/*
 * Shows one news article. The item is read from the intent in initData, and loadData asks the
 * presenter for its details by id. The presenter answers through showNewsDetails, which fills the
 * title and date and then appends one view per body entry to the container. An entry gets an
 * ImageView sized to the screen width, a TextView, or both in that order. Tapping an image opens
 * it in a preview dialog.
 */
package com.valtelio.breakthrough.pages.news.activity

import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.binding.NewsDetailBinding
import com.bumptech.glide.Glide
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pojo.NewsDetails
import com.valtelio.breakthrough.pojo.NewsItem
import app.mvp.view.NewsDetailsView
import app.presenter.NewsDetailsPresenter
import app.dialog.MediaPreviewDialog
import com.blankj.utilcode.util.ScreenUtils

class NewsDetailActivity : MvpActivity<NewsDetailBinding>(), NewsDetailsView {

    /**
     * Stays null when the intent lacks the "news_item" extra, and then loadData requests nothing.
     */
    private var newsItem: NewsItem? = null

    override fun initData() {
        newsItem = intent.getParcelableExtra("news_item")
    }

    override fun initViews() {
        barTitle = getString(R.string.detail)
    }

    override fun addEvents() {
    }

    override fun loadData() {
        newsItem?.let {
            mPresenter.loadNewsDetails(it.id)
        }
    }

    /**
     * The getter has no backing field, so each read builds a new NewsDetailsPresenter bound to
     * this view.
     */
    override val mPresenter: NewsDetailsPresenter
        get() = NewsDetailsPresenter(this)

    override fun getViewBing(): NewsDetailBinding {
        return NewsDetailBinding.inflate(layoutInflater)
    }

    override fun showNewsDetails(details: NewsDetails) {
        viewBinding.title.text = details.title
        viewBinding.time.text = details.publishDate

        details.bodyList?.forEach { item ->
            var width = 400
            var height = 640
            // split always yields at least one element, so the emptiness check below only filters
            // out a null sizes; "" becomes [""], whose toInt throws and is caught.
            val sizes = item.sizes?.split(",")

            if (sizes.isNullOrEmpty().not()) {
                try {
                    // Only the first comma-separated entry counts: "800x600,300x200" gives width
                    // 800 and height 600.
                    val list = sizes?.first()?.split("x")
                    width = list?.first()?.toInt() ?: 400
                    if ((list?.size ?: 0) > 1) {
                        height = list?.get(1)?.toInt() ?: 640
                    }
                } catch (exception: NumberFormatException) {
                    exception.printStackTrace()
                }
            }

            //如果是图片，动态设置图片大小
            item.imageUrl?.let { url ->
                val imageView = ImageView(this)
                imageView.scaleType = ImageView.ScaleType.FIT_XY
                val screenWidth = ScreenUtils.getScreenWidth()
                // Keeps the aspect ratio at full screen width with integer maths: 600 * 1080 / 800
                // = 810 on a 1080-pixel screen; a zero or negative width leaves height unchanged.
                val heightNew = if (width > 0) height * screenWidth / width else height
                height = heightNew

                val layParams = LinearLayout.LayoutParams(screenWidth, height)
                layParams.topMargin = resources.getDimension(R.dimen.dp_10).toInt()
                layParams.bottomMargin = resources.getDimension(R.dimen.dp_10).toInt()

                viewBinding.container.addView(imageView, layParams)

                // The same placeholder image shows while loading and after a failed load.
                Glide.with(this)
                    .load(url)
                    .placeholder(R.mipmap.img_placeholder)
                    .error(R.mipmap.img_placeholder)
                    .centerInside()
                    .into(imageView)

                //预览
                imageView.setOnClickListener {
                    showImagePreview(url)
                }
            }

            //如果是文字，添加文字
            item.content?.let { content ->
                val textView = TextView(this)
                textView.text = content
                // getDimension returns pixels, so the unit is set to PX to avoid scaling the size
                // twice.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.sp_14))
                textView.setTextColor(ContextCompat.getColor(this, R.color.common_text))
                textView.setLineSpacing(5f, 1.2f)
                viewBinding.container.addView(textView)
            }
        }
    }

    private fun showImagePreview(url: String) {
        MediaPreviewDialog(url).show(supportFragmentManager, MediaPreviewDialog::class.java.simpleName)
    }
}
