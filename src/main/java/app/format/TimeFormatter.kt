/*
 * Stateless helpers that turn a second count or an epoch time into display text.
 */
package app.format

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeFormatter {

    /**
     * A play time in seconds as minutes and seconds, "mm:ss"; from an hour on "H:mm:ss".
     */
    @JvmStatic
    fun formatTime(seconds: Int): String {
        // E.g. 3725 s gives hours 1, minutes 125 / 60 = 2 and secs 5, so "1:02:05"; 125 s gives
        // "02:05".
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val secs = seconds % 60
        return if (hours > 0) {
            // Locale.US keeps ASCII digits whatever the phone's language.
            String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs)
        } else {
            String.format(Locale.US, "%02d:%02d", minutes, secs)
        }
    }

    /**
     * Epoch milliseconds as "yyyy-MM-dd HH:mm:ss".
     */
    @JvmStatic
    fun format(millis: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(millis))
}
