/*
 * A Scroller that replaces any duration it is given with its own scrollDuration, 250 ms unless set
 * otherwise, so every scroll lasts the same.
 */
package com.valtelio.breakthrough.pages.dvr.m15.utils

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

/**
 * A scroller whose scrolls all take the same time, whatever their distance.
 */
class FixedSpeedScroller(context: Context, interpolator: Interpolator) : Scroller(context, interpolator) {
    private var scrollDuration = 250

    /**
     * Takes effect from the next scroll started.
     */
    fun setScrollDuration(duration: Int) {
        scrollDuration = duration
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, scrollDuration)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        super.startScroll(startX, startY, dx, dy, scrollDuration)
    }
}
