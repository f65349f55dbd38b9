/*
 * Shows a map view on a screen built from an inflated binding, passing the activity's destroy,
 * pause and resume callbacks on to the map view so its lifecycle follows the screen.
 */
package com.valtelio.breakthrough.pages

import app.main.core.databinding.MapActivityBinding
import app.main.core.pages.StorageConfig
import com.valtelio.breakthrough.base.BaseActivity
import d.u.s

class MapActivity : BaseActivity<MapActivityBinding>() {
    companion object {
        const val defaultFlag = 0
    }

    override fun initViews() {

    }

    override fun addEvents() {
        // The button and StorageConfig's shared click listener are passed to s.N.
        s.N(binding.button, StorageConfig.clickListener)
    }

    override fun getViewBing() = MapActivityBinding.inflate(layoutInflater)

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        binding.mapView.onDestroy();
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume();
    }
}
