/*
 * Base for view-binding fragments that builds the binding in onCreateView, then in onViewCreated
 * runs initViews, addEvents and, when isRegisterEventBus returns true, registers with EventBus.
 * onDestroyView unregisters under the same check, so an override should return the same value both
 * times.
 */
package com.valtelio.breakthrough.base

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.event.EventBus

abstract class BaseFragment< T : ViewBinding> : Fragment() {

    lateinit var  viewBinding: T

    /**
     * Lazy, so the first read needs an attached activity; requireActivity throws otherwise.
     */
    val  myPreferences:SharedPreferences by lazy {
        requireActivity().getSharedPreferences("breakthrough_", Context.MODE_PRIVATE)
    }


    open fun isRegisterEventBus(): Boolean {
        return false
    }


    abstract fun getViewBing(): ViewBinding


    override  fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The result of getViewBing is cast to T unchecked, so it must be the binding type this
        // fragment declares.
        viewBinding = getViewBing() as T
        return viewBinding.root
    }

    abstract fun initViews()

    abstract fun addEvents()

    override fun onDestroyView() {
        super.onDestroyView()
        if (isRegisterEventBus()) {
            EventBus.unregister(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        addEvents()
        if (isRegisterEventBus()) {
            EventBus.register(this)
        }
    }

    fun startActivity(clazz:Class<*>, title:String? = null, bundle:Bundle = Bundle()){
        val hostActivity = activity
        if (hostActivity is BaseActivity<*>) {
            hostActivity.startActivity(clazz, title, bundle)
        }
    }
}
