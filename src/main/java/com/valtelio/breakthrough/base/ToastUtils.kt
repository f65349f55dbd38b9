/*
 * Shows a short toast of a string resource; @JvmStatic lets Java call it on the class.
 */
package com.valtelio.breakthrough.base

import android.content.Context
import android.widget.Toast

object ToastUtils {
    @JvmStatic
    fun show(context: Context, messageId: Int) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show()
    }
}
