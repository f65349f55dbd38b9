/*
 * Lists media files stored on the phone in a two-column grid split into video and image tabs, with
 * a selection mode for deleting. The presenter loads the files and calls back showFileList or
 * showEmpty. allFiles keeps the sorted full list and displayedFiles keeps the subset for the
 * current tab. displayedFiles is the same list the adapter renders, so each change to it is
 * followed by notifyDataSetChanged. A tap on a file opens the video player or the album screen,
 * and the options menu is rebuilt whenever selectMode changes.
 */
package com.valtelio.breakthrough.pages.dvr.m11.ui.activity

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.pages.dvr.m11.manager.LocalMediaStoreHelper
import com.valtelio.breakthrough.pages.dvr.m11.protocol.File
import app.binding.ActivityM11LocalFileBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import connect.LocalFileView
import dvr.presenter.LocalFilePresenter
import ui.dvr.RalraViaSimpleAdapter

class M11LocalFileActivity : MvpActivity<ActivityM11LocalFileBinding>(), LocalFileView {

    private lateinit var mFileLocalListAdapter: RalraViaSimpleAdapter
    private var selectMode = false
    private var currentTab = TAB_VIDEO
    private val allFiles = mutableListOf<File>()
    /**
     * Handed by reference to the adapter, so it must be changed in place and never reassigned.
     */
    private val displayedFiles = mutableListOf<File>()
    /**
     * Drives the select-all item: true means the next tap selects every displayed file, false
     * means it clears them.
     */
    private var selectAllMode = true

    private val presenter = LocalFilePresenter(this)

    override val mPresenter: LocalFilePresenter get() = presenter

    override fun getViewBing(): ActivityM11LocalFileBinding =
        ActivityM11LocalFileBinding.inflate(layoutInflater)

    override fun initViews() {
        viewBinding.titleBar.tvTitle.text = getString(R.string.local_media_title)
        initTabs()
        // Created before presenter.loadLocalMedia below, because the presenter's callbacks notify
        // this adapter.
        mFileLocalListAdapter = RalraViaSimpleAdapter(displayedFiles)
        viewBinding.ryFile.layoutManager = GridLayoutManager(this, 2)
        viewBinding.ryFile.adapter = mFileLocalListAdapter
        mFileLocalListAdapter.setEmptyView(R.layout.view_empty)
        mFileLocalListAdapter.setOnItemClickListener { baseAdapter, view, position ->
            onFileItemClick(baseAdapter, view, position)
        }
        presenter.loadLocalMedia()
    }

