/*
 * Shows the media stored on the device in a two-column grid, split into video and photo tabs, and
 * lets the user open an item or select several and delete them. loadLocalFileList queries
 * LocalMediaStoreHelper into allFileInfoList and sorts it. renderCurrentCategory then filters that
 * list by currentCategory into fileInfoList, which is the list the adapter shows and the click
 * handler reads. Select mode lives in isSelectMode and isSelectAll, and every switch calls
 * invalidateOptionsMenu so onCreateOptionsMenu rebuilds the toolbar menu. A successful delete ends
 * select mode and queries the media store again.
 */
package com.valtelio.breakthrough.pages.dvr.m15.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.ActivityM15LocalFileBinding
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import com.valtelio.breakthrough.pages.dvr.m11.manager.LocalMediaStoreHelper
import com.valtelio.breakthrough.pages.dvr.m11.protocol.File
import com.valtelio.breakthrough.pages.dvr.m15.ui.adapter.FileLocalListAdapter

class M15LocalFileActivity : BaseActivity<ActivityM15LocalFileBinding>() {

    companion object {
        /**
         * Tab position 0 maps to CATEGORY_VIDEO and any other tab maps to CATEGORY_PHOTO;
         * renderCurrentCategory uses the value to choose the isVideo filter.
         */
        private const val CATEGORY_VIDEO = 0
        private const val CATEGORY_PHOTO = 1
    }

    private lateinit var fileLocalListAdapter: FileLocalListAdapter
    /**
     * Holds every item from the last query, of both kinds, in File's natural order; fileInfoList
     * keeps only the current category.
     */
    private val allFileInfoList = mutableListOf<File>()
    private val fileInfoList = mutableListOf<File>()
    /**
     * Starts as video to match tab 0, which initTabs adds already selected.
     */
    private var currentCategory = CATEGORY_VIDEO

    private var isSelectMode = false
    /**
     * Decides what the next select_all tap does: true selects every item, false clears them all.
     * It flips after each tap and is reset to true when select mode starts or ends.
     */
    private var isSelectAll = true

