/*
 * Shows three folder views of the M8 device, at paths /capture, /lock and /, as tabs in a
 * ViewPager. Each M8CameraFilesView is built once in the lazy pages list and reused.
 * setupViewPager copies the views into pageViews, which the pager adapter reads, and binds the tab
 * strip to the pager with the page titles. Storage permission gates file loading: onCreate starts
 * a request when it is missing, the EasyPermissions callbacks refresh or stop every page, and
 * onResume reloads all pages while permission is held. The select, delete and refresh methods act
 * only on the page under the current tab or pager position.
 */
package com.valtelio.breakthrough.pages.dvr.m8.fragment

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import dialog.AlertDialog2
import app.binding.AlbumBinding
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseFragment
import com.valtelio.breakthrough.pages.dvr.m8.activity.M8MainActivity
import com.valtelio.breakthrough.pojo.m8.M8AlbumListPage
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

class DvrM8FilesFragment : BaseFragment<AlbumBinding>(), M8CameraFilesView.RefreshCallback,
    EasyPermissions.PermissionCallbacks {
    /**
     * Starts as a plain AlertDialog2, so the permission callbacks can call dismiss even when
     * showPermissionRationale never replaced it.
     */
    var permissionDialog = AlertDialog2()

    // 根据Android版本定义不同的权限
    private val storagePermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arrayOf(
            android.Manifest.permission.READ_MEDIA_IMAGES,
            android.Manifest.permission.READ_MEDIA_VIDEO
        )
    } else {
        arrayOf(
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /**
     * Filled from pages in setupViewPager. The adapter reads only this list, so it must be filled
     * before the adapter is attached.
     */
    private val pageViews = ArrayList<M8CameraFilesView>()
    /**
     * Built on first use, which needs the fragment attached for context and getString. List order
     * fixes tab order: 0 capture, 1 lock, 2 normal, matching each view's last constructor
     * argument.
     */
    private val pages by lazy {
        BreakthroughApp.appState.deviceInfo?.let {
            it.serialNumber
            it.serialNumber
            it.serialNumber
        }

        arrayListOf<M8AlbumListPage>(
            M8AlbumListPage(getString(R.string.files_capture),
                M8CameraFilesView(
                    context,
                    "/capture",
                    false,
                    this@DvrM8FilesFragment, 0)
            ),
            M8AlbumListPage(getString(R.string.files_lock),
                M8CameraFilesView(
                    context,
                    "/lock",
                    false,
                    this@DvrM8FilesFragment, 1)
            ),
            M8AlbumListPage(getString(R.string.files_normal),
                M8CameraFilesView(
                    context,
                    "/",
                    false,
                    this@DvrM8FilesFragment, 2)
            )
        )
    }

    private val pagerAdapter by lazy {
        object : PagerAdapter() {
            /**
             * The view stays in pageViews after removal, so instantiateItem can add the same
             * instance back later.
             */
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(pageViews[position] as View)
            }

            override fun getCount(): Int {
                return pageViews.size
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(pageViews[position] as View)

                // The view itself serves as the page key, which is why isViewFromObject only
                // compares the two.
                return pageViews[position]
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }

        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = DvrM8FilesFragment().apply {
            arguments = Bundle().apply {
            }
        }
    }


    override fun getViewBing(): AlbumBinding = AlbumBinding.inflate(layoutInflater)

    override fun addEvents() {
    }

    fun deselectAllOnCurrentPage() {
        pages[viewBinding.tabSegment.currentTab].view.deselectAll()
    }
    fun deleteSelectedOnCurrentPage() {
        pages[viewBinding.tabSegment.currentTab].view.deleteSelectedFiles()
    }

    /**
     * Refresh callback from the file views. It reloads only the visible page when permission is
     * held; otherwise it ends that page's refreshing state and tells the user storage access was
     * denied.
     */
    override fun onRefresh() {
        if (EasyPermissions.hasPermissions(requireContext(), *storagePermissions)) {
            pages[viewBinding.viewPager.currentItem].view.refreshFiles()
        } else {
            pages[viewBinding.viewPager.currentItem].view.stopRefreshing()
            ToastUtils.showShort(getString(R.string.storage_permission_denied))
        }
    }

    override fun initViews() {
        setupViewPager()
    }

    private fun setupViewPager() {
        // Titles and views are both collected in pages order, so tab i and pager page i show the
        // same folder.
        val titleList = ArrayList<String>()
        pages.forEach { page ->
            titleList.add(page.title)
        }
        val pageViews = this@DvrM8FilesFragment.pageViews
        pages.forEach { page ->
            pageViews.add(page.view)
        }

        viewBinding.viewPager.apply {
            // This must follow filling pageViews, because getCount reads its size once the adapter
            // is set.
            this.adapter = pagerAdapter
        }

        viewBinding.tabSegment.setViewPager(viewBinding.viewPager, titleList.toTypedArray())

        viewBinding.viewPager.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Any page change clears the host's selection. The cast assumes the fragment lives in
            // M8MainActivity and throws otherwise.
            override fun onPageSelected(position: Int) {
                LogUtils.i("dvr file>>>>>>onPageSelected>>>>>position: $position")
                (activity as M8MainActivity).resetSelection()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The check runs before super.onCreate on every creation, so a missing permission starts a
        // request each time the fragment is created.
        if (!EasyPermissions.hasPermissions(requireContext(), *storagePermissions)) {
            val permissionDescription = getString(R.string.permission_description_storage)
            showPermissionRationale(permissionDescription)
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * Dismisses the explanation dialog and ends the refreshing state on every page, since no files
     * can be read.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        permissionDialog.dismiss()
        pages.forEach { page ->
            page.view.stopRefreshing()
        }
    }

    /**
     * Reloads all three pages at once, so every tab is filled without the user pulling to refresh.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        permissionDialog.dismiss()
        pages.forEach { page ->
            page.view.refreshFiles()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied on this fragment,
        // based on the grant results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // 交给 EasyPermissions 处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Every page is reloaded on each resume, not only the visible one. Without permission, it only
     * shows a toast and leaves the pages as they are.
     */
    override fun onResume() {
        super.onResume()
        if (EasyPermissions.hasPermissions(requireContext(), *storagePermissions)) {
            pages.forEach { page ->
                page.view.refreshFiles()
            }
        } else {
            ToastUtils.showShort(getString(R.string.storage_permission_denied))
        }
    }

    /**
     * Called only from onCreate, when the storage permissions are missing.
     */
    private fun showPermissionRationale(permissionDescription: String) {
        // 如果需要，显示解释对话框告诉用户为什么需要权限
        val permissionRequest = PermissionRequest.Builder(
            this, 101, *storagePermissions
        ).setRationale(R.string.rationale_for_storage).setPositiveButtonText(R.string.confirm).setNegativeButtonText(R.string.cancel).build()

        // Uses request code 101. EasyPermissions shows the rationale with confirm and cancel first
        // when the system says one is warranted; otherwise it asks directly.
        EasyPermissions.requestPermissions(permissionRequest)

        // The dialog is shown only when EasyPermissions reports no permission needing a rationale.
        // It is kept in permissionDialog so the callbacks can dismiss it.
        if (!EasyPermissions.somePermissionDenied(this, *storagePermissions)) {
            permissionDialog = AlertDialog2.AlertDialogBuilder(context)
                .setGravity(Gravity.TOP).setTitle("权限使用说明")
                .setMessage(permissionDescription).show()
        }
    }

    fun selectAllOnCurrentPage() {
        pages[viewBinding.tabSegment.currentTab].view.selectAll()
    }

    fun setSelectModeOnCurrentPage(isSelectMode: Boolean): Boolean {
        // Returns false and leaves the mode unchanged when the current page has no files. For
        // example, an empty lock folder makes entering select mode fail, so the caller can react.
        return if (pages[viewBinding.tabSegment.currentTab].view.mFileList.size != 0) {
            pages[viewBinding.tabSegment.currentTab].view.setSelectMode(isSelectMode)
            true
        } else {
            false
        }



    }

}
