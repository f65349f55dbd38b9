/*
 * Shows a device's files in three tabbed pages, one RalraViaView each for the capture, lock and
 * root paths, and runs a multi-select toolbar for select all, delete and download on the current
 * tab. initViews builds the pager from the lazily created pages list, and the adapter hands out
 * those same views by index. Menu state lives in selectMode and allSelected, which
 * invalidateOptionsMenu turns into one of two menus, and switching tabs resets both. Download
 * first asks for storage permission and resumes in the grant callback. Resume reloads every page
 * and destroy cancels their downloads.
 */
package com.valtelio.breakthrough.pages.dvr.m3.activity

import android.Manifest
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.binding.ActivityRalraViaBinding
import app.ralravia.RalraViaView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import com.valtelio.breakthrough.pojo.m3.M3AlbumListPage
import app.dialog2.TipDialog
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import dialog.AlertDialog2
import androidx.viewpager.widget.PagerAdapter

class RalraViaActivity : BaseActivity<ActivityRalraViaBinding>(), RalraViaView.RefreshCallback, EasyPermissions.PermissionCallbacks,
    NetworkUtils.OnNetworkStatusChangedListener {

    // 选择工具栏状态
    private var selectMode = false
    private var allSelected = false

    /**
     * Android 13 (TIRAMISU) and later use the per-media read permissions, while earlier versions
     * use the legacy read/write external storage pair.
     */
    private val storagePermissions = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        else -> arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Set up front so the permission callbacks can call dismiss even when requestStoragePermission
     * never replaced it.
     */
    private var permissionDialog = AlertDialog2()

    /**
     * 视图页集合
     */
    private val pageViews = ArrayList<View>()

    /**
     * The order of adds fixes tab order: index 0 is captures, 1 is lock, 2 is root. Every handler
     * indexes this list by the current tab.
     */
    private val pages: ArrayList<M3AlbumListPage> by lazy {
        // 加载卡片页集合
        ArrayList<M3AlbumListPage>().apply {
            val capturesName = getString(R.string.files_capture)
            val capturesView =
                RalraViaView(this@RalraViaActivity, "/capture", true, this@RalraViaActivity)
            val lockFilesName = getString(R.string.files_lock)
            val lockFilesView =
                RalraViaView(this@RalraViaActivity, "/lock", true, this@RalraViaActivity)
            val normalName = getString(R.string.files_normal)
            val normalView =
                RalraViaView(this@RalraViaActivity, "/", true, this@RalraViaActivity)

            add(M3AlbumListPage(capturesName, capturesView))
            add(M3AlbumListPage(lockFilesName, lockFilesView))
            add(M3AlbumListPage(normalName, normalView))
        }
    }

    private val pagerAdapter: FilePagerAdapter by lazy {
        FilePagerAdapter(this)
    }

    /**
     * 设置视图页
     */
    private fun setupViewPager() {
        // 设置视图页试图
        val titles = ArrayList<String>().apply {
            for (p in pages) {
                add(p.title)
            }
        }
        for (p in pages) {
            pageViews.add(p.view)
        }

        // 设置视图页adapter
        viewBinding.viewPager.adapter = pagerAdapter

        // Titles are passed in page order, so tab i labels pager position i.
        viewBinding.tabSegment.setViewPager(viewBinding.viewPager, titles.toTypedArray())
    }

    /**
     * 退出选择状态
     */
    fun exitSelectMode() {
        // Besides the flags, this rebuilds the menu so onCreateOptionsMenu swaps back to the
        // normal menu. It also clears selection, but only on the current tab's view.
        selectMode = false
        allSelected = false
        invalidateOptionsMenu()
        pages[viewBinding.tabSegment.getCurrentTab()].view.selectMode = selectMode
        pages[viewBinding.tabSegment.getCurrentTab()].view.deselectAll()
    }

    private fun requestStoragePermission(permissionDescription: String) {
        // Request code 101 comes back through onRequestPermissionsResult, which EasyPermissions
        // routes to onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.requestPermissions(
            PermissionRequest.Builder(this, 101, *storagePermissions)
                .setRationale(R.string.rationale_for_storage)
                .setPositiveButtonText(R.string.confirm)
                .setNegativeButtonText(R.string.cancel)
                .build()
        )

        // The top-aligned explanation dialog replaces permissionDialog only when
        // somePermissionDenied reports false. Otherwise the callbacks dismiss the earlier dialog
        // instead.
        if (!EasyPermissions.somePermissionDenied(this, *storagePermissions)) {
            permissionDialog = AlertDialog2.AlertDialogBuilder(this)
                .setGravity(Gravity.TOP)
                .setTitle("权限使用说明")
                .setMessage(permissionDescription)
                .show()
        }
    }

    /**
     * Serves the prebuilt page views rather than creating new ones. Each position adds and removes
     * the same View from pageViews, and that View is also the key compared in isViewFromObject.
     */
    private inner class FilePagerAdapter(private val activity: RalraViaActivity) : PagerAdapter() {

        override fun getCount(): Int {
            return activity.pageViews.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(activity.pageViews[position])
            return activity.pageViews[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(activity.pageViews[position])
        }
    }

    override fun getViewBing(): ActivityRalraViaBinding {
        return ActivityRalraViaBinding.inflate(layoutInflater)
    }

    override fun initData() {

    }

    override fun addEvents() {
        viewBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(i: Int) {
            }

            override fun onPageScrolled(i: Int, v: Float, i1: Int) {
            }

            // Changing tabs ends select mode, so menu and selection state never carry over to
            // another page.
            override fun onPageSelected(i: Int) {
                LogUtils.i("dvr file>>>>>>onPageSelected>>>>>position: $i")
                exitSelectMode()
            }
        })
    }

    override fun initViews() {
        // setupViewPager must run before any handler indexes pages through the tabs. The network
        // listener registered here is removed in onDestroy.
        setBarTitle(getString(R.string.dvr_files))
        setupViewPager()
        NetworkUtils.registerNetworkStatusChangedListener(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Each invalidateOptionsMenu call elsewhere reruns this, and selectMode decides which menu
        // is inflated.
        when (selectMode) {
            true -> menuInflater.inflate(R.menu.car_files_multiple, menu)
            false -> menuInflater.inflate(R.menu.dvr_file, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.choose -> {
                selectMode = true
                invalidateOptionsMenu()
                pages[viewBinding.tabSegment.getCurrentTab()].view.selectMode = selectMode
            }
            R.id.select_all -> {
                // The icon and flag flip after acting. For example, with allSelected false,
                // selectAll runs, the icon becomes ic_select_all, then allSelected turns true.
                if (allSelected) {
                    pages[viewBinding.tabSegment.getCurrentTab()].view.deselectAll()
                } else {
                    pages[viewBinding.tabSegment.getCurrentTab()].view.selectAll()
                }
                item.setIcon(if (allSelected) R.mipmap.ic_unselect_all else R.mipmap.ic_select_all)
                allSelected = !allSelected
            }
            R.id.delete -> {
                pages[viewBinding.tabSegment.getCurrentTab()].view.deleteSelected()
            }
            R.id.download -> {
                // Without storage permission the download is put off, and onPermissionsGranted
                // repeats it on the current tab once the user grants.
                if (EasyPermissions.hasPermissions(this, *storagePermissions)) {
                    pages[viewBinding.tabSegment.getCurrentTab()].view.downloadSelected()
                } else {
                    val permissionDescription = getString(R.string.permission_description_storage)
                    requestStoragePermission(permissionDescription)
                }
            }
        }
        return true
    }

    override fun onRefresh() {
        pages[viewBinding.viewPager.currentItem].view.reloadFiles()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        permissionDialog.dismiss()
        val tipDialog = TipDialog(getString(R.string.storage_permission_denied))
        tipDialog.showAllowingStateLoss(supportFragmentManager, TipDialog::class.simpleName)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Closes the explanation dialog and runs the postponed download on the current tab.
        permissionDialog.dismiss()
        pages[viewBinding.tabSegment.getCurrentTab()].view.downloadSelected()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forward results to the permission callbacks
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onResume() {
        super.onResume()
        // Reloads every page, not only the visible one, each time the activity comes back to the
        // foreground.
        for (page in pages) {
            page.view.reloadFiles()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending downloads on every page, then drops the network listener added in
        // initViews.
        for (page in pages) {
            page.view.cancelDownloads()
        }
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
    }

    override fun onConnected(networkType: NetworkUtils.NetworkType?) {

    }

    override fun onDisconnected() {
        // The toast is posted to the main looper with a 1000 ms delay, so it is shown on the UI
        // thread whichever thread reports the disconnect.
        Handler(Looper.getMainLooper()).postDelayed({
            showNetworkDisconnectToast()
        }, 1000)
    }

    private fun showNetworkDisconnectToast() {
        ToastUtils.showLong(R.string.network_disconnect)
    }
}
