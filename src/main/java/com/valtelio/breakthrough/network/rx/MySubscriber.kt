/*
 * Base RxJava Observer that drives an MvpView's loading and error UI, holding the view weakly so
 * callbacks do nothing once it is collected. onSubscribe checks connectivity first: offline it
 * shows the network error view and disposes; online it shows the chosen loading UI and registers
 * the Disposable with the view. Subclasses supply onNext.
 */
package com.valtelio.breakthrough.network.rx

import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.MvpView
import com.valtelio.breakthrough.network.ApiConstants
import com.valtelio.breakthrough.network.exception.ApiException
import com.valtelio.breakthrough.network.exception.ExceptionHandle
import app.settings2.DeviceModels
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

abstract class MySubscriber<T>(
    view: MvpView,
    private val isShowLoadingDialog: Boolean = false,
    private val loadingStrId: Int? = R.string.loading,
    private val isShowLoadingView: Boolean = false,
    private val isMainActivity: Boolean = false
) : Observer<T> {

    private val viewRef: WeakReference<MvpView> by lazy { WeakReference(view) }

    override fun onComplete() {
        viewRef.get()?.apply {
            hideLoadingDialog()
            hideLoadingView()
        }
    }

    override fun onError(e: Throwable) {
        viewRef.get()?.apply {
            hideLoadingDialog()
            // Login-failure statuses sign out and return early, skipping requestResponseError and
            // any toast.
            if (e is ApiException && ApiConstants.LOGIN_ERROR.contains(e.status)) {
                signOut()
                return
            }
            requestResponseError()
            if (e is ApiException) {
                // Status 421 still triggers requestResponseError but shows no toast.
                if (e.status == 421) {
                    return
                }
                ToastUtils.showShort(ExceptionHandle.handleException(e))
            } else {
                val info = BreakthroughApp.appState.deviceInfo
                val isUnlisted = DeviceModels.isUnlistedModel(info?.type)
                // Non-API failures stay silent on the main activity of an unlisted device model.
                if (isMainActivity && isUnlisted) {
                    return
                }
                showUnknownErrorView()
            }
        }
    }

    override fun onSubscribe(d: Disposable) {
        viewRef.get()?.apply {
            if (!isNetworkAvailable()) {
                showNetworkErrorView()
                requestResponseError()
                d.dispose()
            } else {
                // If both flags are set, only the loading dialog is shown.
                if (isShowLoadingDialog)
                    showLoadingDialog(loadingSrcId = loadingStrId)
                else if (isShowLoadingView)
                    showLoadingView()
                addSubscribe(d)
            }
        }
    }
}
