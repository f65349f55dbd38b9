/*
 * Base for the m15 screens that use a ViewBinding and an optional toolbar. onCreate removes the
 * window title and keeps the screen on, then calls super. It then sets the binding's root as
 * content and styles the status bar and toolbar. Finally it calls initView, initData, addEvent and
 * the isRegisterEventBus hook, in that order. Subclasses supply the binding, the title text and
 * the toolbar.
 */
package com.valtelio.breakthrough.pages.dvr.m15.base

import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import pub.devrel.easypermissions.PermissionRequest
import app.settings2.ToolbarHelper
import statusbar.StatusBarHelper
import androidx.viewbinding.ViewBinding

abstract class BaseActivity<T : ViewBinding> : AppCompatActivity() {
    lateinit var viewBinding: T
    var barTitle: TextView? = null

    abstract fun getTitleText(): String
    abstract fun getViewBing(): T
    abstract fun initData()
    abstract fun initView()
    abstract fun addEvent()
    abstract val titleBar: Toolbar?

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, so this comes before
        // setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE); // 无Title
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState)
        viewBinding = getViewBing()
        setContentView(viewBinding.root)
        initStatusBar()
        initView()
        initData()
        addEvent()
        isRegisterEventBus()
    }

    open fun onBackBtn() {
        onBackPressed();
    }

    /**
     * 改变窗口亮度
     *
     * @param brightness 亮度
     */
    open fun setWindowBrightness(brightness: Float) {
        val lp: WindowManager.LayoutParams = window.getAttributes()
        lp.screenBrightness = brightness // 0 to 1
        window.setAttributes(lp)
    }

    // 提示权限说明弹框
    fun showRationaleDialog(@StringRes messageResId: Int, request: PermissionRequest) {
        // The dialog can't be dismissed by tapping outside it. The positive button requests the
        // permissions again with the request's perms and code, and the negative button only closes
        // the dialog.
        AlertDialog.Builder(
            this
        )
            .setCancelable(false)
            .setMessage(messageResId)
            .setPositiveButton(request.positiveButtonText) { _, _ ->
                ActivityCompat.requestPermissions(this, request.perms, request.requestCode)
            }
            .setNegativeButton(request.negativeButtonText, null)
            .show()
    }

    /**
     * 启动 activity
     * @param clazz 要启动的activity
     * @param title title
     * @param bundle 参数
     */
    fun startActivity(clazz: Class<*>, title: String? = null, bundle: Bundle = Bundle()) {
        // The bundle's extras are copied onto the intent; the default empty bundle adds none.
        startActivity(Intent(this, clazz).putExtras(bundle))
    }

    /**
     * init actionbar
     */
    private fun initStatusBar() {
        StatusBarHelper.setStatusBarTransparent(this)
        StatusBarHelper.setStatusBarLightMode(this, false)
        val toolbar = titleBar
        // Without a toolbar, the status bar is still made transparent and nothing else is
        // configured. With one, the default title is hidden and navigation clicks finish the
        // activity.
        if (toolbar != null) {
            ToolbarHelper.addStatusBarPadding(this, toolbar)
            setSupportActionBar(toolbar)
            val ab = supportActionBar
            ab?.setDisplayShowTitleEnabled(false)
            toolbar.setNavigationOnClickListener {
                finish()
            }
        }
    }

    /**
     * set action bar title
     * @param title title
     */
    open fun setBarTitle(title: String?) {
        // Does nothing while barTitle is null.
        barTitle?.text = title
    }

    open fun isShowTitleBar() = true

    /**
     * status bar 是否为灰色 字体
     * @return 默认是白色
     */
    open fun isStatusBarLightMode() = false
    /**
     *  是否返回按钮
     * @return 默认有
     */
    open fun isShowBackBtn() = true

    open fun isRegisterEventBus() = false
}
