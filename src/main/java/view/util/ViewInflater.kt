@file:JvmName("ViewInflater")

package view.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * 调用此方法的View，不能为null
 */
public fun ViewGroup.inflate2(
        @LayoutRes layoutResId: Int
): View = LayoutInflater.from(context).inflate(layoutResId, this, false)
