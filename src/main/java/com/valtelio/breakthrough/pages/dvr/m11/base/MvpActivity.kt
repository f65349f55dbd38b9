/*
 * Extends BaseActivity with a set of presenters that follow the activity lifecycle, plus the
 * MvpView callbacks for loading dialogs and toasts. After the base setup in onCreate, presenters
 * from getPresenters are collected, and each one receives onCreate with the launch intent. Every
 * later lifecycle callback runs the superclass first and then forwards to each presenter. Most
 * other MvpView members just delegate to the interface's own bodies.
 */
package com.valtelio.breakthrough.pages.dvr.m11.base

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
     * A HashSet, so a presenter returned twice is registered once, and the order in which
     * presenters are called is unspecified.
     */
    val presenters: HashSet<BasePresenter> = HashSet()
    var loadingDialog: LoadingDialog? = null
    var alertDialog: AlertDialog? = null


    fun addPresenters() {
        val iterable = getPresenters()
        for (item in iterable) {
            presenters.add(item)
        }
    }

    /**
     * Override this to register more than the single default presenter; the list is read once,
     * from onCreate.
     */
    open fun getPresenters(): MutableList<BasePresenter> {
        return mutableListOf(mPresenter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so initView, initData and addEvent have already executed
        // before any presenter sees onCreate.
        addPresenters()
        for (presenter: BasePresenter in presenters) {
            presenter.onCreate(intent)
        }

    }

    override fun onStart() {
        super.onStart()
        for (presenter in presenters) {
            presenter.onStart()
        }
    }

    override fun onResume() {
        super.onResume()
        for (presenter in presenters) {
            presenter.onResume()
        }
    }

    override fun onStop() {
        super.onStop()
        for (presenter in presenters) {
            presenter.onStop()
        }
    }

    override fun onPause() {
        super.onPause()
        for (presenter in presenters) {
            presenter.onPause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        for (presenter in presenters) {
            presenter.onDestroy()
        }
        // Only the reference is cleared here; the next showLoading call would build a new dialog.
        loadingDialog = null
    }

    override fun isNetworkAvailable(): Boolean {
        return super.isNetworkAvailable()
    }

    override fun signOut() {
        return super.signOut()
    }

    override fun addSubscribe(value: Disposable) {
        return super.addSubscribe(value)
    }

    override fun unSubscribe() {
        return super.unSubscribe()
    }

    override fun requestResponseError() {
        return super.requestResponseError()
    }

    /**
     * Reuses one lazily created LoadingDialog after dismissing any open alert dialog. The message
     * is set in up to three steps, each one overriding the last: the default text, then a
     * non-empty loadingStr, then loadingSrcId. So showLoading("Saving", R.string.x) shows the
     * R.string.x text.
     */
    override fun showLoading(loadingStr: String?, loadingSrcId: Int?) {

        if (alertDialog != null) {
            alertDialog!!.dismiss()
        }
        if(loadingDialog == null){
            loadingDialog = LoadingDialog(this)
        }


        loadingDialog?.let { it.setMessage(getString(R.string.moment_please)) }
        if(!loadingStr.isNullOrEmpty()){
            loadingDialog?.let { it.setMessage(loadingStr) }
        }
        if(loadingSrcId != null){
            loadingDialog?.let { it.setMessage(getString(loadingSrcId)) }
        }

        loadingDialog?.showDialog()

    }

    override fun showLoadingDialog(value1: String?, value2: Int?) {
        return super.showLoadingDialog(value1, value2)
    }

    override fun hideLoadingDialog() {
        return super.hideLoadingDialog()
    }

    override fun showLoadingView() {
        return super.showLoadingView()
    }

    override fun hideLoadingView() {
        return super.hideLoadingView()
    }

    override fun showNetworkErrorView() {
        return super.showNetworkErrorView()
    }

    override fun showUnknownErrorView() {
        return super.showUnknownErrorView()
    }

    override fun showToast(msgId: Int, msg: String?) {

        // A null or empty msg falls back to the string resource msgId.
        if(msg.isNullOrEmpty()){
            Toast.makeText(this, msgId, Toast.LENGTH_SHORT).show()
        }else{
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }

    }

    override fun loginSuccess(token: String, userName: Boolean) {
        return super.loginSuccess(token, userName)
    }

}
