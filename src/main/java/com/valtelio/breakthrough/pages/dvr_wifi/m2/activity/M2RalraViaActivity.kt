/*
 * Browses files stored on an M2 camera in three tabs, each a FileListFragment for one of
 * M2MainActivity's picDir, normalDir and eventDir. The tabs are paged by a ViewPager under a tab
 * strip. loadData downloads a database file from the device with OkGo into the app's external M2
 * folder through DbDownloadCallback. As the FileListListener passed to each fragment, this
 * activity can open FileActionDialog for a file or send a Retrofit delete request whose result
 * goes to DeleteCallback.
 */
package com.valtelio.breakthrough.pages.dvr_wifi.m2.activity

import android.view.View
import androidx.viewbinding.ViewBinding
import com.lzy.okgo.OkGo
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpActivity
import com.valtelio.breakthrough.base.BasePresenter
import shared.app.main.databinding.M2DvrFileBinding
import shared.app.main.m2.contract.M2DvrFileView
import shared.app.main.m2.presenter.DeleteCallback
import shared.app.main.m2.presenter.M2DvrFilePresenter
import shared.app.main.ui.dvrwifi.m2.adapter.DbDownloadCallback
import shared.app.main.ui.dvrwifi.m2.adapter.FilePageChangeListener
import shared.app.main.ui.dvrwifi.m2.adapter.FilePagerAdapter
import shared.app.main.ui.dvrwifi.m2.dialog.FileActionDialog
import shared.app.main.ui.dvrwifi.m2.view.FileListFragment
import shared.app.device.bean.DvrFileInfo
import shared.app.device.bean.FileTab
import shared.app.device.net.http.retrofit.m2.M2RetrofitManager
import com.valtelio.breakthrough.network.rx.scheduler.IoMainScheduler
import java.io.File

// 文件浏览
class M2RalraViaActivity : MvpActivity(), M2DvrFileView, FileListFragment.FileListListener {

    // 显示组件的数组
    private val pageViews: ArrayList<View> = ArrayList<View>()
    // 页签和组件
    val tabs: ArrayList<FileTab> by lazy { arrayListOf(
        FileTab(getString(R.string.file_photo), FileListFragment(M2MainActivity.picDir, true, this, this)),
        FileTab(getString(R.string.file_normal), FileListFragment(M2MainActivity.normalDir, true, this, this)),
        FileTab(getString(R.string.file_event), FileListFragment(M2MainActivity.eventDir, true, this, this))
    ) }
    // 页面适配器
    private val pagerAdapter: FilePagerAdapter by lazy { FilePagerAdapter(this) }

    override fun createPresenter(): BasePresenter<*> {
        return M2DvrFilePresenter(this)
    }

    override fun inflateBinding(): ViewBinding {
        return M2DvrFileBinding.inflate(layoutInflater, null, false)
    }

    override fun initData() {
    }

    /**
     * Titles and page views are gathered in the order of tabs, so the title at index i labels page
     * i. pageViews gains three entries on each call.
     */
    override fun refreshViews() {
        val titles: ArrayList<String> = ArrayList()
        for (tab in tabs) {
            titles.add(tab.title)
        }
        for (page in tabs) {
            pageViews.add(page.view)
        }
        (getBinding() as M2DvrFileBinding).viewPager.adapter = pagerAdapter
        (getBinding() as M2DvrFileBinding).tabLayout.setViewPager((getBinding() as M2DvrFileBinding).viewPager,
            titles.toTypedArray())
        (getBinding() as M2DvrFileBinding).viewPager.addOnPageChangeListener(FilePageChangeListener())
    }

    override fun loadData() {
        val url = "http://192.168.10.1:8082/tmp/sunxi.db"
        // getExternalFilesDir returns null when shared storage is unavailable, and in that case
        // DbDownloadCallback gets a null path.
        OkGo.get<File>(url)
            .execute(DbDownloadCallback(this, getExternalFilesDir("M2")?.path))
    }

    override fun showFileDialog(fileInfo: DvrFileInfo) {
        val dialog = FileActionDialog(fileInfo)
        // The class's simple name serves as the fragment tag.
        dialog.show(supportFragmentManager, FileActionDialog::class.java.simpleName)
    }

    override fun initListeners() {

    }

    override fun onPageSelected(index: Int) {
    }

    override fun deleteFile(fileInfo : DvrFileInfo) {
        // Files whose deletable flag is false are ignored without any message. For the rest,
        // fileInfo goes to DeleteCallback along with a new presenter, so the result can be tied to
        // that file.
        if(fileInfo.deletable) {
            val filePresenter = M2DvrFilePresenter(this)
            // 4003: 删除文件命令
            M2RetrofitManager.service
                .deleteFile(1, 4003, fileInfo.path)
                .compose(IoMainScheduler())
                .subscribe(DeleteCallback(filePresenter, fileInfo))
        }
    }
}
