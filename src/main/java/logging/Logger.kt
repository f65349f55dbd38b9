/*
 * Every method forwards to android.util.Log with a tag. debug and info first check the debug flag;
 * warn and error never do.
 */
package logging

import android.util.Log

/**
 * Logcat with one switch: while debug is off only warn and error are written. A call without a
 * tag logs under "Logger".
 */
object Logger {
    private const val DEFAULT_TAG = "Logger"
    /**
     * Starts on, so debug and info output appears until setDebug(false) is called.
     */
    private var debug = true

    @JvmStatic
    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    @JvmStatic
    fun log(msg: String?) = debug(DEFAULT_TAG, msg)

    @JvmStatic
    fun log(tag: String, msg: String?) = debug(tag, msg)

    @JvmStatic
    fun debug(msg: String?) = debug(DEFAULT_TAG, msg)

    @JvmStatic
    fun debug(tag: String, msg: String?) {
        // A null msg is written as the text null, since Kotlin's toString on null returns it.
        if (debug) Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun info(msg: String?) = info(DEFAULT_TAG, msg)

    @JvmStatic
    fun info(tag: String, msg: String?) {
        if (debug) Log.i(tag, msg.toString())
    }

    @JvmStatic
    fun warn(tag: String, msg: String?) {
        Log.w(tag, msg.toString())
    }

    @JvmStatic
    fun error(msg: String?) = error(DEFAULT_TAG, msg)

    @JvmStatic
    fun error(tag: String, msg: String?) {
        Log.e(tag, msg.toString())
    }

    @JvmStatic
    fun error(tag: String, msg: String?, tr: Throwable?) {
        Log.e(tag, msg.toString(), tr)
    }
}
