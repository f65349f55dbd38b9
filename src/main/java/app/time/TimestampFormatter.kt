/*
 * Both patterns go through a fresh SimpleDateFormat in the default locale and the default time
 * zone.
 */
package app.time

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Epoch milliseconds as a file's name and as a clock time.
 */
object TimestampFormatter {

    /**
     * "yyyyMMdd_HHmmss", e.g. 20240101_120000.
     */
    @JvmStatic
    fun formatFileName(millis: Long): String = format(millis, "yyyyMMdd_HHmmss")

    /**
     * "HH:mm:ss".
     */
    @JvmStatic
    fun formatTime(millis: Long): String = format(millis, "HH:mm:ss")

    /**
     * A new formatter on each call means no SimpleDateFormat instance is shared between threads.
     */
    private fun format(millis: Long, pattern: String) =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))
}
