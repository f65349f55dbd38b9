/*
 * Builds three RalraViaView pages on first use and puts them in a pager with tab titles; the page
 * order fixes which view a tab index means. All pages reload on resume and only the visible page
 * on a pull refresh. The selection and delete actions the activity calls reach only the page on
 * screen.
 */
package app.ralravia

import android.os.Bundle
import app.adapter.ViewListPagerAdapter
import app.binding.AlbumBinding
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseFragment
import com.valtelio.breakthrough.pojo.m3.M3AlbumListPage

/**
 * The M3 album tab: the files saved from the camera on the phone, in three pages (captures, locked, loop), as
 * DvrM8FilesFragment is the M8's.
 */
class RalraViaFragment : BaseFragment<AlbumBinding>(), RalraViaView.RefreshCallback {

    /** Saved files are in the album under the device's serial number (see RalraViaView.localFileOf). */
    private val pages by lazy {
        // Each page reads its own subfolder under the device serial: capture, lock and loop.
        val serial = BreakthroughApp.appState.deviceInfo?.serialNumber
        arrayListOf(
            M3AlbumListPage(getString(R.string.files_capture), RalraViaView(requireContext(), "$serial/capture", false, this)),
            M3AlbumListPage(getString(R.string.files_lock), RalraViaView(requireContext(), "$serial/lock", false, this)),
            M3AlbumListPage(getString(R.string.files_normal), RalraViaView(requireContext(), "$serial/loop", false, this))
        )
    }

    /**
     * The tab segment's current index picks the page, so this relies on pages being in tab order.
     */
    private val currentView: RalraViaView
        get() = pages[viewBinding.tabSegment.currentTab].view

    override fun getViewBing() = AlbumBinding.inflate(layoutInflater)

    override fun initViews() {
        // Views and titles come from the same list, keeping tab i and page i together.
        viewBinding.viewPager.adapter = ViewListPagerAdapter(ArrayList(pages.map { it.view }))
        viewBinding.tabSegment.setViewPager(viewBinding.viewPager, pages.map { it.title }.toTypedArray())
    }

    override fun addEvents() {
    }

    override fun onResume() {
        super.onResume()
        // Every page reloads on resume, so files saved while the screen was hidden appear.
        pages.forEach { it.view.reloadFiles() }
    }

    override fun onRefresh() {
        currentView.reloadFiles()
    }

    fun setSelectModeOnCurrentPage(selectMode: Boolean) {
        currentView.setSelectMode(selectMode)
    }

    fun deselectAllOnCurrentPage() {
        currentView.deselectAll()
    }

    /** Selects every file of the current page. */
    fun selectAllOnCurrentPage() {
        currentView.selectAll()
    }

    /** Deletes the selected files of the current page. */
    fun deleteSelectedOnCurrentPage() {
        currentView.deleteSelected()
    }

    companion object {
        @JvmStatic
        fun newInstance() = RalraViaFragment().apply { arguments = Bundle() }
    }
}
