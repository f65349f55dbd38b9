/*
 * Shows a camera's files in a tabbed ViewPager and passes loading, selection, download, delete and
 * back navigation to a presenter. initView shows a loading indicator, then calls initFilePage
 * once. That method sets up the image loader, forwards page changes to the presenter, has the
 * presenter build the pages, links the tabs and swaps in a custom scroller. The filePageReady flag
 * gates the presenter calls in the back and lifecycle callbacks until that setup has run. The
 * presenter switches between a normal menu and a multi-select menu through updateOperationMode,
 * which rebuilds the options menu.
 */
package com.valtelio.breakthrough.pages.dvr.m15.ui.activity

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.animation.AccelerateInterpolator
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.binding.M15FileBinding
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.pages.dvr.m15.base.MvpActivity
import com.valtelio.breakthrough.pages.dvr.m15.camera.CameraManager
import com.valtelio.breakthrough.pages.dvr.m15.mvp.contract.M15FileContract
import com.valtelio.breakthrough.pages.dvr.m15.mvp.presenter.M15FilePresenter
import com.valtelio.breakthrough.pages.dvr.m15.utils.FixedSpeedScroller
import com.valtelio.breakthrough.pages.dvr.m15.utils.M15ConnectionHelper
import com.valtelio.breakthrough.pages.dvr.m15.utils.imageloader.EvsaLorImageDownloader
import com.valtelio.breakthrough.pages.dvr.m15.utils.imageloader.Md5FileNameGeneratorMatchFaceName
import java.lang.reflect.Field

class M15FileActivity : MvpActivity<M15FileBinding>(), M15FileContract.IView {

    /**
     * Created on first access; the same instance backs mPresenter and every callback below.
     */
    private val presenter: M15FilePresenter by lazy { M15FilePresenter(this, this) }
    /**
     * These item fields hold whatever onCreateOptionsMenu last found. Items from the layout that
     * is not currently inflated keep their earlier references.
     */
    private var selectAllItem: MenuItem? = null
    private var downloadItem: MenuItem? = null
    private var deleteItem: MenuItem? = null
    private var chooseItem: MenuItem? = null
    private var isSelectMode = false
    /**
     * While true, the next select_all tap calls selectAll(true) and the menu shows
     * ic_unselect_all. While false, the tap calls selectAll(false) and the menu shows
     * ic_select_all.
     */
    private var isSelectAll = true

    @Volatile
    private var filePageReady = false

    override val mPresenter: BasePresenter
        get() = presenter

    override val titleBar: Toolbar
        get() = viewBinding.titleBar.root as Toolbar

    override val viewPageIndex: Int
        get() = viewBinding.viewPager.currentItem
    override fun getTitleText(): String {
        return "记录仪相册"
    }

    /**
     * Returns null, so this activity gives the base class no preferences.
     */
    override val mPreferences: SharedPreferences?
        get() = null

    private fun initFilePage() {
        // Makes setup run at most once. The flag is set before any work, so it stays true even if
        // a later step throws.
        if (filePageReady) {
            return
        }
        filePageReady = true
        // The image loader is configured before the pager and its pages are created.
        initUniversalImageLoader()
        viewBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                presenter.updateViewpagerStatus(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // setView comes before loadViewPager, so the presenter has its view when it builds the
        // pages.
        presenter.setView(this)
        presenter.loadViewPager()
        // TabLayout takes its tabs from the pager's adapter and follows its page changes.
        viewBinding.tabs.setupWithViewPager(viewBinding.viewPager)
        setFixedSpeedScroller()
        // If there is no current camera, the safe call does nothing.
        CameraManager.getInstance().curCamera?.setLoadThumbnail(true)
    }

    override fun getViewBing(): M15FileBinding {
        return M15FileBinding.inflate(layoutInflater)
    }

    override fun initData() {
    }

    override fun initView() {
        Log.d("M15FileActivity", "initView: start")
        viewBinding.titleBar.titleBar.tvTitle.text = getTitleText()
        showLoading(null, null)
        Log.d("M15FileActivity", "initView: calling initFilePage directly")
        initFilePage()
    }

    private fun initUniversalImageLoader() {
        var imageLoader = ImageLoader.getInstance()
        // ImageLoader is a singleton, and a second init keeps the old configuration. It is
        // destroyed first so the new configuration below takes effect.
        if (imageLoader.isInited()) {
            imageLoader.destroy()
        }
        val options: DisplayImageOptions = DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true).build()
        // A pool of one thread fetches images one at a time. Disk cache names come from the
        // generator, and the custom downloader fetches the images.
        val config = ImageLoaderConfiguration.Builder(applicationContext)
            .threadPoolSize(1)
            .diskCacheFileNameGenerator(Md5FileNameGeneratorMatchFaceName())
            .defaultDisplayImageOptions(options)
            .imageDownloader(EvsaLorImageDownloader(applicationContext)).build()
        imageLoader.init(config)
    }

    override fun setFilterItemVisibility(visibility: Boolean) {
    }

