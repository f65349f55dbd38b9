/*
 * A Toolbar subclass that fills itself from a layout when constructed and exposes three child
 * views (a back container, a title and a right-hand text) for callers to set up. The two shorter
 * constructors chain to the three-argument one. So every path inflates the layout first, then
 * applies the background attribute only when XML attributes are present.
 */
package com.valtelio.breakthrough.pages.dvr.m2.ui.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.valtelio.breakthrough.R

class MyTitleBar : Toolbar {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)

        attrs?.let {
            initAttributes(it)
        }
    }

    /**
     * Assigned by initView inside the constructor, so all three are set before any caller can
     * reach them.
     */
    lateinit var llBack: LinearLayout
    lateinit var tvTitle: AppCompatTextView
    lateinit var tvRight: AppCompatTextView

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
    }

    private fun initView(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_title_bar_m2, this, true)

        llBack = view.findViewById(R.id.title_bar_ll_options_back)
        tvTitle = view.findViewById(R.id.title_bar_tv_title)
        tvRight = view.findViewById(R.id.title_bar_tv_options_connect_wifi)
    }

    private fun initAttributes(attrs: AttributeSet) {
        // Reads bar_background as a resource id, falls back to colorAccent when it is unset, and
        // applies the result as the bar background.
        val typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyTitleBar)
        val background = typedArray.getResourceId(
            R.styleable.MyTitleBar_bar_background,
            R.color.colorAccent
        )
        setBackgroundResource(background)
    }

}
