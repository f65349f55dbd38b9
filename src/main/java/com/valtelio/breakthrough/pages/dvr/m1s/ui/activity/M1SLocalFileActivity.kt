/*
 * Lists media loaded through MediaFiles in a two-column grid, split into video, photo and locked
 * tabs, with a selection mode for select-all and delete. loadMedia fills allItems on a worker
 * thread, then renderCurrentCategory filters it by category into visibleItems, the list handed to
 * the adapter. selectMode and allSelected are shared by the click listeners, the options menu and
 * the tab listener, and each change to selectMode is followed by invalidateOptionsMenu so
 * onCreateOptionsMenu rebuilds the matching menu. Deleting runs on a worker thread and ends with a
 * full reload.
 */
package com.valtelio.breakthrough.pages.dvr.m1s.ui.activity

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.GridLayoutManager
import app.media2.MediaItem
import app.camera.MediaFiles
import app.binding.ActivityM1sLocalFileBinding
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import filelist.FileListAdapter

/**
 * 本地文件页。
 *
 * 提供“选择/全选/删除”能力。
 */
class M1SLocalFileActivity : BaseActivity<ActivityM1sLocalFileBinding>() {
    /**
     * Assigned in initViews; being lateinit, any use before that throws.
     */
    private lateinit var adapter: FileListAdapter
    /**
     * While true, taps toggle selection instead of opening the preview, and the options menu is
     * the multi-select one.
     */
    private var selectMode = false
    /**
     * Set when a load starts and cleared on the UI thread when it ends, so a second loadMedia call
     * during a load returns without loading.
     */
    @Volatile private var loading = false
    /**
     * Only a flag here: showProgress and hideProgress flip it and do nothing else.
     */
    @Volatile private var progressShown = false
    /**
     * Every item from the last load, across all categories.
     */
    private val allItems = mutableListOf<MediaItem>()
    private val visibleItems = mutableListOf<MediaItem>()
    /**
     * One of "video", "photo" or "locked", compared with MediaItem.category; it starts as video to
     * match the first tab, which is added selected.
     */
    private var category = "video"
    /**
     * The value the next select-all tap applies to every visible item; it flips after each tap, so
     * true means the next tap selects all.
     */
    private var allSelected = true

