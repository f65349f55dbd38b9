/*
 * Shows one page of media files from M15RemoteFileHelper and the presenter in a two-column grid,
 * and switches between browse mode and multi-select edit mode. The fragment arguments set the file
 * type and page index. The first load runs once per view lifetime and can start in three ways: a
 * posted check against the current pager position, onResume while visible, or the visibility hint.
 * The presenter calls back into renderList, the visibility setters and onDownloadProgress, and
 * renderList turns each MediaItem into an M15UiFileItem for the adapter. Destroying the view
 * cancels loading and downloads and clears hasLoaded, so the next view loads again.
 */
package com.valtelio.breakthrough.pages.dvr.m15.ui.fragment

import app.binding.FragmentM15MultiPbBinding
import app.media.list.ListMode
import app.media.list.MediaItem
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.pages.dvr.m15.base.MvpActivity
import com.valtelio.breakthrough.pages.dvr.m15.ui.adapter.M15RemoteFileAdapter
import com.valtelio.breakthrough.pages.dvr.m15.ui.file.BaseM15MultiPbFragment
import com.valtelio.breakthrough.pages.dvr.m15.ui.file.M15FileAppInfo
import com.valtelio.breakthrough.pages.dvr.m15.ui.file.M15MultiPbFragmentPresenter
import com.valtelio.breakthrough.pages.dvr.m15.ui.file.M15MultiPbFragmentView
import com.valtelio.breakthrough.pages.dvr.m15.ui.file.M15OnStatusChangedListener
import com.valtelio.breakthrough.pages.dvr.m15.ui.file.M15OperationMode
import com.valtelio.breakthrough.pages.dvr.m15.ui.file.M15RemoteFileHelper
import com.valtelio.breakthrough.pages.dvr.m15.ui.file.M15UiFileItem
import java.io.File

class M15RemoteMultiPbFragment : BaseM15MultiPbFragment(), M15MultiPbFragmentView {
    companion object {
        private const val FILE_TYPE_KEY = "FILE_TYPE"
        private const val PAGE_INDEX_KEY = "PAGE_INDEX"

        /**
         * Stores both values in the arguments Bundle so they survive fragment recreation; onCreate
         * reads them back.
         */
        @JvmStatic
        fun newInstance(fileType: Int, pageIndex: Int): M15RemoteMultiPbFragment {
            return M15RemoteMultiPbFragment().apply {
                arguments = Bundle().apply {
                    putInt(FILE_TYPE_KEY, fileType)
                    putInt(PAGE_INDEX_KEY, pageIndex)
                }
            }
        }
    }

    private var _binding: FragmentM15MultiPbBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView; paths that may run late check
     * _binding first.
     */
    private val binding get() = _binding!!

    /**
     * Shared with the adapter from construction; renderList reads it to carry row state across
     * reloads, and the click handlers index into it by adapter position.
     */
    private val uiItems = ArrayList<M15UiFileItem>()
    private lateinit var adapter: M15RemoteFileAdapter
    private lateinit var presenter: M15MultiPbFragmentPresenter
    private var modeChangedListener: M15OnStatusChangedListener? = null

