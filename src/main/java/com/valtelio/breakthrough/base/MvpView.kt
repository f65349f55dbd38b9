/*
 * Contract between presenters and their screens: every method has an empty default body, and only
 * mPresenter must be supplied, so an implementer overrides just the callbacks it supports and the
 * rest do nothing.
 */
package com.valtelio.breakthrough.base

import com.valtelio.breakthrough.R
import io.reactivex.disposables.Disposable

interface MvpView {
    val mPresenter: BasePresenter

    /**
     * RxJava 関係の解消　
     */
    fun unSubscribe() {

    }

    /**
     * RxJava 関係の追加
     */
    fun addSubscribe(disposable: Disposable) {

    }


    /**
     * With no arguments the message id defaults to the app_name string.
     */
    fun showToast(messageId: Int = R.string.app_name, message: String? = null) {

    }

    /* 产生在获取 http api 时的错误 请求或者 错误 */
    fun requestResponseError() {

    }


    /* 没有网络 */
    fun showNetworkErrorView() {

    }

    fun hideNetworkErrorView() {

    }

    /* 未知错误 */
    fun showUnknownErrorView() {

    }

    fun hideUnknownErrorView() {

    }

    /**
     * Defaults to false, so an implementer that does not override it reports no connection.
     */
    fun isNetworkAvailable(): Boolean {
        return false
    }

    /* 初始界面加载中 */
    fun showLoadingView() {

    }

    fun hideLoadingView() {

    }



    /* 页面内的加载中 */
    fun showLoading(loadingText: String? = null, loadingSrcId: Int? = null) {

    }

    fun hideLoading() {

    }


    /* 加载中dialog */
    fun showLoadingDialog(loadingText: String? = null, loadingSrcId: Int? = null) {

    }

    fun hideLoadingDialog() {
    }


    /* 该用户拥有登陆信息 登陆成功 */
    fun loginSuccess(token: String, hasInit: Boolean = true) {

    }

    fun signOut() {
    }
}