    // Replaces the ViewPager's private scroller by reflection to fix the page switch duration
    private fun setFixedSpeedScroller() {
        try {
            // Looks up the private field named mScroller. Any exception is swallowed, and the
            // pager then keeps its default scroller.
            val mScroller: Field = ViewPager::class.java.getDeclaredField("mScroller")
            mScroller.isAccessible = true
            val context: Context = viewBinding.viewPager.context
            val scroller = FixedSpeedScroller(
                context,
                AccelerateInterpolator()
            )
            mScroller.set(viewBinding.viewPager, scroller)
            // The duration 280 is set on the scroller after it is installed in the pager.
            scroller.setScrollDuration(280)
        } catch (e: Exception) { }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // isSelectMode picks which of the two menu resources is inflated.
        if (isSelectMode) {
            menuInflater.inflate(R.menu.car_files_multiple, menu)
            selectAllItem = menu.findItem(R.id.select_all)
            downloadItem = menu.findItem(R.id.download)
            deleteItem = menu.findItem(R.id.delete)
            selectAllItem?.setIcon(if (isSelectAll) R.mipmap.ic_unselect_all else R.mipmap.ic_select_all)
        } else {
            menuInflater.inflate(R.menu.dvr_file, menu)
            chooseItem = menu.findItem(R.id.choose)
        }
        // Fixes item visibility right after inflation to match the current mode.
        updateMenuState()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var handled = true
        when (item.itemId) {
            R.id.choose -> {
                // Entering choose mode resets the flag, so the first select_all tap selects
                // everything.
                isSelectAll = true
                presenter.enterEditMode()
            }

            R.id.select_all -> {
                // Example: with the flag true, selectAll(true) runs and the flag becomes false.
                // The rebuilt menu shows ic_select_all, and the next tap calls selectAll(false).
                presenter.selectAll(isSelectAll)
                isSelectAll = !isSelectAll
                invalidateOptionsMenu()
            }

            R.id.download -> {
                presenter.downloadSelected()
            }

            R.id.delete -> {
                presenter.deleteSelected()
            }

            else -> handled = super.onOptionsItemSelected(item)
        }
        return handled
    }

    override fun updateOperationMode(isEditMode: Boolean) {
        isSelectMode = isEditMode
        // Leaving edit mode resets the flag so that the next entry starts with select-all.
        if (!isEditMode) {
            isSelectAll = true
        }
        // invalidateOptionsMenu rebuilds the menu later, while updateMenuState adjusts the items
        // held now.
        invalidateOptionsMenu()
        updateMenuState()
    }

    override fun setTabLayoutClickable(value: Boolean) {
        // All five properties are switched together so that the tabs accept no click, focus or
        // long press while disabled.
        viewBinding.tabs.setClickable(value)
        viewBinding.tabs.setContextClickable(value)
        viewBinding.tabs.setFocusable(value)
        viewBinding.tabs.setLongClickable(value)
        viewBinding.tabs.setEnabled(value)
    }

    override fun setViewPageCurrentItem(item: Int) {
        viewBinding.viewPager.setCurrentItem(item)
    }

    override fun setViewPageAdapter(adapter: FragmentPagerAdapter) {
        viewBinding.viewPager.adapter = adapter
    }

    private fun updateMenuState() {
        chooseItem?.isVisible = !isSelectMode
        selectAllItem?.isVisible = isSelectMode
        downloadItem?.isVisible = isSelectMode
        deleteItem?.isVisible = isSelectMode
    }

    override fun addEvent() {
        // The toolbar's navigation icon follows the same presenter path as the back button.
        titleBar.setNavigationOnClickListener {
            presenter.reback()
        }
    }

    override fun onBackPressed() {
        // Before setup the presenter has nothing prepared, so the activity just finishes.
        if (filePageReady) {
            presenter.reback()
        } else {
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is always consumed here and sent to the presenter, whether or not setup has
        // run.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            presenter.reback()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }


    override fun onResume() {
        super.onResume()
        // Skips the presenter calls until initFilePage has run.
        if (!filePageReady) {
            return
        }
        presenter.submitAppInfo()
        presenter.setSdCardEventListener()
    }

    override fun onStop() {
        super.onStop()
        // Same setup gate as in onResume.
        if (!filePageReady) {
            return
        }
        presenter.isAppBackground()
    }

    override fun onDestroy() {
        // Cleared whether or not setup ran.
        M15ConnectionHelper.fileBrowsing = false
        // A failure here is only logged, so the rest of the teardown still runs.
        runCatching {
            CameraManager.getInstance().curCamera?.setLoadThumbnail(false)
        }.onFailure {
            Log.d("M15FileActivity", "setLoadThumbnail in onDestroy failed: ${it.message}")
        }
        if (filePageReady) {
            // reset runs before removeActivity, both only after setup, and super.onDestroy is
            // called last.
            presenter.reset()
            presenter.removeActivity()
        }
        super.onDestroy()
    }

}
