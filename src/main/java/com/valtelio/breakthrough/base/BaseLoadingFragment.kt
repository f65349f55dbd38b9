package com.valtelio.breakthrough.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.R

import app.binding.NoNetworkBinding
import app.binding.NoNetworkBinding
import app.binding.ViewLoadingBinding

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import x0.a_2

/**
 * Swaps a loading, network-error or unknown-error view into container and passes each lifecycle
 * callback on to every presenter from getPresenters().
 */
abstract class BaseLoadingFragment<T : a_2> : BaseFragment<T>(), MvpView {
    var loadingView: ViewLoadingBinding? = null
    var networkErrorView: NoNetworkBinding? = null
    var unknownErrorView: NoNetworkBinding? = null
    var container: ViewGroup? = null

    var compositeDisposable: CompositeDisposable? = null
    /**
     * A set, so a presenter returned more than once by getPresenters() still gets each callback
     * once, including across repeated onViewCreated calls.
     */
    private val presenters = hashSetOf<BasePresenter>()

    private fun collectPresenters() {
        getPresenters().forEach {
            presenters.add(it)
        }
    }

    /**
     * With no container set this does nothing. The error bindings stay referenced after their
     * views are removed. Removing a view that is not attached has no effect.
     */
    private fun removeStateViews() {
        loadingView?.let {
            container?.removeView(it.root)
        }
        networkErrorView?.let {
            container?.removeView(it.root)
        }
        unknownErrorView?.let {
            container?.removeView(it.root)
        }
    }

    abstract fun loadData()

    private fun retry() {
        loadData()
    }

    override fun addSubscribe(disposable: Disposable) {
        // Created on the first subscription. If nothing subscribes it stays null and unSubscribe
        // does nothing.
        if (compositeDisposable == null) compositeDisposable = CompositeDisposable()
        compositeDisposable?.add(disposable)
    }

    override fun hideLoadingDialog() {
        (activity as? BaseActivity)?.hideGeneralLoading()
    }

    /**
     * Removes any error view as well as the loading view.
     */
    override fun hideLoadingView() {
        removeStateViews()
        loadingView = null
    }

    override fun isNetworkAvailable(): Boolean {
        return NetworkUtils.isConnected()
    }

    /**
     * 将此fragment用到的所有presenter在这个函数里return
     */
    open fun getPresenters(): List<BasePresenter> {
        return mutableListOf(mPresenter)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenters.forEach {
            it.onDestroy()
        }
    }

    override fun onPause() {
        super.onPause()
        presenters.forEach {
            it.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        presenters.forEach {
            it.onResume()
        }
    }

    override fun onStart() {
        super.onStart()
        presenters.forEach {
            it.onStart()
        }
    }

    override fun onStop() {
        super.onStop()
        presenters.forEach {
            it.onStop()
        }
    }

    /**
     * Presenters must be collected and given onCreateView before loadData runs, so loadData can
     * rely on them. savedInstanceState is null on first creation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        collectPresenters()
        presenters.forEach {
            it.onCreateView(savedInstanceState)
        }
        loadData()
    }

    /**
     * Call this before any show*View. Without a container the loading view is never shown and the
     * error views fall back to a toast.
     */
    fun setParentView(parentView: ViewGroup) {
        container = parentView
    }

    override fun showLoadingDialog(loadingText: String?, loadingSrcId: Int?) {
        // A string resource id takes priority over loadingText when both are given.
        if (loadingSrcId != null) {
            (activity as? BaseActivity)?.showGeneralLoading(this.getString(loadingSrcId))
        } else {
            (activity as? BaseActivity)?.showGeneralLoading(loadingText)
        }
    }

    /**
     * Unlike the error views there is no toast fallback. With no container the binding is still
     * inflated and kept but never shown.
     */
    override fun showLoadingView() {
        removeStateViews()
        val binding = ViewLoadingBinding.inflate(layoutInflater)
        loadingView = binding
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        container?.addView(binding.root, params)
    }

    override fun showNetworkErrorView() {
        removeStateViews()
        if (container != null) {
            val binding = NoNetworkBinding.inflate(layoutInflater)
            networkErrorView = binding
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            container?.addView(binding.root, params)

            // Retry only calls loadData again. This view stays until another state view replaces
            // it or it is removed.
            binding.retryButton.setOnClickListener {
                retry()
            }
        } else {
            ToastUtils.showShort(R.string.network_error)
        }
    }

    override fun showUnknownErrorView() {
        removeStateViews()
        if (container != null) {
            val binding = NoNetworkBinding.inflate(layoutInflater)
            unknownErrorView = binding
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            container?.addView(binding.root, params)

            binding.retryButton.setOnClickListener {
                retry()
            }
        } else {
            ToastUtils.showShort(R.string.network_error)
        }
    }

    override fun signOut() {
        myPreferences.edit().putString("session_token", "").apply()
        (activity as? BaseActivity)?.showNeedLoginDialog()
    }

    override fun requestResponseError() {
    }

    override fun unSubscribe() {
        compositeDisposable?.apply {
            dispose()
            clear()
        }
    }

    override fun loginSuccess(token: String, hasInit: Boolean) {

    }
}
