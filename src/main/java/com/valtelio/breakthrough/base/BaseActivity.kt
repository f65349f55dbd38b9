package com.valtelio.breakthrough.base

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.event.EventBus
import com.valtelio.breakthrough.R

/**
 * A screen on a view binding. onCreate sets the binding's root as content, sets up the title bar
 * if the layout has one, then calls initViews, initData and addEvents in that order.
 */
abstract class BaseActivity<T : ViewBinding> : AppCompatActivity() {

    lateinit var viewBinding: T

    val myPreferences: SharedPreferences by lazy {
        getSharedPreferences("breakthrough_", Context.MODE_PRIVATE)
    }

    /**
     * The text of the title bar; it starts as the "bar_title" extra the screen was started with.
     */
    var barTitle: String? = null
        @JvmName("assignBarTitle")
        set(value) {
            field = value
            findViewById<TextView>(R.id.title_bar_tv_title)?.text = value
        }

    abstract fun getViewBing(): T

    abstract fun initViews()

    abstract fun initData()

    abstract fun addEvents()

    open fun isRegisterEventBus(): Boolean = false

    open fun isShowTitleBar(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = getViewBing()
        setContentView(viewBinding.root)
        initTitleBar()
        initViews()
        initData()
        addEvents()
        if (isRegisterEventBus()) {
            EventBus.register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isRegisterEventBus()) {
            EventBus.unregister(this)
        }
    }

    /**
     * A layout without a title bar skips this. The bar's back button closes the screen.
     */
    private fun initTitleBar() {
        val titleBar = findViewById<View>(R.id.title_bar) ?: return
        if (!isShowTitleBar()) {
            titleBar.visibility = View.GONE
            return
        }
        findViewById<View>(R.id.title_bar_ll_options_back)?.setOnClickListener { onBackPressed() }
        intent.getStringExtra("bar_title")?.let { barTitle = it }
    }

    fun setBarTitle(title: String?) {
        barTitle = title
    }

    /**
     * Starts clazz with the bundle's extras; a title goes along as "bar_title".
     */
    @JvmOverloads
    fun startActivity(clazz: Class<*>, title: String? = null, bundle: Bundle = Bundle()) {
        val intent = Intent(this, clazz).putExtras(bundle)
        if (title != null) {
            intent.putExtra("bar_title", title)
        }
        startActivity(intent)
    }
}