    private var fileType: Int = 1
    private var pageIndex: Int = 0
    private var isSelectMode = false
    /**
     * Keeps loading to once per view lifetime; onDestroyView resets it.
     */
    private var hasLoaded = false
    /**
     * Stays true once the first view exists, so setUserVisibleHint never reaches the lateinit
     * presenter before it is assigned.
     */
    private var isCreated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so the fallback of 1 applies only when there
        // are no arguments at all.
        fileType = arguments?.getInt(FILE_TYPE_KEY) ?: 1
        pageIndex = arguments?.getInt(PAGE_INDEX_KEY) ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentM15MultiPbBinding.inflate(inflater, container, false)
        // A new presenter is built for each view, matching the clearView and emptyFileList calls
        // in onDestroyView.
        presenter = M15MultiPbFragmentPresenter(requireActivity(), fileType).apply {
            setView(this@M15RemoteMultiPbFragment)
            setFragment(this@M15RemoteMultiPbFragment)
        }
        adapter = M15RemoteFileAdapter(uiItems)
        val layoutManager = GridLayoutManager(requireContext(), 2).apply {
            // Header rows span the whole grid width
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // A header returns 2 and fills a whole row; each file returns 1, so files sit
                    // two to a row.
                    return if (adapter.isHeaderPosition(position)) 2 else 1
                }
            }
        }
        binding.recyclerView.layoutManager = layoutManager
        // With no item animator, repeated progress updates redraw in place without change
        // animations.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClick { position ->
            if (position in uiItems.indices) {
                if (isSelectMode) {
                    adapter.toggleSelect(position)
                } else {
                    presenter.itemClick(uiItems[position].fileItemInfo, position)
                }
            }
        }
        // A long press only enters edit mode and selects the pressed row; in edit mode it does
        // nothing.
        adapter.setOnItemLongClick { position ->
            if (!isSelectMode) {
                isSelectMode = true
                adapter.setSelectMode(true)
                adapter.toggleSelect(position)
                modeChangedListener?.onChangeOperationMode(M15OperationMode.MODE_EDIT)
            }
        }

        isCreated = true
        // Deferred until after the view is laid out. The view may already be gone, and only the
        // page the pager currently shows loads, so pages created in advance do not fetch.
        binding.root.post {
            if (_binding != null && pageIndex == M15FileAppInfo.currentViewpagerPosition) {
                loadPhotoWallIfNeed()
            }
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // In the legacy pager, onResume fires for off-screen pages too, so the hint gates the
        // load.
        if (userVisibleHint) {
            loadPhotoWallIfNeed()
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the page drops any selection and reports browse mode.
        quitEditMode()
    }

    override fun onDestroyView() {
        // The result is read before anything else is torn down, because the camera session is
        // recovered only when a load was actually in progress. clearView follows the cancels so
        // late callbacks do not reach this destroyed view.
        val loadingCancelled = presenter.cancelLoading()
        presenter.cancelDownload()
        presenter.clearView()
        presenter.emptyFileList()
        hideLoading()
        hasLoaded = false
        if (loadingCancelled) {
            presenter.recoverCameraSession()
        }
        super.onDestroyView()
        _binding = null
    }

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the first view, the presenter is not initialised yet.
        if (!isCreated) {
            return
        }
        if (isVisibleToUser) {
            if (isResumed) {
                loadPhotoWallIfNeed()
            }
        } else {
            quitEditMode()
        }
    }

    override fun setFileListViewVisibility(visibility: Int) {
        binding.recyclerView.visibility = visibility
    }

    override fun setNoContentTxvVisibility(visibility: Int) {
        binding.noContentTxv.visibility = visibility
        // INVISIBLE leaves the loading indicator up; VISIBLE and GONE both mean loading has
        // finished.
        if (visibility == View.VISIBLE || visibility == View.GONE) {
            hideLoading()
        }
    }

    override fun renderList(list: List<MediaItem>) {
        // Carry selection and download state over from items already shown
        val oldItemsById = uiItems.associateBy { it.fileItemInfo.id }
        val renderedItems = list.map { file ->
            val oldItem = oldItemsById[file.id]
            // Types 2 and 16 look under video/ and all others under pic/; for example, type 1 with
            // thumbnailPath a.jpg checks storageDir/pic/a.jpg.
            val downloadFile = if (fileType != 2 && fileType != 16) {
                File(BreakthroughApp.appState.storageDir(), "pic/" + file.thumbnailPath)
            } else {
                File(BreakthroughApp.appState.storageDir(), "video/" + file.thumbnailPath)
            }
            // An item already shown keeps its downloaded flag, so only new ids check the disk. A
            // downloaded item starts at 100 percent progress.
            val downloaded = oldItem?.downloaded ?: isDownloadedFile(downloadFile, file.dateTaken)
            M15UiFileItem(
                fileItemInfo = file,
                isSelected = oldItem?.isSelected ?: false,
                downloading = oldItem?.downloading ?: false,
                downloaded = downloaded,
                downloadProgress = oldItem?.downloadProgress ?: if (downloaded) 100 else 0,
            )
        }
        adapter.submitList(renderedItems)
        hideLoading()
    }

    override fun setOperationListener(modeChangedListener: M15OnStatusChangedListener) {
        this.modeChangedListener = modeChangedListener
    }

    override fun loadPhotoWall() {
        loadPhotoWallIfNeed()
    }

    override fun onDownloadProgress(fileHandle: Int, downloading: Boolean, downloaded: Boolean, progress: Int) {
        adapter.updateDownloadState(fileHandle, downloading, downloaded, progress)
    }

    /**
     * Returns false and shows a toast when there are no files, so the caller can stay in browse
     * mode.
     */
    override fun enterEditModeFromMenu(): Boolean {
        if (!presenter.hasFile()) {
            showMessage("当前目录没有文件")
            return false
        }
        isSelectMode = true
        adapter.setSelectMode(true)
        modeChangedListener?.onChangeOperationMode(M15OperationMode.MODE_EDIT)
        return true
    }

    /**
     * Notifies the listener even when the fragment is already browsing.
     */
    override fun quitEditMode() {
        isSelectMode = false
        adapter.setSelectMode(false)
        modeChangedListener?.onChangeOperationMode(M15OperationMode.MODE_BROWSE)
    }

    override fun selectAll(selectAll: Boolean) {
        adapter.selectAll(selectAll)
    }

    override fun downloadSelected() {
        presenter.download(getSelectedItems())
    }

    override fun deleteSelected() {
        presenter.deleteFile(getSelectedItems())
    }

    override fun getSelectedItems(): List<MediaItem> {
        return adapter.getSelectedItems()
    }

    override fun cancelDownload(): Boolean {
        return presenter.cancelDownload()
    }

    override fun cancelLoading(): Boolean {
        return presenter.cancelLoading()
    }

    override fun showMessage(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override val operationMode: ListMode
        get() = if (isSelectMode) ListMode.MODE_EDIT else ListMode.MODE_BROWSE

    /**
     * The grid layout is fixed at two columns, so layout-type changes are ignored.
     */
    override fun changePreviewType(layoutType: Int) = Unit

    private fun loadPhotoWallIfNeed() {
        if (hasLoaded || _binding == null) {
            return
        }
        // Set before loading starts, so further triggers during the load do nothing.
        hasLoaded = true
        showLoading()
        presenter.resetCurIndex()
        // Clears the cached list for this type and resets the presenter index before fetching, so
        // the load starts from the beginning.
        M15RemoteFileHelper.clearFileList(fileType)
        presenter.loadPhotoWall()
    }

    private fun isDownloadedFile(file: File, fileSize: Long): Boolean {
        // True when a regular file exists and is at least the given length; a value of zero or
        // less accepts any existing file. For example, 500 against a 400-byte file gives false.
        return file.exists() &&
                file.isFile &&
                (fileSize <= 0L || file.length() >= fileSize)
    }

    private fun showLoading() {
        (activity as? MvpActivity<*>)?.showLoading(null, null)
    }

    private fun hideLoading() {
        (activity as? MvpActivity<*>)?.hideLoading()
    }

}
