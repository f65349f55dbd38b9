/*
 * Base screen that sets the setup order for its subclasses. onCreate hides the window title and
 * keeps the screen on, inflates the binding from getViewBing and sets it as content, styles the
 * status bar and wires the optional title bar. It then calls initView, initData and addEvent in
 * that order.
 */
package com.valtelio.breakthrough.pages.dvr.m2.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.pages.dvr.m2.ui.view.MyTitleBar
import statusbar.StatusBarHelper
import androidx.viewbinding.ViewBinding

abstract class BaseActivity<T : ViewBinding> : AppCompatActivity() {

    lateinit var viewBinding: T
    var barTitle: TextView? = null

    abstract fun getTitleBar(): MyTitleBar?

    abstract fun getViewBing(): T

    abstract fun initView()

    abstract fun initData()

    abstract fun addEvent()

    open fun onBackBtn() {
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
        // viewBinding is lateinit, so reading it before this line throws.
        viewBinding = getViewBing()
        setContentView(viewBinding.root)
        initStatusBar()
        initView()
        initData()
        addEvent()
        isRegisterEventBus()
    }

    private fun initStatusBar() {
        StatusBarHelper.setTransparent(this)
        StatusBarHelper.setDarkText(this, false)

        val rootView = viewBinding.root as ViewGroup
        // When there is no title bar, the back wiring is skipped; otherwise tapping llBack
        // finishes the activity.
        getTitleBar()?.apply {
            val toolbar = rootView.findViewById<Toolbar>(R.id.title_bar)
            llBack.setOnClickListener(::onBackClicked)
        }

    }

    fun startActivity(clazz: Class<*>, title: String?, bundle: Bundle) {
        startActivity(Intent(this, clazz).putExtras(bundle))
    }

    open fun isRegisterEventBus(): Boolean {
        return false
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * Does nothing while barTitle is null.
     */
    open fun setBarTitle(title: String?){
        barTitle?.text = title
    }

}