    override fun getViewBing(): ActivityM1sLocalFileBinding {
        return ActivityM1sLocalFileBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        viewBinding.titleBar.tvTitle.text = getString(R.string.m1s_local_title)
        adapter = FileListAdapter(mutableListOf())
        val layoutManager = GridLayoutManager(this, 2)
        // Each position's span comes from the adapter, so an item may fill one column or both.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return adapter.getSpanSizeAt(position)
            }
        }
        viewBinding.recyclerView.layoutManager = layoutManager
        viewBinding.recyclerView.adapter = adapter
        // Outside selection mode a tap opens the preview with the item's name, path and video
        // flag; inside it the tap only toggles that position.
        adapter.setOnItemClickListener { position ->
            val item = adapter.getItemAt(position) ?: return@setOnItemClickListener
            if (selectMode) {
                adapter.toggleSelection(position)
                return@setOnItemClickListener
            }
            startActivity(Intent(this, M1SPreviewActivity::class.java).apply {
                putExtra("extra_title", item.displayName)
                putExtra("extra_path", item.mediaUrl)
                putExtra("extra_is_video", item.isVideo)
            })
        }
        // Outside selection mode a long press enters it with the pressed item already selected and
        // returns true to consume the event; inside it returns false.
        adapter.setOnItemLongClickListener { position ->
            val item = adapter.getItemAt(position) ?: return@setOnItemLongClickListener false
            if (selectMode) {
                return@setOnItemLongClickListener false
            }
            selectMode = true
            item.isSelected = true
            adapter.setSelectMode(true)
            invalidateOptionsMenu()
            true
        }
        // Tabs are added as video, photo, locked, the order the position-to-category mapping below
        // relies on.
        viewBinding.tabs.addTab(viewBinding.tabs.newTab().setText(getString(R.string.m1s_tab_video)), true)
        viewBinding.tabs.addTab(viewBinding.tabs.newTab().setText(getString(R.string.m1s_tab_photo)))
        viewBinding.tabs.addTab(viewBinding.tabs.newTab().setText(getString(R.string.file_locked_videos)))
        viewBinding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val nextCategory = when (tab.position) {
                    0 -> "video"
                    1 -> "photo"
                    else -> "locked"
                }
                // Nothing is reset when the mapped category is already the current one.
                if (category == nextCategory) {
                    return
                }
                category = nextCategory
                // Must run before renderCurrentCategory: exitSelectMode clears isSelected only on
                // the current visibleItems, so swapping the order would leave the old tab's items
                // selected.
                exitSelectMode()
                renderCurrentCategory()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit

            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
    }

    override fun addEvents() = Unit

    override fun initData() = Unit

    /**
     * Runs again after each invalidateOptionsMenu, so the select_all icon reflects allSelected at
     * that moment.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (selectMode) {
            menuInflater.inflate(R.menu.files_multiple, menu)
            menu.findItem(R.id.select_all)?.setIcon(
                if (allSelected) R.mipmap.ic_select_all else R.mipmap.ic_unselect_all
            )
        } else {
            menuInflater.inflate(R.menu.dvr_file, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.choose -> {
                // With nothing shown it only toasts; otherwise every item is deselected and
                // allSelected is reset to true, so the first select-all tap selects everything.
                if (visibleItems.isEmpty()) {
                    ToastUtils.showShort("当前目录没有文件")
                } else {
                    selectMode = true
                    allSelected = true
                    adapter.setSelectMode(true)
                    adapter.setAllSelected(false)
                    invalidateOptionsMenu()
                }
                true
            }
            R.id.select_all -> {
                // Worked: after choose, allSelected is true, so the first tap selects every
                // visible item, sets the icon for true, then flips to false; the next tap
                // deselects them all.
                visibleItems.forEach { it.isSelected = allSelected }
                adapter.notifyDataSetChanged()
                item.setIcon(if (allSelected) R.mipmap.ic_select_all else R.mipmap.ic_unselect_all)
                allSelected = !allSelected
                true
            }
            R.id.delete -> {
                deleteSelected()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Reloads on each resume, for example after returning from the preview, unless a load is
     * already running.
     */
    override fun onResume() {
        super.onResume()
        if (!loading) {
            loadMedia()
        }
    }

    private fun exitSelectMode() {
        selectMode = false
        allSelected = true
        visibleItems.forEach { it.isSelected = false }
        adapter.setSelectMode(false)
        invalidateOptionsMenu()
    }

    /**
     * Rebuilds visibleItems from allItems for the current category in MediaItem's natural order
     * and shows the empty label when nothing matches.
     */
    private fun renderCurrentCategory() {
        visibleItems.clear()
        visibleItems.addAll(allItems.filter { it.category == category }.sorted())
        viewBinding.tvEmpty.visibility = if (visibleItems.isEmpty()) android.view.View.VISIBLE else android.view.View.GONE
        adapter.submitList(visibleItems)
        // Selection mode is applied to the adapter again after submitList whenever it is on.
        if (selectMode) {
            adapter.setSelectMode(true)
        }
        invalidateOptionsMenu()
    }

    private fun deleteSelected() {
        // The selection is read from the adapter, not from visibleItems.
        val selected = adapter.getSelectedItems()
        if (selected.isEmpty()) {
            ToastUtils.showShort("请选择文件")
            return
        }
        showProgress()
        Thread {
            // Deletion runs off the UI thread; hiding the progress flag, leaving selection mode
            // and reloading are posted back with runOnUiThread.
            selected.forEach { MediaFiles.deleteItem(this, it) }
            runOnUiThread {
                hideProgress()
                exitSelectMode()
                // The list is refreshed by reloading from MediaFiles, not by removing the deleted
                // items locally.
                loadMedia()
                ToastUtils.showShort("删除完成")
            }
        }.start()
    }

    private fun loadMedia() {
        if (loading) {
            return
        }
        loading = true
        showProgress()
        Thread {
            // Any Exception from the load yields an empty list, which shows the empty label.
            val list = try {
                MediaFiles.loadAllMedia(this)
            } catch (e: Exception) {
                emptyList()
            }
            runOnUiThread {
                // When the activity is finishing or destroyed the results are dropped, but the
                // flags are still reset so a later call can load again.
                if (isFinishing || isDestroyed) {
                    hideProgress()
                    loading = false
                    return@runOnUiThread
                }
                allItems.clear()
                allItems.addAll(list)
                renderCurrentCategory()
                hideProgress()
                loading = false
            }
        }.start()
    }

    private fun showProgress() {
        if (progressShown) {
            return
        }
        progressShown = true
    }

    private fun hideProgress() {
        if (!progressShown) {
            return
        }
        progressShown = false
    }
}
