/*
 * Activity base that ties presenters, RxJava subscriptions and full-screen status views to the
 * activity lifecycle. onCreate gathers presenters from getPresenters, gives each the launch intent
 * and then calls loadData; later lifecycle callbacks reach every gathered presenter after the
 * superclass runs. Loading, network-error and unknown-error views are layered onto rootContainer
 * one at a time, each show first removing all three, and the error views offer a retry that reruns
 * loadData. Subscriptions collect in a lazily created CompositeDisposable that unSubscribe
 * disposes, which BasePresenter.onDestroy triggers.
 */
package com.valtelio.breakthrough.base

import android.os.Bundle
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.binding.NoNetworkBinding
import app.binding.ViewLoadingBinding
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.valtelio.breakthrough.BreakthroughApp
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pages.MainActivity
import com.valtelio.breakthrough.pages.user.UserInfoConfigActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * MVPデザインパターン
 */
abstract class MvpActivity<T : ViewBinding> : BaseActivity<T>(), MvpView {

    /**
     * Host for status views; set through setContainer, otherwise showLoadingView falls back to the
     * binding root, which must then be a ViewGroup.
     */
    protected var rootContainer: ViewGroup? = null
    /**
     * A set, so a presenter returned twice by getPresenters still gets each lifecycle call once.
     */
    private val presenters = HashSet<BasePresenter>()
    private var compositeDisposable: CompositeDisposable? = null

    private var loadingBinding: ViewLoadingBinding? = null
    private var networkErrorBinding: NoNetworkBinding? = null
    private var unknownErrorBinding: NoNetworkBinding? = null



    abstract fun loadData()

    /**
     * Detaches whichever status views have bindings; the bindings themselves are kept, and
     * removing a view that is not attached does nothing.
     */
    private fun removeStatusViews() {

        if (this.loadingBinding != null) {
            rootContainer?.removeView(loadingBinding?.root)
        }

        if (this.networkErrorBinding != null) {
            rootContainer?.removeView(networkErrorBinding?.root)
        }

        if (this.unknownErrorBinding != null) {
            rootContainer?.removeView(unknownErrorBinding?.root)
        }
    }

    private fun retry() {
        loadData()
    }

    protected open fun setContainer(container: ViewGroup?) {
        this.rootContainer = container
    }

    private fun addPresenters() {
        for (presenter in getPresenters()) {
            this.presenters.add(presenter)
        }
    }


    /**
     * The composite is created on first use. After unSubscribe has disposed it, RxJava's
     * CompositeDisposable disposes any further added Disposable at once.
     */
    override fun addSubscribe(disposable: Disposable) {
        if (this.compositeDisposable == null) {
            this.compositeDisposable = CompositeDisposable()
        }
        this.compositeDisposable?.add(disposable)
    }

    /**
     * Reads mPresenter during onCreate, so it must be usable by then; subclasses with several
     * presenters override this.
     */
    open fun getPresenters(): MutableList<BasePresenter> {
        return mutableListOf(this.mPresenter)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPresenters()
        for (presenter in this.presenters) {
            presenter.onCreate(intent)
        }
        loadData()
    }

    override fun onStart() {
        super.onStart()

        for (presenter in this.presenters) {
            presenter.onStart()
        }
    }

    override fun onResume() {
        super.onResume()
        for (presenter in this.presenters) {
            presenter.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        for (presenter in this.presenters) {
            presenter.onPause()
        }
    }

    public override fun onStop() {
        super.onStop()
        for (presenter in this.presenters) {
            presenter.onStop()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        for (presenter in this.presenters) {
            presenter.onDestroy()
        }
    }


    override fun isNetworkAvailable(): Boolean {
        return NetworkUtils.isConnected()
    }

    override fun showLoading(loadingText: String?, loadingSrcId: Int?) {
        //暂无实现
        super.showLoading(loadingText, loadingSrcId)
    }

    /**
     * Unlike the error views, this always finds a container, falling back to viewBinding.root when
     * none was set.
     */
    override fun showLoadingView() {
        removeStatusViews()
       val binding = ViewLoadingBinding.inflate(layoutInflater)
        loadingBinding = binding
        if(rootContainer == null){
            rootContainer = viewBinding.root as ViewGroup
        }
        rootContainer?.addView(binding.root, ViewGroup.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Also removes any error view, since removeStatusViews detaches all three.
     */
    override fun hideLoadingView() {
        removeStatusViews()
        this.loadingBinding = null
    }

    /**
     * A resource id takes precedence: when loadingSrcId is given, loadingText is ignored.
     */
    override fun showLoadingDialog(loadingText: String?, loadingSrcId: Int?) {
        if (loadingSrcId != null) {
            val text = getString(loadingSrcId)
            showGeneralLoading(text)
            return
        }
        showGeneralLoading(loadingText)
    }

    override fun hideLoadingDialog() {
        hideGeneralLoading()
    }

    override fun showToast(messageId: Int, message: String?) {
        super.showToast(messageId, message)
    }

    override fun requestResponseError() {

    }

    /**
     * Without a container the error is only shown as a short toast, and no retry is offered.
     */
    override fun showNetworkErrorView() {
        removeStatusViews()
        val binding = NoNetworkBinding.inflate(layoutInflater)
        networkErrorBinding = binding
        if(rootContainer != null){
            rootContainer?.addView(binding.root, ViewGroup.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

            // Retry only calls loadData; this view stays until another show or hide call removes
            // it.
            binding.retryButton.setOnClickListener {
                retry()
            }
        }else{
            ToastUtils.showShort(R.string.network_error)
        }
    }

    override fun showUnknownErrorView() {
        removeStatusViews()
        val binding = NoNetworkBinding.inflate(layoutInflater)
        unknownErrorBinding = binding
        if(rootContainer != null){
            rootContainer?.addView(binding.root, ViewGroup.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

            binding.retryButton.setOnClickListener {
                retry()
            }
        }else{
            ToastUtils.showShort(R.string.unknown_error)
        }
    }

    /**
     * Saves the current user info as JSON under user_info when the app state has one, always saves
     * token under session_token, then opens UserInfoConfigActivity with a title when hasInit is
     * false and MainActivity otherwise.
     */
    override fun loginSuccess(token: String, hasInit: Boolean) {
        BreakthroughApp.appState.getUserInfo()?.let { userInfo ->
            val jsonStr =  Gson().toJson(userInfo)
            myPreferences.edit().putString("user_info", jsonStr).apply()
            LogUtils.i("login success >>>>>>${userInfo.level}")
        }
        myPreferences.edit().putString("session_token", token).apply()
        if (!hasInit) {
            startActivity(UserInfoConfigActivity::class.java, title = getString(R.string.init_user_info))
        }else{
            startActivity(MainActivity::class.java)
        }
    }

    override fun signOut() {
       showNeedLoginDialog()
    }

    /**
     * Disposing marks the composite as finished; clear afterwards leaves it empty.
     */
    override fun unSubscribe() {
        val subscription = this.compositeDisposable
        if(subscription != null){
            subscription.dispose()
            subscription.clear()
        }
    }
}
