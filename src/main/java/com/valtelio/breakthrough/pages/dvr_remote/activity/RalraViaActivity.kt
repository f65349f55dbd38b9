/*
 * Shows DVR files in three swipeable album pages (capture, lock and the root folder), and each tab
 * indexes the pages list by position. A shared select mode and select-all flag decide which
 * options menu is inflated and apply to the page at the current tab. Changing page resets both, so
 * a selection does not carry over between pages.
 */
package com.valtelio.breakthrough.pages.dvr_remote.activity

import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.main.core.databinding.DvrFileBinding
import app.main.core.pages.remote.adapter.FilePagerAdapter
import app.main.core.pages.remote.manager.DvrNetwork
import app.main.core.pages.remote.model.FileTask
import app.main.core.pages.remote.ui.AlbumListView
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import com.valtelio.breakthrough.pojo.AlbumListPage
import com.blankj.utilcode.util.LogUtils

class RalraViaActivity : BaseActivity<DvrFileBinding>() {
    var selectMode = false
    var allSelected = false
    val views = arrayListOf<View>()
    /**
     * Order fixes the tab indexes: currentTab 0 is capture, 1 is lock and 2 is the root folder,
     * and every menu action indexes this list with it.
     */
    val pages by lazy {
        arrayListOf(
            AlbumListPage(getString(R.string.files_capture), AlbumListView(this, "/capture", true)),
            AlbumListPage(getString(R.string.files_lock), AlbumListView(this, "/lock", true)),
            AlbumListPage(getString(R.string.files_normal), AlbumListView(this, "/", true))
        )
    }
    private val adapter by lazy { FilePagerAdapter(this) }

    /**
     * Titles and views are collected in page order, so the tab labels line up with the pager's
     * pages.
     */
    override fun initViews() {
        setTitle(getString(R.string.title_file))
        val titles = arrayListOf<String>()
        for (page in pages) {
            titles.add(page.title)
        }
        for (page in pages) {
            views.add(page.view)
        }
        binding.viewPager.adapter = adapter
        binding.tabLayout.setViewPager(binding.viewPager, titles.toTypedArray())
    }

    override fun setListeners() {
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, snapshot: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                LogUtils.d("dvr file>>>>>>onPageSelected>>>>>position: $position")
                // Leaving select mode whenever the page changes keeps the menu and flags from
                // describing another page's selection.
                resetSelection()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    override fun loadData() {

    }

    override fun createBinding() = DvrFileBinding.inflate(layoutInflater)

    /**
     * Re-run after each invalidateOptionsMenu, so flipping selectMode swaps between the select
     * menu and the file menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (selectMode) {
            menuInflater.inflate(R.menu.dvr_file_select_menu, menu)
        } else {
            menuInflater.inflate(R.menu.dvr_file_menu, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.select_mode -> {
                selectMode = true
                invalidateOptionsMenu()
                pages[binding.tabLayout.currentTab].view.setSelectMode(selectMode)
            }

            R.id.select_all -> {
                // The first tap selects every item on the current page and the next clears them;
                // the icon stays blue while all are selected.
                if (allSelected) {
                    pages[binding.tabLayout.currentTab].view.clearSelection()
                } else {
                    pages[binding.tabLayout.currentTab].view.selectAll()
                }
                allSelected = !allSelected
                item.setIcon(if (allSelected) R.mipmap.ic_baseline_select_all_24_blue else R.mipmap.ic_baseline_select_all_24)
            }

            R.id.operation -> {
                val listView = pages[binding.tabLayout.currentTab].view
                // Selected tasks are gathered into a separate list before any are processed, so
                // the pass below works on a fixed set.
                val tasks = arrayListOf<FileTask>()
                for (fileItem in listView.items) {
                    val model = fileItem.task
                    if (model.selected) {
                        tasks.add(model)
                    }
                }
                // Files already on the phone are handled locally, the rest are downloaded
                for (model in tasks) {
                    if (model.downloaded) {
                        listView.processLocalFile(model)
                    } else {
                        listView.downloadFile(model)
                    }
                }
                // When the list view's host is this activity, select mode is left and the
                // selection cleared; then the network singleton is asked to refresh the file list.
                if (listView.hostContext is RalraViaActivity) {
                    (listView.hostContext as RalraViaActivity).resetSelection()
                }
                DvrNetwork.instance.refreshFiles()
            }

            R.id.delete -> {
                pages[binding.tabLayout.currentTab].view.deleteSelected()
            }

        }
        return true
    }

    /**
     * Flags are reset before the menu is invalidated, so the rebuilt menu is the file menu; only
     * the current page leaves select mode and loses its selection.
     */
    fun resetSelection() {
        selectMode = false
        allSelected = false
        invalidateOptionsMenu()
        pages[binding.tabLayout.currentTab].view.setSelectMode(selectMode)
        pages[binding.tabLayout.currentTab].view.clearSelection()
    }
}
