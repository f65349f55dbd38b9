/*
 * Shows the PDF of the insurance currently selected in MyInsurancesActivity and lets the user save
 * a copy of it. addEvents wires the save button and then calls loadPdf, which fetches a JSON
 * response from the selected insurance's pdfUrl and builds a PdfView from the pdfUrl inside that
 * response, passing this activity as the Downloader.DownloadListener. When onComplete fires, the
 * activity records the local file path, builds the page adapter and swaps the PDF view into the
 * root layout; onError shows the error overlay instead. The save button does nothing until
 * onComplete has run, because filePath stays null until then.
 */
package com.valtelio.breakthrough.pages.profile.activity

import android.os.Environment
import android.view.View
import android.view.ViewGroup
import app.binding.InsurancePdfBinding
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valtelio.breakthrough.base.BaseActivity
import com.valtelio.breakthrough.pojo.BaseResponse
import com.valtelio.breakthrough.pojo.MyInsurance
import net.zendezo.Downloader
import pdfpager.PdfPagerAdapter
import pdfview.PdfView
import urlutil.UrlUtils
import util.FileUtils
import util.ViewUtils
import java.io.File

/**
 * 保险详情
 */
class InsurancePdfActivity : BaseActivity<InsurancePdfBinding>(), Downloader.DownloadListener {

    /**
     * Null until loadPdf's request succeeds with a non-null pdfUrl; onResume uses its presence to
     * decide whether the overlays should be hidden.
     */
    private var pdfView: PdfView? = null

    private var pagerAdapter: PdfPagerAdapter? = null

    /**
     * Local path reported by onComplete; the save button copies the file from here.
     */
    private var filePath: String? = null

    override fun getViewBing(): InsurancePdfBinding {
        return InsurancePdfBinding.inflate(layoutInflater)
    }

    override fun onError(e: Exception?) {
        viewBinding.viewUnknownError.root.visibility = View.VISIBLE
    }

    /**
     * Progress is ignored, so the loading overlay stays up until onComplete or onError.
     */
    override fun onProgress(progress: Int, total: Int) {}

    /**
     * Both overlays are hidden and rootLayout is emptied before pdfView is added, so the loading
     * and error views are replaced by the PDF rather than stacked with it.
     */
    override fun onComplete(url: String?, destinationPath: String?) {
        viewBinding.viewLoading.root.visibility = View.GONE
        viewBinding.viewUnknownError.root.visibility = View.GONE
        filePath = destinationPath
        pagerAdapter = PdfPagerAdapter(this@InsurancePdfActivity, UrlUtils.toPageUrls(url))
        pdfView?.adapter = pagerAdapter
        viewBinding.llRoot.removeAllViewsInLayout()
        viewBinding.llRoot.addView(pdfView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the adapter built in onComplete; the safe call matters because the download may
        // never have completed.
        pagerAdapter?.release()
    }

    override fun onResume() {
        super.onResume()
        pdfView?.let {
            // When the user comes back after the PDF view was created, both overlays are hidden
            // again.
            viewBinding.viewLoading.root.visibility = View.GONE
            viewBinding.viewUnknownError.root.visibility = View.GONE
        }
    }

    override fun initData() {}

    override fun initViews() {
        val insurance = MyInsurancesActivity.getSelectedInsurance()
        setBarTitle(insurance?.title)
    }

    override fun addEvents() {
        ViewUtils.setOnClick(viewBinding.btnDownload) {
            val path = filePath
            if (!path.isNullOrEmpty()) {
                // Keeps the text after the last slash, e.g. "/cache/pdf/policy.pdf" gives
                // "policy.pdf"; a path with no slash gives lastIndexOf -1, so the start index is 0
                // and the whole path is used.
                val fileName = path.substring(path.lastIndexOf("/") + 1)
                // The copy goes to the app-specific external Downloads directory, under the same
                // file name.
                val target =
                    getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.getPath() + File.separator + fileName
                if (FileUtils.copy(path, target)) {
                    ToastUtils.showLong("下载成功：" + target)
                } else {
                    ToastUtils.showShort("下载失败")
                }
            }
        }
        // Runs after the click handler is set, so the button is wired before loading starts.
        loadPdf()
    }

    private fun loadPdf() {
        viewBinding.viewLoading.root.visibility = View.VISIBLE
        val insurance = MyInsurancesActivity.getSelectedInsurance()
        val request = OkGo.get<String>(insurance?.pdfUrl)
        request.execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                response?.run {
                    // The TypeToken keeps the generic BaseResponse<MyInsurance?> type at runtime,
                    // so Gson can fill data as a MyInsurance.
                    val returnType = object : TypeToken<BaseResponse<MyInsurance?>?>() {}.type
                    val baseResponse = Gson().fromJson<BaseResponse<MyInsurance?>>(body(), returnType)
                    baseResponse?.data?.apply {
                        // The PDF address given to PdfView is the one in the parsed body, not the
                        // request URL.
                        this.pdfUrl?.let {
                            pdfView = PdfView(this@InsurancePdfActivity, it, this@InsurancePdfActivity)
                        }
                    }
                }
            }
        })
    }
}
