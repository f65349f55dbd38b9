/*
 * Gives each screen a shared frame: it inflates and installs the subclass's view binding, wires
 * the common title bar, then runs the subclass hooks. barTitle holds the bar's text, and
 * startActivity passes it on as the "bar_title" extra. The preferences file holds the session
 * token that jumpToLogin empties. The screen also keeps one reusable loading dialog, and it can be
 * registered on the EventBus for its whole lifetime.
 */
package com.valtelio.breakthrough.base

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.binding.LoadingBinding
import app.event.EventBus
import com.blankj.utilcode.util.ToastUtils
import com.valtelio.breakthrough.R
import dialog.AlertDialog2

/**
 * A screen on a view binding. onCreate sets the binding's root as content, sets up the title bar
 * if the layout has one, then calls initData, initViews and addEvents in that order.
 */
abstract class BaseActivity<T : ViewBinding> : AppCompatActivity() {

    /**
     * Assigned first in onCreate, before the title bar and the hooks run, so every hook may use
     * it; reading it earlier throws.
     */
    lateinit var viewBinding: T

    /**
     * Created on first use. RetrofitManager and SplashActivity read the same "breakthrough_" file
     * and "session_token" key.
     */
    val myPreferences: SharedPreferences by lazy {
        getSharedPreferences("breakthrough_", Context.MODE_PRIVATE)
    }

    /**
     * The text of the title bar; it starts as the "bar_title" extra the screen was started with.
     */
    var barTitle: String? = null
        /**
         * Renamed on the JVM because the property's default setter would have the same signature
         * as setBarTitle below.
         */
        @JvmName("assignBarTitle")
        set(value) {
            field = value
            findViewById<TextView>(R.id.title_bar_tv_title)?.text = value
        }

    abstract fun getViewBing(): T

    abstract fun initViews()

    abstract fun initData()

    abstract fun addEvents()

    /**
     * Checked again in onDestroy, so an override must return the same answer for the screen's
     * whole life, or registering and unregistering won't pair up.
     */
    open fun isRegisterEventBus(): Boolean = false

    open fun isShowTitleBar(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = getViewBing()
        setContentView(viewBinding.root)
        initTitleBar()
        initData()
        initViews()
        addEvents()
        if (isRegisterEventBus()) {
            EventBus.register(this)
        }
    }

    override fun onDestroy() {
        // Closes the reusable loading dialog before the activity goes away; it is null if
        // showGeneralLoading never ran.
        generalLoading?.dismiss()
        super.onDestroy()
        if (isRegisterEventBus()) {
            EventBus.unregister(this)
        }
    }

    /**
     * A layout without a title bar skips this. The bar's back button closes the screen; the bar (a
     * toolbar) holds the screen's options menu.
     */
    private fun initTitleBar() {
        // A layout without a title_bar view gets no back handler and no title from the extra.
        val titleBar = findViewById<View>(R.id.title_bar) ?: return
        // A hidden bar also skips the back handler and the "bar_title" extra.
        if (!isShowTitleBar()) {
            titleBar.visibility = View.GONE
            return
        }
        // A title bar included with a list (activity_settings) holds the toolbar under the same id.
        val toolbar = titleBar as? Toolbar ?: ViewBindings.findChildViewById<View>(titleBar, R.id.title_bar) as? Toolbar
        if (toolbar != null) {
            setSupportActionBar(toolbar)
            // Turns off the toolbar's own title so that only title_bar_tv_title shows text.
            supportActionBar?.setDisplayShowTitleEnabled(false)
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
        // Extras go in before the title, so a given title replaces any "bar_title" in the bundle:
        // with title "Help" and a bundle holding "bar_title"="x", the new screen shows "Help".
        val intent = Intent(this, clazz).putExtras(bundle)
        if (title != null) {
            intent.putExtra("bar_title", title)
        }
        startActivity(intent)
    }

    private var generalLoading: AlertDialog? = null

    /**
     * The screen's loading dialog with text (the "loading" string when none is given); a second
     * call only changes the text.
     */
    fun showGeneralLoading(text: String? = null) {
        // Built once and kept; later calls reuse the same dialog and only change its text.
        val dialog = generalLoading ?: AlertDialog.Builder(this)
            .setView(LoadingBinding.inflate(layoutInflater).root)
            .setCancelable(false)
            .create()
            .also { generalLoading = it }
        dialog.show()
        // Set on every call, so passing null puts the default loading string back.
        dialog.findViewById<TextView>(R.id.tvLoading)?.text = text ?: getString(R.string.loading)
    }

    fun hideGeneralLoading() {
        generalLoading?.dismiss()
    }

    /**
     * The server no longer takes the session: the user can only log in again.
     */
    fun showNeedLoginDialog() {
        AlertDialog2.AlertDialogBuilder(this)
            .setMessage(getString(R.string.need_login_again))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.login)) { dialog ->
                dialog.dismiss()
                jumpToLogin()
            }
            .show()
    }

    /**
     * Forgets the session and starts the app again as its only task: the launcher screen finds no
     * session and opens the login screen.
     */
    fun jumpToLogin() {
        // Stores an empty string rather than removing the key; SplashActivity and the
        // RetrofitManager interceptor both treat empty as signed out.
        myPreferences.edit().putString("session_token", "").apply()
        packageManager.getLaunchIntentForPackage(packageName)?.let {
            // NEW_TASK with CLEAR_TASK drops every screen of the old task. If the package has no
            // launch intent, only this screen finishes.
            startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
        finish()
    }

    fun showToast2(@StringRes resId: Int) {
        ToastUtils.showShort(resId)
    }

    fun hideInput(view: View) {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Shows the password in editText as plain text or hides it, keeping the cursor at the end.
     */
    fun changeEditViewType(editText: EditText, show: Boolean) {
        editText.transformationMethod = if (show) HideReturnsTransformationMethod.getInstance()
        else PasswordTransformationMethod.getInstance()
        // Changing the transformation method moves the cursor, so it is put back after the last
        // character.
        editText.setSelection(editText.text.length)
    }

}
