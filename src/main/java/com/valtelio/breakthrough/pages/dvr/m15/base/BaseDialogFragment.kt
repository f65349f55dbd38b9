/*
 * Base for dialogs built from a ViewBinding. The binding is created in onCreateView and its root
 * is returned as the content. onViewCreated makes the window background transparent and sizes the
 * dialog, then runs initViews and initEvents. showAllowingStateLoss sets two DialogFragment fields
 * through reflection, then adds the fragment in a transaction that tolerates saved state.
 */
package com.valtelio.breakthrough.pages.dvr.m15.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.ScreenUtils
import androidx.viewbinding.ViewBinding

abstract class BaseDialogFragment<T : ViewBinding> : DialogFragment() {

    abstract fun createBinding(): T

    abstract fun initViews()

    abstract fun initEvents()

    lateinit var viewBinding: T

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = createBinding()
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Width is 80% of the screen, truncated; for example, 1080 px gives 864 px. Height wraps
        // the content.
        dialog?.window?.setLayout((0.8 * ScreenUtils.getScreenWidth()).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        initViews()
        initEvents()
    }

    // 通过反射修改 DialogFragment 的显示状态后，再以事务添加本弹框
    fun showAllowingStateLoss(manager: FragmentManager, tag: String?) {
        // A failure only prints the stack trace; the other field is still tried and the
        // transaction is still committed.
        try {
            val dismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            dismissed.isAccessible = true
            dismissed[this] = false
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        try {
            val shownByMe = DialogFragment::class.java.getDeclaredField("mShownByMe")
            shownByMe.isAccessible = true
            shownByMe[this] = true
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        manager.beginTransaction().apply {
            add(this@BaseDialogFragment, tag)
            // Unlike commit, this does not throw after the host's state has been saved, but the
            // add can be lost if that state is restored.
            commitAllowingStateLoss()
        }
    }

    /**
     * This only forwards when the host is this module's BaseActivity; otherwise it does nothing.
     */
    fun startActivity(clazz: Class<*>, title: String? = null, bundle: Bundle = Bundle()) {
        (activity as? BaseActivity<*>)?.startActivity(clazz, title, bundle)
    }
}
