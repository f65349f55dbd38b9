/*
 * Connects presenters to the activity lifecycle and supplies the MvpView behaviour. After the base
 * setup in onCreate, it collects the presenters from getPresenters, and each one gets onCreate
 * with the intent. Each presenter then gets start, resume, pause, stop and destroy, each after the
 * activity's own super call. Most MvpView methods forward to inherited implementations, while
 * toasts and the loading dialog are handled here.
 */
package com.valtelio.breakthrough.pages.dvr.m2.base

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.base.MvpView
import app.dialog.LoadingDialog
import io.reactivex.disposables.Disposable
import androidx.viewbinding.ViewBinding

abstract class MvpActivity<T : ViewBinding> : BaseActivity<T>(), MvpView {

    /**
     * A set, so an instance listed twice is called once per event; the iteration order is not
     * defined.
     */
    private val presenters = HashSet<BasePresenter>()
    /**
     * Subclasses with more than one presenter override this to return all of them.
     */
    open fun getPresenters(): List<BasePresenter> = mutableListOf(mPresenter)

    private fun addPresenters() {
        getPresenters().forEach { presenters.add(it) }
    }

    /**
     * Presenters are added only after super.onCreate, so initView, initData and addEvent run
     * before any presenter's onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPresenters()
        presenters.forEach {
            it.onCreate(intent)
        }
    }

    override fun onStart() {
        super.onStart()
        presenters.forEach {
            it.onStart()
        }
    }

    override fun onResume() {
        super.onResume()
        presenters.forEach {
            it.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        presenters.forEach {
            it.onPause()
        }
    }

    override fun onStop() {
        super.onStop()
        presenters.forEach {
            it.onStop()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenters.forEach {
            it.onDestroy()
        }
        // Once the helper is dropped, a later hideLoading does nothing.
        loadingHelper = null
    }


    override fun addSubscribe(disposable: Disposable) = super.addSubscribe(disposable)
    override fun unSubscribe() = super.unSubscribe()


    override fun signOut() = super.signOut()



    override fun isNetworkAvailable(): Boolean = super.isNetworkAvailable()
    override fun showNetworkErrorView() = super.showNetworkErrorView()

    override fun showUnknownErrorView() = super.showUnknownErrorView()

    override fun requestResponseError() = super.requestResponseError()

    override fun loginSuccess(loginToken: String, setTitleFlag: Boolean) {
        super.loginSuccess(loginToken, setTitleFlag)
    }

    override fun showLoadingDialog(loadingStr: String?, loadingSrcId: Int?) = super.showLoadingDialog(loadingStr,loadingSrcId)

    override fun hideLoadingDialog() = super.hideLoadingDialog()

    /**
     * A non-empty msg wins; a null or empty msg falls back to the msgId resource.
     */
    override fun showToast(msgId: Int, msg: String?) {
        if (msg.isNullOrEmpty()){
            Toast.makeText(this@MvpActivity, msgId, Toast.LENGTH_SHORT).show()
        }else{
            Toast.makeText(this@MvpActivity, msg, Toast.LENGTH_SHORT).show()
        }
    }

    var loadingDialog: AlertDialog? = null
    var loadingHelper: LoadingDialog? = null

    /**
     * The message is set up to three times and the last one wins: the default text, then
     * loadingStr if it is non-empty, then loadingSrcId if given, so showLoading("Uploading", id)
     * shows the resource text.
     */
    override fun showLoading(loadingStr: String?, loadingSrcId: Int?) {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
        // The helper is created once and reused until onDestroy clears it.
        if (loadingHelper == null) {
            loadingHelper = LoadingDialog(this)
        }
        loadingHelper?.setMessage(getString(R.string.moment_please))
        if (!loadingStr.isNullOrEmpty()) {
            loadingHelper?.setMessage(loadingStr)
        }
        loadingSrcId?.let {
            loadingHelper?.setMessage(getString(loadingSrcId))
        }
        loadingHelper?.showDialog()
    }


    override fun hideLoading() {
        loadingHelper?.dismissDialog()
    }

    override fun showLoadingView() {
        super.showLoadingView()
    }

    override fun hideLoadingView() {
        super.hideLoadingView()
    }

}
