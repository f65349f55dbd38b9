/*
 * Shows a cancel/confirm bar by inflating ViewMapDestinationBinding into itself and routing the
 * two button clicks to a single MapDestinationListener. The listener is optional and can be set or
 * replaced at any time after construction, because the click handlers read the field again on each
 * click.
 */
package com.valtelio.breakthrough.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ViewMapDestinationBinding
import util.ViewUtils

class MapDestinationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflation attaches the layout to this view, so the binding's widgets already exist when init
     * wires up their clicks.
     */
    private val binding: ViewMapDestinationBinding = ViewMapDestinationBinding.inflate(
        LayoutInflater.from(context), this, true
    )
    // 外部监听器
    private var listener: MapDestinationListener? = null

    init {
        setupViews()
        bindClickListeners()
    }

    private fun setupViews() {}

    /**
     * 设置监听器
     */
    fun setListener(listener: MapDestinationListener) {
        this.listener = listener
    }

    /**
     * 绑定点击事件
     */
    private fun bindClickListeners() {
        // Cancel maps to onCancel and confirm to onConfirm; clicks before setListener
        // are dropped.
        ViewUtils.setOnClickListener(binding.tvCancel) {
            listener?.onCancel()
        }
        ViewUtils.setOnClickListener(binding.tvSure) {
            listener?.onConfirm()
        }
    }


    /**
     * 外部回调接口
     */
    interface MapDestinationListener {
        fun onConfirm()
        fun onCancel()
    }

}
