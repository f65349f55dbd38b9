/*
 * Drives a two-page file browser. loadViewPager builds one list fragment for cyclic videos and one
 * for photos, gives them to the view in a pager adapter and restores the saved page. Each command
 * goes only to the fragment on the view's current page and runs only in browse or edit mode, which
 * fragments report through a shared listener. Until loadViewPager runs, the fragment list is empty
 * and every command does nothing. Filter and page position live in shared helper objects, so reset
 * must clear them.
 */
package com.valtelio.breakthrough.pages.dvr.m15.mvp.presenter

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.pages.dvr.m15.camera.CameraManager
import com.valtelio.breakthrough.pages.dvr.m15.mvp.contract.M15FileContract.IPresenter
import com.valtelio.breakthrough.pages.dvr.m15.mvp.contract.M15FileContract.IView
import com.valtelio.breakthrough.pages.dvr.m15.ui.adapter.TabPagerAdapter
import com.valtelio.breakthrough.pages.dvr.m15.ui.file.BaseM15MultiPbFragment
import com.valtelio.breakthrough.pages.dvr.m15.ui.file.M15FileAppInfo
import com.valtelio.breakthrough.pages.dvr.m15.ui.file.M15FileFilter
import com.valtelio.breakthrough.pages.dvr.m15.ui.file.M15OnStatusChangedListener
import com.valtelio.breakthrough.pages.dvr.m15.ui.file.M15OperationMode
import com.valtelio.breakthrough.pages.dvr.m15.ui.file.M15RemoteFileHelper
import com.valtelio.breakthrough.pages.dvr.m15.ui.fragment.M15RemoteMultiPbFragment

class M15FilePresenter(view: IView, activity: Activity):BasePresenter(view), IPresenter {
    /**
     * Nullable, so every view call is skipped while no view is attached; setView replaces it.
     */
    private var multiPbView:IView? = view
    private var activity:Activity = activity
    /**
     * Kept in tab order: index 0 is the videos page and index 1 is the photos page.
     */
    private var fragments: ArrayList<BaseM15MultiPbFragment> = ArrayList<BaseM15MultiPbFragment>()
    /**
     * Fragments change this through the listener; reback and updateViewpagerStatus set it back to
     * browse directly.
     */
    private var curOperationMode = M15OperationMode.MODE_BROWSE
    /**
     * Both fragments share this listener. Each mode change updates the edit-mode UI and locks the
     * tabs while editing, so the page can't change during a selection.
     */
    private val onStatusChangedListener: M15OnStatusChangedListener =
        object : M15OnStatusChangedListener {
            override fun onChangeOperationMode(operationMode: M15OperationMode) {
                curOperationMode = operationMode
                multiPbView?.updateOperationMode(curOperationMode == M15OperationMode.MODE_EDIT)
                if (curOperationMode == M15OperationMode.MODE_BROWSE)
                    multiPbView?.setTabLayoutClickable(true)  // 恢复可点击
                else
                    multiPbView?.setTabLayoutClickable(false)  // 设置为不可点击
            }
        }

