/*
 * Holds one menu entry: a key, a title, a mutable switch state, optional seek-bar progress with
 * low/high bounds defaulting to -1, and an optional Boolean callback.
 */
package com.valtelio.breakthrough.pojo

data class AlarmMenu(
    val title:String,
    val iconId: Int? = null,
    val key: String,
    var switchSt: Boolean,
    val enableOff: Boolean,
    val cls:Class<*>? = null,
    val isCapture: Boolean = false,
    val isSeekBar: Boolean = false,
    var progress: Int = 0,
    var low:Int = -1,
    var high:Int = -1,
    val supportKey:String? = null,
    val statusListener: ((Boolean) -> Unit)? = null
)
