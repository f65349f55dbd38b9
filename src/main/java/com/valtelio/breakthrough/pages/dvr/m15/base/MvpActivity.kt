/*
 * Base activity that forwards lifecycle callbacks to presenters and manages one reusable loading
 * dialog. After BaseActivity's onCreate runs the init hooks, the presenters from the presenters
 * list are gathered into a set, and each later lifecycle callback reaches each one. showLoading
 * and showLoadingWithCancel create the loading dialog lazily, reuse it afterwards and dismiss
 * mAlertDialog first. Most remaining MvpView overrides only delegate to the interface defaults.
 */
package com.valtelio.breakthrough.pages.dvr.m15.base

import android.content.SharedPreferences
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BasePresenter
import com.valtelio.breakthrough.base.MvpView
import com.valtelio.breakthrough.pages.dvr.m15.ui.dialog.M15LoadingDialog
import io.reactivex.disposables.Disposable
import androidx.viewbinding.ViewBinding

abstract class MvpActivity<T : ViewBinding> : BaseActivity<T>(), MvpView {
    var mAlertDialog: AlertDialog? = null

    abstract override val mPresenter: BasePresenter

    /**
     * Override this to register more presenters; the default getter builds a new one-element list
     * on each access.
     */
    open val presenters: List<BasePresenter>
        get() = mutableListOf(mPresenter)

    /**
     * Being a set, it dispatches a presenter listed twice only once, and the order of calls does
     * not follow the list's order.
     */
    private val mAllPresenters: HashSet<BasePresenter> = HashSet()
    private var mLoadingDialog: M15LoadingDialog? = null

    private fun addPresenters() {
        for (presenter in presenters) {
            mAllPresenters.add(presenter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Collection happens after super.onCreate, so initView, initData and addEvent run before
        // any presenter receives onCreate(intent).
        addPresenters()
        for (presenter in mAllPresenters) {
            presenter.onCreate(intent)
        }
    }

    override fun onPause() {
        super.onPause()
        for (presenter in mAllPresenters) {
            presenter.onPause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        for (presenter in mAllPresenters) {
            presenter.onDestroy()
        }
        // Only drops the reference, after the presenters have been destroyed.
        mLoadingDialog = null
    }

    override fun onResume() {
        super.onResume()
        for (presenter in mAllPresenters) {
            presenter.onResume()
        }
    }

    override fun onStart() {
        super.onStart()
        for (presenter in mAllPresenters) {
            presenter.onStart()
        }
    }

    override fun onStop() {
        super.onStop()
        for (presenter in mAllPresenters) {
            presenter.onStop()
        }
    }

    override fun requestResponseError() {
        super.requestResponseError()
    }

    override fun hideLoading() {
        mLoadingDialog?.dismiss()
    }

    fun hideLoadingCancelButton() {
        mLoadingDialog?.hideCancelButton()
    }

    /**
     * Text precedence: the default string first, then loadingStr if it is non-empty, then
     * loadingSrcId overrides both. For example, ("Saving", id) shows the string for id.
     */
    override fun showLoading(loadingStr: String?, loadingSrcId: Int?) {
        mAlertDialog?.dismiss()
        if (mLoadingDialog == null) {
            mLoadingDialog = M15LoadingDialog(this)
        }
        mLoadingDialog?.setLoadingText(getString(R.string.moment_please))
        if (!loadingStr.isNullOrEmpty()) {
            mLoadingDialog?.setLoadingText(loadingStr)
        }
        loadingSrcId?.let { mLoadingDialog?.setLoadingText(getString(it)) }
        mLoadingDialog?.setCancelable(false)
        mLoadingDialog?.show()
    }


    override fun hideLoadingDialog() {
        super.hideLoadingDialog()
    }

    override fun showLoadingDialog(loadingStr: String?, loadingSrcId: Int?) {
        super.showLoadingDialog(loadingStr, loadingSrcId)
    }

    override fun showLoadingView() {
        super.showLoadingView()
    }

    override fun hideLoadingView() {
        super.hideLoadingView()
    }

    override fun showNetworkErrorView() {
        super.showNetworkErrorView()
    }

    override fun signOut() {
        super.signOut()
    }

    override fun hideNetworkErrorView() {
        super.hideNetworkErrorView()
    }

    //未知异常
    override fun showUnknownErrorView() {
        super.showUnknownErrorView()
    }

    //未订阅
    override fun unSubscribe() {
        super.unSubscribe()
    }

    override fun hideUnknownErrorView() {
        super.hideUnknownErrorView()
    }

    override fun showToast(msgId: Int, msg: String?) {
        // A null or empty msg shows the msgId resource; any other msg is shown as given.
        if (msg.isNullOrEmpty()) Toast.makeText(this,msgId, Toast.LENGTH_SHORT).show() else Toast.makeText(this,msg, Toast.LENGTH_SHORT).show()

    }

    override fun addSubscribe(disposable: Disposable) {
        super.addSubscribe(disposable)
    }

    override fun isNetworkAvailable(): Boolean {
        return super.isNetworkAvailable()
    }

    override fun loginSuccess(info: String, flag: Boolean) {
        super.loginSuccess(info, flag)
    }

    abstract val mPreferences: SharedPreferences?

    fun showLoadingWithCancel(loadingStr: String?, onCancel: () -> Unit) {
        mAlertDialog?.dismiss()
        if (mLoadingDialog == null) {
            mLoadingDialog = M15LoadingDialog(this)
        }
        // Only null falls back to the default text; an empty string is shown as is, unlike
        // showLoading. This dialog can be cancelled and calls onCancel.
        mLoadingDialog?.setLoadingText(loadingStr ?: getString(R.string.moment_please))
        mLoadingDialog?.setCancelable(true, onCancel)
        mLoadingDialog?.show()
    }
    var isConnectAction: Boolean = false
}
