/*
 * Lists the media files stored on a camera over HTTP, split into video, photo and, when the camera
 * reports it, locked tabs, and lets the user preview files, download them into the device album or
 * delete them on the camera. `initViews` calls `loadTabs`, which asks the camera for its directory
 * capabilities on a background thread and then, on the UI thread, builds the tabs and loads the
 * first category. Each load merges several camera directories into `allItems`, and
 * `renderCurrentCategory` filters them into `visibleItems`, which feeds the adapter. The `loading`
 * and `downloading` flags stop work from overlapping, and `requestVersion` numbers download
 * batches so a cancelled batch skips its remaining items. All network work goes through one
 * single-thread executor, so loads, deletes and downloads run one after another in the order they
 * were queued.
 */
package com.valtelio.breakthrough.pages.dvr.m1s.ui.activity

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.M1sFileBinding
import app.camera.CameraHttpClient
import app.camera.HisnetCgi
import app.camera.MediaFiles
import app.camera.TsToMp4Converter
import app.media2.MediaItem
import app.settings2.MediaSaver
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import filelist.FileListAdapter
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * Grid screen of camera files with a normal mode, where a tap opens a preview, and a select mode,
 * used for batch download and delete.
 */
class M1SFileActivity : BaseActivity<M1sFileBinding>(){
    /**
     * dir is the category key that is stored in currentCategory and matched against
     * MediaItem.category; title is the tab text.
     */
    private data class MediaTab(val dir: String, val title: String)
    /**
     * Cache of items from every category loaded so far; a reload replaces only the entries of its
     * own category, and the cache is changed only on the main thread.
     */
    private val allItems = ArrayList<MediaItem>()
    /**
     * The currentCategory subset of allItems in sorted order; this same list instance is handed to
     * adapter.submitList, and the selection loops and the download reset loop walk it.
     */
    private val visibleItems = ArrayList<MediaItem>()
    lateinit var adapter: FileListAdapter
    /***
     * Whether a list load is in progress
     */
    @Volatile
    var loading = false

    /**
     * Index i here is the tab at TabLayout position i, which lets onTabSelected map tab.position
     * back to a directory key.
     */
    private val tabs = ArrayList<MediaTab>()
    /**
     * Starts as "video" and is replaced by the first tab's dir once buildTabs runs.
     */
    private var currentCategory = "video"
    /**
     * True while buildTabs rebuilds the TabLayout, so the select() calls made during the rebuild
     * don't start loads of their own.
     */
    private var tabsUpdating = false
    /**
     * Only one thread, so tab building, list loading, deleting and downloading never run at the
     * same time; a task queued behind another waits for it to finish.
     */
    private val executor = Executors.newSingleThreadExecutor()
    // Main thread handler
    private val mainHandler = Handler(Looper.getMainLooper())


    // ============ selectable/all ============
    var selectMode = false
    // 全选状态：true = 当前要执行“全选”
    private var selectAllMode = true

    // ============ download/delete ============
    @Volatile
    private var downloading = false

    /**
     * Version of the current download batch. Callbacks of an older batch are ignored
     * once the batch has been cancelled or replaced.
     */
    private val requestVersion = AtomicInteger(0)
    override fun getViewBing(): M1sFileBinding {
        return M1sFileBinding.inflate(layoutInflater)
    }

    /***
     * Refresh the page (pull down with your finger)
     */
    fun onRefreshRequested() {
        // loadCurrentCategory would also refuse during a download; this branch adds the toast, and
        // it has to stop the spinner that the pull gesture started.
        if (downloading) {
            viewBinding.swipeRefreshLayout.isRefreshing = false
            ToastUtils.showShort("下载中，请稍后刷新")
            return
        }

        loadCurrentCategory()
    }

