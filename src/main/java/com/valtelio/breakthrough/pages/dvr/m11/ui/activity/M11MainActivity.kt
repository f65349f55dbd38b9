/*
 * Hosts the live preview by placing a LivePreviewFragment into the R.id.fl container during setup.
 */
package com.valtelio.breakthrough.pages.dvr.m11.ui.activity

import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import app.binding.MainBinding
import dvr.files.LivePreviewFragment

class M11MainActivity : BaseActivity<MainBinding>() {
    override fun getViewBing(): MainBinding =
        MainBinding.inflate(layoutInflater)

    override fun initViews() {
        // replace swaps out whatever fragment is already in the container instead of stacking
        // another on top.
        supportFragmentManager.beginTransaction().replace(
            R.id.fl,
            LivePreviewFragment()
        ).commit()
    }

    override fun initData() {}

    override fun addEvents() {}
}
