/*
 * Base for view-binding dialogs: onCreateView builds the binding through createBinding and returns
 * its root, then onViewCreated gives the window a transparent background and a width tied to the
 * screen before calling initViews and then initEvents. Subclasses can therefore use viewBinding in
 * both hooks. showAllowingStateLoss adds the dialog with a transaction that tolerates an already
 * saved state, and startActivity forwards to the host only when the host is a BaseActivity.
 */
package com.valtelio.breakthrough.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ScreenUtils

abstract class BaseDialogFragment<T : ViewBinding> : DialogFragment() {

    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: T


    abstract fun createBinding(): T


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding =  createBinding()
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Width is 80% of the screen, e.g. 1080 px gives 864.
        dialog?.window?.setLayout((ScreenUtils.getScreenWidth() * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        initViews()
        initEvents()
    }

    abstract  fun initViews()

    abstract  fun initEvents()


    /**
     * Sets DialogFragment's private mDismissed to false and mShownByMe to true by reflection, the
     * flags show() would set, then adds this fragment under tag with commitAllowingStateLoss. A
     * missing or inaccessible field is only printed, and the transaction still runs.
     */
    fun showAllowingStateLoss(manager: FragmentManager, tag: String?) {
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
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    fun startActivity(clazz:Class<*>, title:String? = null, bundle:Bundle = Bundle()){
        val hostActivity = activity
        if (hostActivity is BaseActivity<*>) {
            hostActivity.startActivity(clazz, title, bundle)
        }
    }


}