    override fun addEvents() {
        viewBinding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // While tabsUpdating is set, buildTabs is selecting a tab itself and loads it
                // afterwards; during a download, switching category is refused with a toast.
                if (tabsUpdating || downloading) {
                    if (downloading) ToastUtils.showShort("下载中，请稍后切换")
                    return
                }

                // A position with no matching MediaTab is ignored.
                val mediaTab = tabs.getOrNull(tab.position) ?: return
                currentCategory = mediaTab.dir
                // Selections don't carry over to another category.
                exitSelectMode()
                renderCurrentCategory()

                // A category that already has cached items is shown from allItems with no request;
                // only an empty one triggers a load. Reselecting the tab forces a reload.
                if (visibleItems.isEmpty()) {
                    loadCurrentCategory()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {
                if (downloading) {
                    ToastUtils.showShort("下载中，请稍后刷新")
                    return
                }
                loadCurrentCategory()
            }
        })
    }

    override fun initViews() {
        viewBinding.titleBar.tvTitle.text = getString(R.string.m1s_remote_title)
        // Starts empty; renderCurrentCategory supplies visibleItems later.
        adapter = FileListAdapter(ArrayList())
        val layoutManager = GridLayoutManager(this, 2)
        // The adapter decides how many of the two columns each position takes, for example 2 for
        // an entry that spans the full width.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return adapter.getSpanSizeAt(position)
            }
        }
        viewBinding.recyclerView.layoutManager = layoutManager
        viewBinding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener({ position ->
            val item = adapter.getItemAt(position) ?: return@setOnItemClickListener
            // In select mode a tap toggles the item's selection; otherwise it opens the preview.
            if (selectMode) {
                adapter.toggleSelection(position)
            } else {
                openPreview(item)
            }
        })

        adapter.setOnItemLongClickListener { position ->
            val item = adapter.getItemAt(position) ?: return@setOnItemLongClickListener false

            // A long press outside select mode enters it with the pressed item already selected.
            // Inside select mode it returns false, so the event isn't consumed.
            if (!selectMode) {
                selectMode = true
                item.isSelected = true
                adapter.setSelectMode(true)
                invalidateOptionsMenu()
                true
            } else {
                false
            }
        }

        viewBinding.swipeRefreshLayout.setOnRefreshListener {
            onRefreshRequested()
        }

        // Starts the chain loadTabs, buildTabs, loadCurrentCategory, which fills the first tab.
        loadTabs()
    }

    override fun initData() {

    }

    /**
     * Open the preview page
     */
    private fun openPreview(item: MediaItem) {
        // The preview screen receives the title, the remote media URL and the video flag under
        // these extra keys.
        val intent = Intent(this, M1SPreviewActivity::class.java)
        intent.putExtra("extra_title", item.displayName)
        intent.putExtra("extra_path", item.mediaUrl)
        intent.putExtra("extra_is_video", item.isVideo)
        startActivity(intent)
    }

    /**
     * Parse the file count from a camera response
     */
    fun parseCount(text: String?): Int {
        // A blank response or a server-function result counts as 0 files.
        if (text.isNullOrBlank() || HisnetCgi.isSvrFuncResult(text)) return 0
        // Takes the first run of digits: a response of "12" gives 12, text with no digits gives 0,
        // and a number too large for Int also gives 0 through toIntOrNull.
        return Regex("(\\d+)").find(text)?.groupValues?.getOrNull(1)?.toIntOrNull() ?: 0
    }

    /**
     * Parse directory list
     */
    fun parseItems(text: String, category: String): List<MediaItem> {
        val result = ArrayList<MediaItem>()

        // Entries are separated by ';', and each is trimmed, with empty ones dropped. For example
        // " {dir/x.ts} ;" gives the path "dir/x.ts", the display name "x.ts" and a video item.
        for (rawPath in text.split(";").map { it.trim() }.filter { it.isNotEmpty() }) {
            if (HisnetCgi.isSvrFuncResult(rawPath)) continue

            val path = rawPath.removePrefix("{").removeSuffix("}").trim()
            if (path.isBlank()) continue

            val displayName = path.substringAfterLast('/')
            // Only .mp4, .ts and .mov, in any letter case, count as video; every other extension
            // is treated as a photo.
            val isVideo = displayName.endsWith(".mp4", true) ||
                    displayName.endsWith(".ts", true) ||
                    displayName.endsWith(".mov", true)

            // Each item gets the camera's thumbnail and file URLs for its path, a time label and a
            // timestamp parsed from its name, and a camera label taken from its directory.
            result.add(
                MediaItem(
                    path,
                    category,
                    displayName,
                    formatTime(displayName),
                    "",
                    0,
                    CameraHttpClient.thumbnailUrl(path),
                    CameraHttpClient.fileUrl(path),
                    parseTimestamp(displayName),
                    isVideo,
                    cameraLabel = cameraLabel(path)
                )
            )
        }

        // The order comes from MediaItem's own comparison.
        result.sort()
        return result
    }

    /**
     * Load the tabs in the background
     */
    private fun loadTabs() {
        // Runs off the UI thread because buildTabs makes a network request.
        executor.execute { buildTabs() }
    }

    /**
     * Build tabs
     */
    private fun buildTabs() {
        val supports = HisnetCgi.parseCapabilityList(
            CameraHttpClient.fetchText(HisnetCgi.buildGetDirCapability())
        )

        // The locked tab is shown unless the camera reports directories without any emergency one
        val hasLockedVideos = supports.isEmpty() || supports.any {
            // These three names are the same directories that categoryFileNames("locked") queries.
            // An empty capability list, whatever its cause, keeps the locked tab.
            it == "emr" || it == "back_emr" || it == "in_emr"
        }

        // Video and photo are always present, in that order, so position 0 is always video.
        val newTabs = mutableListOf(
            MediaTab("video", getString(R.string.m1s_tab_video)),
            MediaTab("photo", getString(R.string.m1s_tab_photo))
        )

        if (hasLockedVideos) {
            newTabs.add(MediaTab("locked", getString(R.string.file_locked_videos)))
        }

        runOnUiThread {
            // The response may arrive after the screen has closed; then nothing is touched.
            if (isFinishing || isDestroyed) {
                return@runOnUiThread
            }

            // tabs is refilled before the TabLayout so that positions line up when listeners fire.
            tabs.clear()
            tabs.addAll(newTabs)

            tabsUpdating = true
            viewBinding.tabLayout.removeAllTabs()
            for (mediaTab in tabs) {
                // Added without selecting, so no selection callback fires for each tab.
                viewBinding.tabLayout.addTab(viewBinding.tabLayout.newTab().setText(mediaTab.title), false)
            }

            // The first tab is selected while tabsUpdating is still true, so onTabSelected ignores
            // it; the flag is then cleared and the first category is loaded here explicitly.
            if (viewBinding.tabLayout.tabCount > 0) {
                currentCategory = tabs.first().dir
                viewBinding.tabLayout.getTabAt(0)?.select()
                tabsUpdating = false
                loadCurrentCategory()
                return@runOnUiThread
            }

            tabsUpdating = false
        }
    }

    /**
     * Load data
     */
    private fun loadCurrentCategory() {
        // Only one load runs at a time, and a request made meanwhile is dropped.
        // reloadIfCategoryChanged later covers a tab switch that happened during the load.
        if (loading || downloading) {
            viewBinding.swipeRefreshLayout.isRefreshing = false
            return
        }
        loading = true
        showRefreshing()

        // The category is captured now because the user may switch tabs before the worker runs;
        // the results are tagged with this value and not with the later currentCategory.
        val requestCategory = currentCategory
        executor.execute { loadCategoryItems(requestCategory) }
    }

    /***
     * get a file list
     */
    private fun loadCategoryItems(requestCategory: String) {
        try {
            // Each load first sends the work-mode "stop" command, whose response is not checked,
            // and then queries each directory.
            CameraHttpClient.fetchText(HisnetCgi.buildWorkModeCmd("stop"))

            val merged = ArrayList<MediaItem>()
            // For example, "video" queries norm, back_norm and in_norm and merges all three lists
            // under the category "video".
            for (dir in categoryFileNames(requestCategory)) {
                val countText = CameraHttpClient.fetchText(HisnetCgi.buildGetDirFileCount(dir))
                val count = parseCount(countText)
                // The range runs from index 0 to count - 1, so a count of 5 asks for 0..4; a count
                // of 0 skips the list request.
                val listText =
                    if (count > 0) CameraHttpClient.fetchText(HisnetCgi.buildGetDirFileList(dir, 0, count - 1))
                    else null

                if (!listText.isNullOrBlank()) {
                    merged.addAll(parseItems(listText, requestCategory))
                }
            }

            runOnUiThread { applyLoadedItems(merged, requestCategory) }
        } catch (e: Exception) {
            // Any exception from the requests ends the load with the cached items left unchanged.
            runOnUiThread {
                onLoadFailed()
                reloadIfCategoryChanged(requestCategory)
            }
        }
    }

    /**
     * Apply to the page
     */
    private fun applyLoadedItems(mergedItems: List<MediaItem>, requestCategory: String) {
        // If the screen is closing, only the spinner and the loading flag are reset.
        if (isFinishing || isDestroyed) {
            finishLoading()
            return
        }

        // Only this category's entries are replaced. Reloading "photo" drops the old photo items
        // but keeps the cached video and locked items.
        allItems.removeAll { it.category == requestCategory }
        allItems.addAll(mergedItems)
        renderCurrentCategory()
        finishLoading()
        // Runs after finishLoading, so loading is already false and a follow-up load is allowed.
        reloadIfCategoryChanged(requestCategory)
    }

    /**
     * Failed to load
     */
    private fun onLoadFailed() {
        finishLoading()
    }

    /**
     * Load the current category if the tab changed to an empty one while another load ran
     */
    private fun reloadIfCategoryChanged(requestCategory: String) {
        if (isFinishing || isDestroyed) return
        // For example, the user switches from video to photo while video is loading; photo's own
        // load was dropped because loading was true, so photo is loaded here instead.
        if (requestCategory != currentCategory && visibleItems.isEmpty()) {
            loadCurrentCategory()
        }
    }

    /***
     * Refresh a single item
     */
    private fun refreshItemView(item: MediaItem) {
        adapter.refreshItem(item)
    }

    /***
     * Parse the timestamp from the file name
     */
    fun parseTimestamp(fileName: String): Long {
        // The extension is removed, underscores become spaces, and the name is split on spaces.
        // The first four parts are joined back with underscores and parsed as yyyy_MM_dd_HHmmss in
        // the default time zone; any further parts are ignored.
        return runCatching {
            val parts = fileName
                .substringBeforeLast('.')
                .replace('_', ' ')
                .split(" ")
            if (parts.size < 4) {
                // This return exits parseTimestamp itself, because runCatching is inline; a name
                // with fewer than four parts gives 0, as does any parse error through
                // getOrDefault.
                return 0L
            }
            val dateStr = parts[0] + "_" + parts[1] + "_" + parts[2] + "_" + parts[3]
            java.text.SimpleDateFormat("yyyy_MM_dd_HHmmss", java.util.Locale.getDefault())
                .parse(dateStr)?.time ?: 0L
        }.getOrDefault(0L)
    }

    /**
     * Update the download state and thumbnails of the visible items
     */
    fun updateItemStates() {
        // Sets of names already saved to the album, one for videos and one for photos; the keys
        // built below must have the same form to match.
        val videos = MediaFiles.loadNameSet(this, true)
        val photos = MediaFiles.loadNameSet(this, false)
        for (item in visibleItems) {
            // Video keys drop the extension and photo keys keep it, and both are lowercased with
            // the default locale.
            val key = if (item.isVideo) {
                item.displayName.substringBeforeLast('.').lowercase(java.util.Locale.getDefault())
            } else {
                item.displayName.lowercase(java.util.Locale.getDefault())
            }

            item.isDownloaded = if (item.isVideo) videos.contains(key) else photos.contains(key)

            // A blank thumbnail is filled in: a video uses the camera's thumbnail URL, and a photo
            // uses its full file URL.
            if (item.thumbPath.isBlank()) {
                item.thumbPath = if (item.isVideo) {
                    CameraHttpClient.thumbnailUrl(item.remotePath)
                } else {
                    item.mediaUrl
                }
            }
        }
    }

    /**
     * Camera label for the given file path
     */
    fun cameraLabel(path: String): String {
        // Matching is done on the lowercased path and the first branch that matches wins, in the
        // order inside, back, front. For example ".../back_photo/x.jpg" contains "/back_" and gets
        // the back label. No match gives "", which buildCameraPath treats as no subfolder.
        val value = path.lowercase(java.util.Locale.getDefault())
        return when {
            value.contains("/in_") || value.contains("/in_video") || value.contains("/in_image") ||
                    value.contains("/in_norm") || value.contains("/in_emr") -> getString(R.string.camera_inside)
            value.contains("/back_") || value.contains("/back_video") || value.contains("/back_image") ||
                    value.contains("/back_norm") || value.contains("/back_emr") -> getString(R.string.pic_camera_back)
            value.contains("/norm") || value.contains("/photo") || value.contains("/emr") ->
                getString(R.string.pic_camera_font)
            else -> ""
        }
    }

    /**
     * Maps a tab key to its three camera directories; an unknown key is used as a single directory
     * name.
     */
    fun categoryFileNames(category: String): List<String> = when (category) {
        "video" -> listOf("norm", "back_norm", "in_norm")
        "photo" -> listOf("photo", "back_photo", "in_photo")
        "locked" -> listOf("emr", "back_emr", "in_emr")
        else -> listOf(category)
    }

    /**
     * End the refresh cycle
     */
    fun finishLoading() {
        // Both the success path and the failure path of a load end here, which makes a new load
        // possible again.
        viewBinding.swipeRefreshLayout.isRefreshing = false
        loading = false
    }

    /**
     * Whether the callback of the request version is valid
     */
    fun isVersionCurrent(version: Int): Boolean {
        // A batch that received number 3 stops being current as soon as cancelDownloads or a newer
        // batch raises the counter to 4, or as soon as the activity is finishing or destroyed.
        return requestVersion.get() == version && !isFinishing && !isDestroyed
    }

    /**
     * Close the refreshing icon
     */
    fun hideRefreshing() {
        viewBinding.swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Opened the refreshing icon
     */
    fun showRefreshing() {
        viewBinding.swipeRefreshLayout.isRefreshing = true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Rebuilt through invalidateOptionsMenu each time select mode changes; in select mode the
        // select_all icon is chosen from selectAllMode.
        if (selectMode) {
            menuInflater.inflate(R.menu.car_files_multiple, menu)
            val selectAllItem = menu.findItem(R.id.select_all)
            selectAllItem?.setIcon(if (selectAllMode) R.mipmap.ic_select_all else R.mipmap.ic_unselect_all)
        } else {
            menuInflater.inflate(R.menu.dvr_file, menu)
        }
        return true
    }

    /**
     * Exit the select mode
     */
    fun exitSelectMode() {
        // Resetting selectAllMode makes the next select_all tap select every item.
        if (!selectMode) {
            return
        }
        selectMode = false
        selectAllMode = true
        for (mediaItem in visibleItems) {
            mediaItem.isSelected = false
        }
        adapter.setSelectMode(false)
        invalidateOptionsMenu()
    }

    /**
     * Convert a TS file to MP4, keeping the original when the conversion fails
     */
    private fun resolveMp4(tempFile: File): File {
        // Files other than .ts are returned unchanged.
        if (!tempFile.name.endsWith(".ts", true)) return tempFile

        // The MP4 is written next to the TS file under the same base name, so "a.ts" becomes
        // "a.mp4".
        val mp4 = File(tempFile.parentFile, "${tempFile.nameWithoutExtension}.mp4")
        // The MP4 is used only if the converter reports success and the file exists and is not
        // empty; otherwise the partial MP4 is deleted and the TS file is kept.
        return if (TsToMp4Converter.convert(tempFile, mp4) && mp4.exists() && mp4.length() > 0) {
            mp4
        } else {
            mp4.delete()
            tempFile
        }
    }

    /**
     * Append the camera folder to the base directory
     */
    fun buildCameraPath(baseDir: String, cameraLabel: String): String {
        // Turns the localized label from cameraLabel back into a folder name. For example, the
        // back label with the base "X" gives "X/back"; an empty or unknown label leaves the base
        // unchanged.
        val folder = when (cameraLabel) {
            getString(R.string.pic_camera_back) -> "back"
            getString(R.string.camera_inside) -> "in"
            getString(R.string.pic_camera_font) -> "front"
            else -> ""
        }
        return if (folder.isNotBlank()) "$baseDir/$folder" else baseDir
    }

    override fun onDestroy() {
        super.onDestroy()
        // Raising the version first makes the running batch skip its remaining items; shutdownNow
        // then interrupts the worker and discards the tasks still queued.
        cancelDownloads()
        executor.shutdownNow()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Enters select mode with nothing selected; an empty category only shows a toast.
            R.id.choose -> {
                if (visibleItems.isEmpty()) {
                    ToastUtils.showShort("当前目录没有文件")
                } else {
                    selectMode = true
                    selectAllMode = true
                    adapter.setSelectMode(true)
                    adapter.setAllSelected(false)
                    invalidateOptionsMenu()
                }
                true
            }

            // Alternates between selecting and clearing every visible item, then resubmits the
            // list so the adapter redraws the checkmarks.
            R.id.select_all -> {
                for (mediaItem in visibleItems) {
                    mediaItem.isSelected = selectAllMode
                }

                adapter.submitList(visibleItems)
                if (selectMode) {
                    adapter.setSelectMode(true)
                }

                item.setIcon(if (selectAllMode) R.mipmap.ic_select_all else R.mipmap.ic_unselect_all)
                selectAllMode = !selectAllMode
                true
            }

            // Download and delete are both refused while a batch is running, so only one batch
            // exists at a time.
            R.id.download -> {
                if (downloading) {
                    ToastUtils.showShort("下载中，请稍后")
                } else {
                    downloadSelected()
                }
                true
            }

            R.id.delete -> {
                if (downloading) {
                    ToastUtils.showShort("下载中，暂不支持删除")
                } else {
                    deleteSelected()
                }
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Cancel the download
     */
    private fun cancelDownloads() {
        // Does nothing when no batch is running.
        if (!downloading) {
            return
        }

        // Raised before the flag is cleared so that every isVersionCurrent check in the worker
        // fails from now on.
        requestVersion.incrementAndGet()
        downloading = false
        // The progress of items still shown as downloading is reset in place, because their worker
        // callbacks are now ignored.
        for (mediaItem in visibleItems) {
            if (mediaItem.isDownloading) {
                mediaItem.isDownloading = false
                mediaItem.downloadProgress = 0
            }
        }

        if (!isFinishing && !isDestroyed) {
            adapter.submitList(visibleItems)
        }
    }

    /**
     * Temporary download file in the app storage
     */
    private fun localDownloadFile(item: MediaItem): File {
        // getExternalFilesDir returns null when external storage is unavailable, in which case
        // internal storage is used.
        val baseDir = getExternalFilesDir("M1S")
            ?: filesDir
        val dir = File(baseDir, "download")
        if (!dir.exists()) dir.mkdirs()
        // The temporary file is named after the display name, or after the last segment of the
        // remote path when the name is blank.
        val name = item.displayName.ifBlank { item.remotePath.substringAfterLast('/') }
        return File(dir, name)
    }

    /**
     * Album directory for a video
     */
    private fun categoryBaseDir(item: MediaItem): String {
        // Locked items go under the locked base directory and all others under the normal one;
        // both then get a subfolder for the camera. It is used only for videos.
        val root = if (item.category == "locked") {
            BreakthroughApp.lockedBaseDir()
        } else {
            BreakthroughApp.normalBaseDir()
        }
        return buildCameraPath(root, item.cameraLabel)
    }

    private fun deleteSelected() {
        // With nothing selected only a toast is shown; otherwise the spinner starts and the
        // deletes are queued on the executor.
        val selected = adapter.getSelectedItems()
        if (selected.isEmpty()) {
            ToastUtils.showShort("请选择文件")
            return
        }
        showRefreshing()
        executor.execute { deleteSelectedItems(selected) }
    }

    /**
     * Delete the selected files on the camera
     */
    private fun deleteSelectedItems(selectedItems: List<MediaItem>) {
        // One request per file; a successful delete also deselects the item. A failed one isn't
        // retried or reported on its own, and the reload that follows shows what is actually left.
        for (item in selectedItems) {
            if (HisnetCgi.isSuccess(CameraHttpClient.fetchText(HisnetCgi.buildDeleteFile(item.remotePath)))) {
                item.isSelected = false
            }
        }

        runOnUiThread { onDeleteFinished() }
    }

    /***
     * delete to reload
     */
    private fun onDeleteFinished() {
        // Leaves select mode and reloads so the deleted files disappear from the list.
        hideRefreshing()
        exitSelectMode()
        loadCurrentCategory()
        ToastUtils.showShort("删除完成")
    }

    /**
     * Render files
     */
    fun renderCurrentCategory() {
        // Filter and get the visible list
        visibleItems.clear()
        // Rebuilds the visible list from the cache for the current tab, sorted in MediaItem's own
        // order.
        val filteredItems = allItems.filter { it.category == currentCategory }.sorted()
        visibleItems.addAll(filteredItems)

        // Runs on every render, so each item's isDownloaded flag reflects the album as it is now.
        updateItemStates()
        viewBinding.tvEmpty.visibility = if (visibleItems.isEmpty()) android.view.View.VISIBLE else android.view.View.GONE
        adapter.submitList(visibleItems)

        // Select mode is applied again after the submit, so the checkboxes stay visible.
        if (selectMode) {
            adapter.setSelectMode(true)
        }
        invalidateOptionsMenu()
    }

    /**
     * Only selected items not yet downloaded are queued. For example, 5 selected with 2 already
     * saved queues 3; if all are saved, only a toast appears and select mode stays on.
     */
    private fun downloadSelected() {
        val selected = mutableListOf<MediaItem>()
        for (mediaItem in adapter.getSelectedItems()) {
            if (!mediaItem.isDownloaded) {
                selected.add(mediaItem)
            }
        }

        if (selected.isEmpty()) {
            ToastUtils.showShort("请选择未下载文件")
            return
        }

        // Leaves select mode inline, since the selected items must stay in the list that is
        // queued.
        selectMode = false
        selectAllMode = true
        for (mediaItem in visibleItems) {
            mediaItem.isSelected = false
        }
        downloading = true
        // The number for this batch; taking it also makes any older batch stale.
        val version = requestVersion.incrementAndGet()

        for (mediaItem in selected) {
            mediaItem.isSelected = false
            mediaItem.isDownloading = true
            mediaItem.downloadProgress = 0
        }

        adapter.setSelectMode(false)
        invalidateOptionsMenu()
        adapter.submitList(visibleItems)
        executor.execute { downloadItems(selected, version) }
    }

    /**
     * Download the file
     */
    private fun downloadItems(selectedItems: List<MediaItem>, version: Int) {
        // A stale batch skips the remaining items instead of breaking, so onDownloadFinished is
        // still posted.
        for (item in selectedItems) {
            if (!isVersionCurrent(version)) {
                continue
            }

            val target = localDownloadFile(item)
            var lastProgressAt = 0L
            val success = CameraHttpClient.downloadFile(
                item.mediaUrl,
                target,
                { read, total ->
                    if (total > 0 && isVersionCurrent(version)) {
                        // For example, 512 of 2048 bytes gives 25. The value is capped at 99 so
                        // that 100 is set only after saving succeeds, and an unknown total (0)
                        // reports no progress.
                        val progress = ((read * 100) / total).toInt().coerceIn(0, 99)
                        val now = System.currentTimeMillis()
                        // UI posts are throttled: only a changed value is posted, and at most once
                        // per 200 ms, except when it reaches 99.
                        if (progress != item.downloadProgress &&
                            (now - lastProgressAt >= 200 || progress >= 99)
                        ) {
                            item.downloadProgress = progress
                            lastProgressAt = now
                            mainHandler.post {
                                if (!isFinishing && !isDestroyed) {
                                    refreshItemView(item)
                                }
                            }
                        }
                    }
                },
                { isVersionCurrent(version) }
            )

            // A batch cancelled during this item throws the partial file away and leaves the item
            // state to cancelDownloads.
            if (!isVersionCurrent(version)) {
                target.delete()
                continue
            }

            if (success) {
                // Videos are saved under the locked or normal directory for their camera, and
                // photos under the picture directory for their camera.
                val albumPath = if (item.isVideo) {
                    categoryBaseDir(item)
                } else {
                    buildCameraPath(BreakthroughApp.picBaseDir(), item.cameraLabel)
                }

                item.isDownloaded = if (item.isVideo) {
                    // A TS file is converted first; the saved video file is deleted afterwards,
                    // and isDownloaded takes the result of the save.
                    val videoFile = resolveMp4(target)
                    val saved = MediaSaver.saveVideoToAlbum2(this, videoFile.absolutePath, albumPath)
                    videoFile.delete()
                    saved
                } else {
                    MediaSaver.saveImgToAlbum2(this, target.absolutePath, albumPath)
                }
            }

            // The temporary file is removed whether or not the download and save worked.
            target.delete()
            item.isDownloading = false
            // 100 after a successful save, otherwise 0, so a failed item can be selected and
            // downloaded again.
            item.downloadProgress = if (item.isDownloaded) 100 else 0
            mainHandler.post { onItemUpdated(item) }
        }

        // False when the batch was cancelled or the screen closed during the batch.
        val completed = isVersionCurrent(version)
        mainHandler.post { onDownloadFinished(version, completed) }
    }

    private fun onItemUpdated(item: MediaItem) {
        if (!isFinishing && !isDestroyed) {
            refreshItemView(item)
        }
    }

    /***
     * Download finish
     */
    private fun onDownloadFinished(version: Int, completed: Boolean) {
        // A different version means a cancel already cleared the flag or a newer batch now owns
        // it, so the flag is left alone.
        if (requestVersion.get() == version) {
            downloading = false
        }

        if (!isFinishing && !isDestroyed) {
            // Re-rendering reloads the album name sets, so isDownloaded is correct for every
            // visible item.
            renderCurrentCategory()
        }

        if (completed && !isFinishing && !isDestroyed) {
            ToastUtils.showShort("下载完成")
        }
    }

    /***
     * date format
     */
    fun formatTime(fileName: String): String {
        return runCatching {
            // Finds the first yyyy_MM_dd_HHmmss run of digits anywhere in the name and shows its
            // time as H:mm; a match ending in "_093005" gives "9:30". A name without a match, or a
            // parse error, returns the file name unchanged.
            val match = Regex("(\\d{4}_\\d{2}_\\d{2}_\\d{6})").find(fileName)
            val dateStr = match?.groupValues?.getOrNull(1)

            if (!dateStr.isNullOrBlank()) {
                val date = SimpleDateFormat("yyyy_MM_dd_HHmmss", Locale.getDefault()).parse(dateStr)
                date?.let { SimpleDateFormat("H:mm", Locale.getDefault()).format(it) } ?: fileName
            } else {
                fileName
            }
        }.getOrDefault(fileName)
    }


}
