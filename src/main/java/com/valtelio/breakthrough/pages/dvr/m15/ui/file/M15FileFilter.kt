/*
 * Decides whether a camera file falls within the chosen span by parsing its date text and
 * comparing it with a cut-off set to local midnight. sensorType is only held here.
 */
package com.valtelio.breakthrough.pages.dvr.m15.ui.file

import com.evsalor.reliant.customer.type.ICatchFile
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Which camera files a list shows: those of the sensor sensorType (0: the camera's only one; the
 * camera lists them), taken within the span timeFilterType names: 0 today, 1 the last three days,
 * 2 the last week, 3 the last month, 4 the last half year; any other value, any time.
 */
class M15FileFilter {
    /**
     * 6 is outside 0 to 4, so by default every file matches.
     */
    var timeFilterType: Int = 6
    var sensorType: Int = 0

    /** A file whose date the camera doesn't give matches no time span. */
    fun isMatch(file: ICatchFile): Boolean {
        val since = Calendar.getInstance()
        when (timeFilterType) {
            0 -> since.add(Calendar.DAY_OF_YEAR, 0)
            // Going back two days and then setting midnight covers today plus the two days before
            // it, three days in all.
            1 -> since.add(Calendar.DAY_OF_YEAR, -2)
            2 -> since.add(Calendar.DAY_OF_YEAR, -6)
            3 -> since.add(Calendar.MONTH, -1)
            4 -> since.add(Calendar.MONTH, -6)
            else -> return true
        }
        // Moving the cut-off to midnight makes span 0 mean everything since midnight today.
        since.set(Calendar.HOUR_OF_DAY, 0)
        since.set(Calendar.MINUTE, 0)
        since.set(Calendar.SECOND, 0)
        since.set(Calendar.MILLISECOND, 0)
        val taken = runCatching {
            SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US).parse(file.fileDate)
        }.getOrNull() ?: return false
        return !taken.before(since.time)
    }
}
