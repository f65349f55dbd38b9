/*
 * Hosts a LivePreviewFragment in the R.id.fragment container and does nothing else; addEvents and
 * initData are empty.
 */
package com.valtelio.breakthrough.pages.dvr.m1s.ui.activity

import app.binding.M1sMainBinding
import com.valtelio.breakthrough.R
import com.valtelio.breakthrough.base.BaseActivity
import dvr.live.LivePreviewFragment

class M1SMainActivity : BaseActivity<M1sMainBinding>() {
    override fun getViewBing(): M1sMainBinding {
        return M1sMainBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        // A new LivePreviewFragment is placed in R.id.fragment only when findFragmentById returns
        // null for that container.
        if (supportFragmentManager.findFragmentById(R.id.fragment) == null) {
            // This keeps a fragment the manager already holds there, such as one restored after
            // recreation, from being joined by a second.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment, LivePreviewFragment())
                .commit()
        }
    }

    override fun addEvents() = Unit

    override fun initData() = Unit
}