    private fun initTabs() {
        // Passing true selects the video tab at creation, which matches currentTab's initial
        // TAB_VIDEO.
        viewBinding.tabs.addTab(
            viewBinding.tabs.newTab().setText(getString(R.string.m15_local_tab_video)),
            true
        )
        viewBinding.tabs.addTab(
            viewBinding.tabs.newTab().setText(getString(R.string.m15_local_tab_image))
        )
        viewBinding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Position 0 is the video tab, and any other position maps to the image tab.
                val nextTab = if (tab.position == 0) TAB_VIDEO else TAB_IMAGE
                // Skips events that don't change the category, such as the initial selection of
                // tab 0 while currentTab is already TAB_VIDEO.
                if (currentTab == nextTab) return
                currentTab = nextTab
                // Selection mode is left before the list is replaced with the other category.
                exitSelectMode()
                renderCurrentCategory()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun initData() {}

    override fun loadData() {
    }

    override fun addEvents() {
    }

    override fun showFileList(files: List<File>) {
        allFiles.clear()
        // sorted() orders by File's own Comparable implementation, and then the current tab is
        // filtered out of the result.
        allFiles.addAll(files.sorted())
        renderCurrentCategory()
    }

    override fun showEmpty() {
        allFiles.clear()
        displayedFiles.clear()
        mFileLocalListAdapter.notifyDataSetChanged()
    }

    /**
     * Called again after each invalidateOptionsMenu, so the menu follows selectMode and the
     * select-all icon follows selectAllMode.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (selectMode) {
            menuInflater.inflate(R.menu.files_multiple, menu)
            menu?.findItem(R.id.select_all)?.setIcon(
                if (selectAllMode) R.mipmap.ic_select_all else R.mipmap.ic_unselect_all
            )
        } else {
            menuInflater.inflate(R.menu.dvr_file, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.choose -> {
                // An empty tab doesn't enter selection mode; a toast is shown instead.
                if (displayedFiles.isEmpty()) {
                    ToastUtils.showShort(R.string.m15_local_empty_file)
                } else {
                    selectMode = true
                    selectAllMode = true
                    mFileLocalListAdapter.selectMode = true
                    // Clears flags left from an earlier selection, so each selection starts with
                    // nothing chosen.
                    displayedFiles.forEach { it.isSelected = false }
                    mFileLocalListAdapter.notifyDataSetChanged()
                    invalidateOptionsMenu()
                }
            }
            R.id.select_all -> {
                // Applies the current mode to every displayed file, then flips it. The first tap
                // with selectAllMode true selects all, and the next tap clears all.
                displayedFiles.forEach { it.isSelected = selectAllMode }
                mFileLocalListAdapter.notifyDataSetChanged()
                item.setIcon(if (selectAllMode) R.mipmap.ic_select_all else R.mipmap.ic_unselect_all)
                selectAllMode = !selectAllMode
            }
            R.id.delete -> {
                // Only when something was selected does the screen leave selection mode and
                // reload, which refills allFiles through showFileList.
                if (deleteSelectedLocalFiles()) {
                    exitSelectMode()
                    presenter.loadLocalMedia()
                }
            }
        }
        return true
    }

    private fun renderCurrentCategory() {
        displayedFiles.clear()
        val filtered = allFiles.filter {
            // Every file lands in exactly one tab: isVideo files in the video tab and all others
            // in the image tab.
            if (currentTab == TAB_VIDEO) it.isVideo else !it.isVideo
        }
        displayedFiles.addAll(filtered)
        mFileLocalListAdapter.notifyDataSetChanged()
    }

    private fun deleteSelectedLocalFiles(): Boolean {
        // Selection is read from displayedFiles, so only files in the current tab can be deleted.
        val selected = displayedFiles.filter { it.isSelected }
        if (selected.isEmpty()) {
            ToastUtils.showShort(R.string.m15_select_file)
            return false
        }
        // The return value depends only on whether anything was selected. Each selected file is
        // passed to LocalMediaStoreHelper in turn.
        selected.forEach { LocalMediaStoreHelper.deleteLocalMedia(this, it) }
        return true
    }

    private fun onFileItemClick(
        baseAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // position indexes displayedFiles directly, which holds because the adapter renders that
        // same list.
        val item = displayedFiles[position]
        if (item.isVideo) {
            val intent = Intent(this, M11LocalVideoActivity::class.java)
            // Videos receive the path under "path". Images receive it under "extra_file" with
            // "extra_local" true, so the album screen loads the phone file rather than a device
            // URL.
            intent.putExtra("path", item.f)
            ActivityUtils.startActivity(intent)
        } else {
            val intent = Intent(this, M11AlbumActivity::class.java)
            intent.putExtra("extra_file", item.f)
            intent.putExtra("extra_local", true)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Resets both flags and rebuilds the menu back to the choose menu. Item isSelected flags stay
     * as they are until the next choose clears them.
     */
    private fun exitSelectMode() {
        selectMode = false
        selectAllMode = true
        mFileLocalListAdapter.selectMode = false
        invalidateOptionsMenu()
    }

    companion object {
        /**
         * Compared with currentTab, and the values match the tab positions 0 and 1.
         */
        private const val TAB_VIDEO = 0
        private const val TAB_IMAGE = 1
    }
}
