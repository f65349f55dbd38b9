/*
 * Builds each screen from a ViewBinding supplied by the subclass, then runs a fixed setup order in
 * onCreate: window flags, content view, status bar and back button, and finally the subclass hooks
 * initView, initData and addEvent in that order. Subclasses provide the binding and may return a
 * title bar whose back control closes the activity.
 */
package com.valtelio.breakthrough.pages.dvr.m11.base

import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pages.dvr.m2.ui.view.MyTitleBar
import statusbar.StatusBarHelper
import androidx.viewbinding.ViewBinding

abstract class BaseActivity<T : ViewBinding> : AppCompatActivity() {
    lateinit var viewBinding: T

    abstract fun getViewBing(): T

    open fun isRegisterEventBus(): Boolean {
        return false
    }

    fun initStatusBar() {
        StatusBarHelper.setupStatusBar(this)
        StatusBarHelper.setStatusBarMode(this, false)
        val topView = viewBinding.root as ViewGroup
        val title_bar = getTitleBar()
        if (title_bar != null) {
            val toolbar = topView.findViewById<Toolbar>(R.id.title_bar)
            title_bar.llBack.setOnClickListener { finish() }
        }
    }

    abstract fun getTitleBar(): MyTitleBar?

    override fun onCreate(savedInstanceState: Bundle?) {
        // The no-title feature has to be requested before any content is set, so this call stays
        // ahead of super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
        // Assigned before initStatusBar, which reads viewBinding.root; touching the lateinit field
        // any earlier would throw.
        viewBinding = getViewBing()
        this@BaseActivity.setContentView(viewBinding.root)
        initStatusBar()
        initView()
        initData()
        addEvent()
        // Hook for subclasses; the result is not used here.
        isRegisterEventBus()
    }

    abstract fun initView()
    abstract fun initData()
    abstract fun addEvent()
}