    override fun submitAppInfo() {
    }
    override fun isAppBackground() {
    }
    override fun removeActivity() {
    }
    override fun setSdCardEventListener() {
    }
    /**
     * In browse mode, back stops thumbnail loading, cancels downloads on all pages and closes the
     * screen. In edit mode, it only leaves edit mode on the current page.
     */
    override fun reback() {
        if (curOperationMode == M15OperationMode.MODE_BROWSE) {
            val curCamera = CameraManager.getInstance().curCamera
            if (null != curCamera) {
                curCamera.setLoadThumbnail(false)
            }
            for (fragment in fragments) {
                fragment.cancelDownload()
            }
            activity.finish()
        } else {
            curOperationMode = M15OperationMode.MODE_BROWSE
            // The mode is set before the fragment reports it, so later calls already see browse.
            fragments.getOrNull(multiPbView?.viewPageIndex ?: 0)?.quitEditMode()
        }
    }
    override fun deleteSelected() {
        // Delete, download and select-all act only in edit mode, and enterEditMode acts only in
        // browse mode.
        if (curOperationMode != M15OperationMode.MODE_EDIT) return
        fragments.getOrNull(multiPbView?.viewPageIndex ?: 0)?.deleteSelected()
    }
    override fun downloadSelected() {
        if (curOperationMode != M15OperationMode.MODE_EDIT) return

        fragments.getOrNull(multiPbView?.viewPageIndex ?: 0)?.downloadSelected()
    }
    override fun enterEditMode() {
        if (curOperationMode != M15OperationMode.MODE_BROWSE) return

        fragments.getOrNull(multiPbView?.viewPageIndex ?: 0)?.enterEditModeFromMenu()
    }
    override fun selectAll(selectAll: Boolean) {
        if (curOperationMode != M15OperationMode.MODE_EDIT) return

        fragments.getOrNull(multiPbView?.viewPageIndex ?: 0)?.selectAll(selectAll)
    }
    override fun setFileFilter(fileFilter: M15FileFilter?) {
        // The filter is stored in the shared helper, so it stays in force until reset clears it.
        M15RemoteFileHelper.fileFilter = fileFilter
        reloadFileList()
    }
    override fun setView(view: IView) {
        multiPbView = view
    }
    /**
     * Changing page forces every fragment out of edit mode, then loads the new page's list. The
     * saved position lets initViewPager restore the page later.
     */
    override fun updateViewpagerStatus(position: Int) {
        M15FileAppInfo.currentViewpagerPosition = position
        for (fragment in fragments) {
            fragment.quitEditMode()
        }
        curOperationMode = M15OperationMode.MODE_BROWSE
        multiPbView?.updateOperationMode(false)
        multiPbView?.setTabLayoutClickable(true)
        fragments.getOrNull(position)?.loadPhotoWall()
    }
    /**
     * After this, the next screen starts on page 0 with no filter and empty lists.
     */
    override fun reset() {
        M15FileAppInfo.apply {
            currentViewpagerPosition = 0
        }
        M15RemoteFileHelper.fileFilter = null  // 清除筛选条件
        M15RemoteFileHelper.clearAllFileList()  // 清空文件列表
    }
    override fun loadViewPager() {
        // This must run first because initViewPager reads isSupportSegmentedLoading to show or
        // hide the filter item.
        M15RemoteFileHelper.initSupportCapabilities()
        initViewPager()
    }

    private fun initViewPager(){
        // Cleared first so that repeated calls don't add duplicate fragments.
        fragments.clear()
        val fm = (activity as FragmentActivity).supportFragmentManager
        val fragment1 = M15RemoteMultiPbFragment.newInstance(
            2,
            0
        )
        fragment1.setOperationListener(onStatusChangedListener)
        fragments.add(fragment1)
        val fragment2 = M15RemoteMultiPbFragment.newInstance(
            1,
            1
        )
        fragment2.setOperationListener(onStatusChangedListener)
        fragments.add(fragment2)
        val adapter = TabPagerAdapter(
            fm, fragments,
            listOf(
                activity.getString(R.string.file_cyclic_videos),
                activity.getString(R.string.file_photos)
            )
        )
        multiPbView?.setViewPageAdapter(adapter)
        // 设置当前选中的ViewPager（还原界面状态）
        multiPbView?.setViewPageCurrentItem(M15FileAppInfo.currentViewpagerPosition)
        multiPbView?.setFilterItemVisibility(M15RemoteFileHelper.isSupportSegmentedLoading())
    }

    /**
     * 重新加载文件列表（应用新的筛选条件）
     */
    private fun reloadFileList() {
        // 清空现有文件列表
        M15RemoteFileHelper.clearAllFileList()

        // 获取当前ViewPager位置
        val currentPos = multiPbView?.viewPageIndex ?: 0

        // Only the current page reloads now; the other page reloads its cleared list when
        // updateViewpagerStatus selects it.
        fragments.getOrNull(currentPos)?.loadPhotoWall()
    }

}