    override fun getViewBing(): ActivityM15LocalFileBinding {
        return ActivityM15LocalFileBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        viewBinding.titleBar.titleBar.titleBar.tvTitle.text = getString(R.string.local_media_title)
        initTabs()
        fileLocalListAdapter = FileLocalListAdapter(mutableListOf()).apply {
            setOnItemClickListener { position ->
                val file = this@M15LocalFileActivity.fileInfoList[position]
                if (this@M15LocalFileActivity.isSelectMode) {
                    toggleSelect(position)
                } else {
                    val intent = Intent(this@M15LocalFileActivity, M15VideoActivity::class.java)
                    intent.putExtra("extra_local_path", file.f)
                    intent.putExtra("extra_local_is_video", file.isVideo)
                    this@M15LocalFileActivity.startActivity(intent)
                }
            }
        }
        // Each item takes one of the two columns, while header rows take both.
        val gridLayoutManager = GridLayoutManager(this, 2)
        // Header rows span the full width of the grid
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (fileLocalListAdapter.isHeaderPosition(position)) 2 else 1
            }
        })
        viewBinding.ryFile.layoutManager = gridLayoutManager
        viewBinding.ryFile.adapter = fileLocalListAdapter
        // Must run after the adapter is assigned, because loading calls submitList on the lateinit
        // adapter and would throw if it were still unset.
        loadLocalFileList()
    }

    override fun addEvents() {
    }

    override fun initData() {
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Rebuilt on each invalidateOptionsMenu call, so the menu follows the current mode.
        if (isSelectMode) {
            menuInflater.inflate(R.menu.files_multiple, menu) // 多选：全选、删除
            menu?.findItem(R.id.select_all)?.setIcon(
                if (isSelectAll) R.mipmap.ic_select_all else R.mipmap.ic_unselect_all
            )
        } else {
            menuInflater.inflate(R.menu.dvr_file, menu) // 普通：选择
        }
        return true
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.choose -> {
                // With an empty list a toast is shown and the screen stays out of select mode.
                if (fileInfoList.isNotEmpty()) {
                    // 点击选择 → 确认进入多选
                    isSelectMode = true
                    isSelectAll = true
                    fileLocalListAdapter.setSelectMode(true)
                    // Clears selections left from earlier, so select mode always starts with
                    // nothing selected.
                    fileInfoList.forEach { it.isSelected = false }
                    fileLocalListAdapter.submitList(fileInfoList)
                    invalidateOptionsMenu()
                } else {
                    ToastUtils.showShort(R.string.m15_local_empty_file)
                }
            }

            R.id.select_all -> {
                // For example, the first tap (isSelectAll true) marks every item selected and
                // flips the flag to false; the second tap clears them all and flips it back.
                fileInfoList.forEach { it.isSelected = isSelectAll }
                fileLocalListAdapter.submitList(fileInfoList)
                // The icon is picked from the value before the flip on the next line.
                item.setIcon(if (isSelectAll) R.mipmap.ic_select_all else R.mipmap.ic_unselect_all)
                isSelectAll = !isSelectAll
            }

            R.id.delete -> {
                // Only when at least one item was selected: leave select mode, then query again so
                // removed files leave the grid.
                if (deleteSelectedLocalFiles()) {
                    exitSelectMode()
                    loadLocalFileList()
                }
            }
        }
        return true
    }

    private fun initTabs() {
        viewBinding.tabs.addTab(viewBinding.tabs.newTab().setText(getString(R.string.m15_local_tab_video)), true)
        viewBinding.tabs.addTab(viewBinding.tabs.newTab().setText(getString(R.string.m15_local_tab_image)))
        viewBinding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val newCategory = if (tab.position == 0) CATEGORY_VIDEO else CATEGORY_PHOTO
                // Guard so selecting the already active category changes nothing.
                if (currentCategory == newCategory) return
                currentCategory = newCategory
                // Changing the tab ends select mode before the other category is drawn.
                exitSelectMode()
                renderCurrentCategory()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit

            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun loadLocalFileList() {
        allFileInfoList.clear()
        allFileInfoList.addAll(LocalMediaStoreHelper.queryLocalMedia(this))
        // An empty query clears the visible list and skips the sort and filter.
        if (allFileInfoList.isEmpty()) {
            fileInfoList.clear()
            fileLocalListAdapter.submitList(fileInfoList)
            return
        }
        // Sorts by File's own compareTo, and that order carries into each tab.
        allFileInfoList.sort()
        renderCurrentCategory()
    }
    private fun renderCurrentCategory() {
        // The same fileInfoList instance is refilled from allFileInfoList and handed to the
        // adapter again each time.
        fileInfoList.clear()
        fileInfoList.addAll(
            allFileInfoList.filter { file ->
                if (currentCategory == CATEGORY_VIDEO) file.isVideo else !file.isVideo
            }
        )
        fileLocalListAdapter.submitList(fileInfoList)
    }

    /** 删除所有选中文件，返回是否执行了删除 */
    private fun deleteSelectedLocalFiles(): Boolean {
        // Returns false with a toast when nothing is selected, so the caller keeps select mode and
        // skips the reload.
        val selectedItems = fileInfoList.filter { it.isSelected }
        if (selectedItems.isEmpty()) {
            ToastUtils.showShort(R.string.m15_select_file)
            return false
        }
        // The result is true once anything was selected, whatever each deleteLocalMedia call does.
        selectedItems.forEach { LocalMediaStoreHelper.deleteLocalMedia(this, it) }
        return true
    }

    /**
     * Resets isSelectAll as well, so the next time select mode starts, the first select_all tap
     * selects everything.
     */
    private fun exitSelectMode() {
        isSelectMode = false
        isSelectAll = true
        fileLocalListAdapter.setSelectMode(false)
        invalidateOptionsMenu()
    }
}
