/*
 * Hosts three file lists, one per page of a ViewPager, and drives their selection, deletion and
 * download from the options menu. setupPager builds the pages lazily, copies their views into the
 * views list that FilePagerAdapter reads, and binds the tab strip with the page titles in the same
 * order. Menu actions, refresh callbacks and permission results all act on the page at the current
 * index. selectMode and allSelected choose the menu and the select-all toggle, and any page change
 * resets both. Downloads need storage or media permissions first, requested through
 * EasyPermissions, whose result arrives in onPermissionsGranted or onPermissionsDenied.
 */
package com.valtelio.breakthrough.pages.dvr.m8.activity

import dialog.AlertDialog2
import android.Manifest.permission
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.os.Build
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import com.valtelio.breakthrough.pages.dvr.m8.fragment.M8CameraFilesView
import com.valtelio.breakthrough.pojo.m8.M8AlbumListPage
import app.binding.ActivityRalraViaBinding
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import app.dialog2.TipDialog
import androidx.viewpager.widget.PagerAdapter

class M8FileActivity(

) : BaseActivity<ActivityRalraViaBinding>(), M8CameraFilesView.RefreshCallback,
    EasyPermissions.PermissionCallbacks {
    /** 是否为多选界面 */
    private var selectMode = false

    /** 是否全选 */
    private var allSelected = false

    /**
     * Starts as an empty instance so the permission callbacks can dismiss it even when no
     * explanation dialog was ever shown.
     */
    private var permissionDialog = AlertDialog2()
    /**
     * From API 33 the image and video read permissions are requested; on older releases, external
     * storage read and write.
     */
    private val permissions: Array<String> = if (Build.VERSION.SDK_INT >= 33) {
        arrayOf(READ_MEDIA_IMAGES, READ_MEDIA_VIDEO)
    } else {
        arrayOf(
            permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /**
     * Filled once by setupPager in the same order as pages, so an index into it, the pager
     * position and the tab index all name the same page.
     */
    private val views = ArrayList<View>()

    override fun getViewBing(): ActivityRalraViaBinding {
        return ActivityRalraViaBinding.inflate(layoutInflater)
    }


    override fun initData() {

    }

    override fun initViews() {
        setBarTitle(getString(R.string.dvr_files))
        setupPager()
    }

    override fun addEvents() {
        viewBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                LogUtils.i("dvr file>>>>>>onPageSelected>>>>>position: $position")
                resetSelection()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }

    /**
     * Called again after each invalidateOptionsMenu, so the inflated menu follows selectMode;
     * returning true lets the menu be shown.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (selectMode) {
            menuInflater.inflate(R.menu.car_files_multiple, menu)
        } else {
            menuInflater.inflate(R.menu.dvr_file, menu)
        }

        return true
    }


    /**
     * Built on first access; the last constructor argument of each view equals its position in
     * this list (0, 1, 2).
     */
    private val pages: ArrayList<M8AlbumListPage> by lazy {
        arrayListOf(
            M8AlbumListPage(getString(R.string.files_capture),
                M8CameraFilesView(this, "/capture", true, this, 0)),
            M8AlbumListPage(getString(R.string.files_lock),
                M8CameraFilesView(this, "/lock", true, this, 1)),
            M8AlbumListPage(getString(R.string.files_normal),
                M8CameraFilesView(this, "/", true, this, 2)))
    }
    private val pagerAdapter by lazy {
        FilePagerAdapter(this)
    }

    /**
     * The key object for each page is its View itself, which is why isViewFromObject compares the
     * two directly.
     */
    private class FilePagerAdapter(private val activity: M8FileActivity) : PagerAdapter() {
        override fun getCount(): Int {
            return activity.views.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(activity.views[position])
            return activity.views[position]
        }

        /**
         * The view is only detached from the container; it stays in views so instantiateItem can
         * add it back later.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(activity.views[position])
        }
    }

    /**
     * Must run before the adapter is first asked for its count, because getCount reads the views
     * list filled here.
     */
    private fun setupPager() {
        val titles = ArrayList<String>()
        for (page in pages) {
            titles.add(page.title)
        }
        for (page in pages) {
            views.add(page.view)
        }

        viewBinding.viewPager.setAdapter(pagerAdapter)
        viewBinding.tabSegment.setViewPager(viewBinding.viewPager, titles.toTypedArray())
    }

    /**
     * Only the page shown in the pager is reloaded; the others are refreshed on the next onResume.
     */
    override fun onRefresh() {
        pages[viewBinding.viewPager.currentItem].view.refreshFiles()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // When the current page's list is empty, a toast is shown and select mode is not entered.
        if (id == R.id.choose) {
            pages[viewBinding.tabSegment.getCurrentTab()].view.setRefreshStatus(false)
            if (pages[viewBinding.tabSegment.getCurrentTab()].view.mFileList.size == 0) {
                ToastUtils.showShort(R.string.file_empty)
            } else {
                selectMode = true
                invalidateOptionsMenu()
                pages[viewBinding.tabSegment.getCurrentTab()].view.setSelectMode(selectMode)
            }
        } else if (id == R.id.select_all) {
            pages[viewBinding.tabSegment.getCurrentTab()].view.setRefreshStatus(false)
            if (allSelected) {
                pages[viewBinding.tabSegment.getCurrentTab()].view.deselectAll()
            } else {
                pages[viewBinding.tabSegment.getCurrentTab()].view.selectAll()
            }
            // The icon is picked from the value before it flips: with allSelected false, selectAll
            // runs, the icon becomes ic_select_all and allSelected becomes true.
            item.setIcon(if (allSelected) R.mipmap.ic_unselect_all else R.mipmap.ic_select_all)
            allSelected = !allSelected
        } else if (id == R.id.delete) {
            pages[viewBinding.tabSegment.getCurrentTab()].view.deleteSelectedFiles()

        } else if (id == R.id.download) {
            pages[viewBinding.tabSegment.getCurrentTab()].view.setRefreshStatus(false)
            // Without every permission in the array, a request is started instead, and the
            // download then happens in onPermissionsGranted.
            if (EasyPermissions.hasPermissions(this, *permissions)) {
                pages[viewBinding.tabSegment.getCurrentTab()].view.downloadSelectedFiles()
            } else {
                showPermissionRationale(getString(R.string.permission_description_storage))
            }
        }


        return true
    }

    /**
     * All three pages reload on every resume, not only the current one.
     */
    override fun onResume() {
        super.onResume()
        for (page in pages) {
            page.view.refreshFiles()
        }
    }

    /**
     * Runs on each page change, leaving select mode and redrawing the menu for the tab index
     * current at that time.
     */
    fun resetSelection() {
        selectMode = false
        allSelected = false
        invalidateOptionsMenu()
        pages[viewBinding.tabSegment.getCurrentTab()].view.setSelectMode(selectMode)
        pages[viewBinding.tabSegment.getCurrentTab()].view.deselectAll()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>, grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied on this
        // activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        permissionDialog.dismiss()
        // Acts on the tab that is current when the result arrives.
        pages[viewBinding.tabSegment.getCurrentTab()].view.downloadSelectedFiles()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        permissionDialog.dismiss()
        // Denial only dismisses the explanation and shows a tip; no download starts.
        TipDialog(getString(R.string.storage_permission_denied)).showAllowingStateLoss(supportFragmentManager,
            TipDialog::class.simpleName)
    }

    private fun showPermissionRationale(permissionDescription: String) {
        // Request code 101 is not checked in the callbacks, which treat every granted or denied
        // result the same way.
        val request = PermissionRequest.Builder(this,
            101,
            *permissions).setRationale(R.string.rationale_for_storage).setPositiveButtonText(R.string.confirm)
            .setNegativeButtonText(R.string.cancel).build()
        EasyPermissions.requestPermissions(request)
        // The explanation dialog at the top is shown only when EasyPermissions.somePermissionDenied
        // returns false. Otherwise permissionDialog keeps its previous instance.
        if (!EasyPermissions.somePermissionDenied(this, *permissions)) {
            permissionDialog = AlertDialog2.AlertDialogBuilder(this).setGravity(Gravity.TOP).setTitle("权限使用说明")
                .setMessage(permissionDescription).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The cast holds because views only receives page.view from the M8CameraFilesView pages.
        for (view in views) {
            (view as M8CameraFilesView).cancelAllDownloads()
        }
    }
}
