/*
 * A bar shown during navigation or casting that displays the start and destination names and a
 * status tip. It forwards its exit-cast, scan and exit-navigation buttons to a single listener set
 * by the host.
 */
package com.valtelio.breakthrough.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import app.binding.MapScreenBinding

import util.ViewUtils

class MapScreenView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
):ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: MapScreenBinding =
        MapScreenBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Clicks made before a listener is set are dropped.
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
        ViewUtils.click(binding.tvExit, ::onExitCastClick)
        ViewUtils.click(binding.tvScan, ::onScanClick)
        ViewUtils.click(binding.tvExitRoute, ::onExitNaviClick)
    }

    private fun onExitCastClick(view: View) {
        listener?.onExitCastRequested()
    }

    private fun onScanClick(view: View) {
        listener?.onScanRequested()
    }

    private fun onExitNaviClick(view: View) {
        listener?.onExitNaviRequested()
    }

    private fun setup() {
    }

    /**
     * Each method matches one button wired in bindListeners.
     */
    interface MapScreenListener {
        fun onExitCastRequested()
        fun onScanRequested()
        fun onExitNaviRequested()
    }

    /**
     * Writes both names into the text fields; nothing here reads them back.
     */
    fun setRoute(startName: String, endName: String) {
        binding.etMyLocation.setText(startName)
        binding.etDestinationLocation.setText(endName)
    }

    fun setTip(tip: String) {
        binding.tvScreenNavi.setText(tip)
    }

    /**
     * Only the exit-cast button is affected, so scan and exit-navigation stay clickable.
     */
    fun setTvEnable(isEnable: Boolean) {
        binding.tvExit.isEnabled = isEnable
    }
}
