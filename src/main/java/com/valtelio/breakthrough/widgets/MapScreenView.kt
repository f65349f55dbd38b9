package com.valtelio.breakthrough.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import app.binding.MapScreenBinding

import util.ViewUtils

/**
 * Navigation header bar. It shows start, destination and a tip line and forwards three clicks to
 * the listener.
 */
class MapScreenView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
):ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: MapScreenBinding =
        MapScreenBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Clicks that happen before a listener is set are dropped.
     */
    private var listener: MapScreenListener? = null

    init {
        setup()
        bindListeners()
    }

    fun setMapScreenListener(listener: MapScreenListener) {
        this.listener = listener
    }

    private fun bindListeners() {
        // The view-to-callback pairing is exit to back, scan to swap, and exitRoute to search.
        ViewUtils.click(binding.tvExit, ::onStartClick)
        ViewUtils.click(binding.tvScan, ::onSwapClick)
        ViewUtils.click(binding.tvExitRoute, ::onSearchClick)
    }

    private fun onStartClick(view: View) {
        listener?.onBackRequested()
    }

    private fun onSwapClick(view: View) {
        listener?.onSwapRequested()
    }

    private fun onSearchClick(view: View) {
        listener?.onSearchClicked()
    }

    private fun setup() {
    }

    interface MapScreenListener {
        fun onBackRequested()
        fun onSwapRequested()
        fun onSearchClicked()
    }

    fun setRoute(startName: String, endName: String) {
        binding.etMyLocation.setText(startName)
        binding.etDestinationLocation.setText(endName)
    }

    fun setTip(tip: String) {
        binding.tvScreenNavi.setText(tip)
    }

    /**
     * Only the exit view is toggled. The other two stay clickable.
     */
    fun setTvEnable(isEnable: Boolean) {
        binding.tvExit.isEnabled = isEnable
    }
}
