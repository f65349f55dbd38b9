/*
 * Converts between date strings, Date objects and epoch times, and renders the current moment and
 * local start-of-day timestamps. Most members are aliases that funnel into getDateFormat,
 * format(Date?, pattern), parse and formatNow. Calls that take a pattern build a new
 * SimpleDateFormat each time, so this object keeps no formatter state; overloads that take a
 * DateFormat use the caller's instance. Failure handling differs by method: some return an empty
 * string, null, 0 or -10, and others let ParseException or NumberFormatException escape.
 */
package app.settings2

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

object DateUtils {
    /**
     * Parses with oldFormat and re-renders with newFormat, both in Locale.CHINA. A null date, or
     * any parse or pattern failure, prints the stack trace and leaves the empty string.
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
     * Does the same conversion in the default locale, but a string that does not match throws
     * ParseException to the caller instead of yielding an empty string.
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

    fun formatNow(format: DateFormat): String = format.format(Date())

    fun getNowString(format: DateFormat): String = formatNow(format)

    fun nowString(format: DateFormat): String = formatNow(format)

    /**
     * Now as 14 digits, year down to seconds, the form of a dash-cam file's time.
     */
    @JvmStatic
    fun getNowString(): String = formatNow("yyyyMMddHHmmss")

    /**
     * Now in the form of the given format; getDate names the format.
     */
    fun format(format: DateFormat): String = formatNow(format)

    fun getDate(pattern: String): DateFormat = getDateFormat(pattern)

    fun getDateFormat(pattern: String): DateFormat = SimpleDateFormat(pattern, Locale.getDefault())

    fun dateFormat(pattern: String): DateFormat = getDateFormat(pattern)

    /**
     * A null date gives an empty string.
     */
    fun format(date: Date?, pattern: String): String =
        if (date == null) "" else getDateFormat(pattern).format(date)

    fun dateToString(date: Date?, pattern: String): String = format(date, pattern)

    fun formatDate(date: Date?): String = format(date, "yyyy-MM-dd")

    /**
     * millis is epoch milliseconds.
     */
    fun format(millis: Long, pattern: String): String = format(Date(millis), pattern)

    fun formatTime(millis: Long, pattern: String): String = format(millis, pattern)

    /**
     * The date `offset` units of `unit` milliseconds from now; a negative offset lies in the past.
     */
    fun offsetFromNow(offset: Long, unit: Int): Date = Date(System.currentTimeMillis() + offset * unit)

    /**
     * Reads a server time "yyyy-MM-dd HH:mm:ss"; null when it is null or in another form.
     */
    fun parse(date: String?): Date? {
        if (date == null) return null
        return try {
            getDateFormat("yyyy-MM-dd HH:mm:ss").parse(date)
        } catch (e: ParseException) {
            null
        }
    }

    fun toDate(date: String?): Date? = parse(date)

    /**
     * Unlike parseDateToMillis, a string in another form throws ParseException.
     */
    fun stringToMillis(date: String, pattern: String): Long = getDateFormat(pattern).parse(date)!!.time

    /**
     * A 14-digit time, year down to seconds, as epoch milliseconds written out in decimal.
     */
    fun parseToMillis(time: String): String = stringToMillis(time, "yyyyMMddHHmmss").toString()

    /**
     * Picks the form by range: up to 60 gives only seconds, up to 3600 gives minutes and seconds,
     * and up to 86400 adds hours; 3725 gives 1, 2 and 5, each after the fixed prefix and followed
     * by its unit character. Above 86400 the result stays empty, and zero or negative values take
     * the first branch.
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
     * timeStamp must be decimal epoch milliseconds, otherwise toLong throws NumberFormatException.
     */
    fun formatTimestamp(timeStamp: String): String {
        val time = timeStamp.toLong()
        val date = Date(time)
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return format.format(date)
    }

    /**
     * A null parse result gives -10, while any exception, such as text in another form or a bad
     * pattern, prints the stack trace and gives 0.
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

    /**
     * Finds today's local midnight in epoch seconds by subtracting the hour, minute and second
     * fields from now. At 08:30:15.250 it reaches 00:00:00.250, and the division by 1000 drops the
     * remaining 250 ms.
     */
    @JvmStatic
    fun getTodayStartTimestamp(): Long {
        val date = Date()
        val dateCal = GregorianCalendar()
        dateCal.time = date
        val newDate: Date = Date(
            date.time - dateCal.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000 -
                    dateCal.get(Calendar.MINUTE) * 60 * 1000 -
                    dateCal.get(Calendar.SECOND) * 1000
        )
        return newDate.time / 1000
    }

    /**
     * Steps back one fixed day of 86400 seconds from getTodayStartTimestamp, also in epoch
     * seconds.
     */
    @JvmStatic
    fun getYesterdayStartTimestamp(): Long {
        val dayStampSecond = (60 * 60 * 24).toLong()
        val todayStartTimeStamp = getTodayStartTimestamp()
        return todayStartTimeStamp - dayStampSecond
    }
}
