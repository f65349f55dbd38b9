package app.settings2

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

object DateUtils {
    /**
     * Returns an empty string when date is null or cannot be parsed. Both formats use
     * Locale.CHINA, unlike the other helpers here.
     */
    fun convertDateFormat(oldFormat: String, newFormat: String, date: String?): String {
        var newDate: String = ""
        try {
            date?.let {
                val time = SimpleDateFormat(oldFormat, Locale.CHINA).parse(it)
                newDate = SimpleDateFormat(newFormat, Locale.CHINA).format(time)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return newDate
    }

    /**
     * Unlike convertDateFormat, a parse failure throws ParseException to the caller.
     */
    fun reformatDate(oldFormat: String, newFormat: String, dateStr: String): String {
        val date = SimpleDateFormat(oldFormat, Locale.getDefault()).parse(dateStr)
        val formatter = SimpleDateFormat(newFormat, Locale.getDefault())
        return formatter.format(date as Date)
    }

    fun formatNow(format: String): String {
        val formatter = SimpleDateFormat(format, Locale.getDefault())
        return formatter.format(Date())
    }

    /**
     * Bounds are inclusive: 60 gives 剩余60秒, 90 gives 剩余1分30秒, 3725 gives 剩余1时2分5秒. Above 86400 the
     * result is empty.
     */
    fun formatRemainingTime(seconds: Int): String {
        var formattedTime = ""
        try {
            if (seconds <= 60) {
                formattedTime = "剩余" + seconds + "秒"
            } else if (seconds <= 3600) {
                val minutes = seconds / 60
                val remainingSeconds = seconds % 60
                formattedTime = "剩余" + minutes + "分" + remainingSeconds + "秒"
            } else if (seconds <= 86400) {
                val hours = seconds / 3600
                val minutes = (seconds % 3600) / 60
                val remainingSeconds = seconds % 3600 % 60
                formattedTime = "剩余" + hours + "时" + minutes + "分" + remainingSeconds + "秒"
            }
        } catch (e: Exception) {
        }
        return formattedTime
    }

    /**
     * timeStamp is epoch milliseconds, and a non-numeric string throws NumberFormatException.
     * Output uses the default time zone.
     */
    fun formatTimestamp(timeStamp: String): String {
        val time = timeStamp.toLong()
        val date = Date(time)
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return format.format(date)
    }

    /**
     * Returns 0 on a parse exception and -10 if parse yields null.
     */
    fun parseDateToMillis(dateStr: String, format: String): Long {
        return try {
            val sdf = SimpleDateFormat(format, Locale.getDefault())
            sdf.parse(dateStr)?.time ?: -10L
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    @JvmStatic
    fun getTodayStartTimestamp(): Long {
        val date = Date()
        val dateCal = GregorianCalendar()
        dateCal.time = date
        // The millisecond part is not subtracted, and the division by 1000 drops it. The result is
        // in seconds, not milliseconds.
        val newDate: Date = Date(
            date.time - dateCal.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000 -
                    dateCal.get(Calendar.MINUTE) * 60 * 1000 -
                    dateCal.get(Calendar.SECOND) * 1000
        )
        return newDate.time / 1000
    }

    @JvmStatic
    fun getYesterdayStartTimestamp(): Long {
        // Steps back exactly 86400 seconds from today's start.
        val dayStampSecond = (60 * 60 * 24).toLong()
        val todayStartTimeStamp = getTodayStartTimestamp()
        return todayStartTimeStamp - dayStampSecond
    }
}
