/*
 * Checks DateUtils against fixed strings. The dash-separated server form parses and the compact
 * 14-digit form does not, and null dates format to "". Compact times round-trip through millis,
 * offsets count whole days back from now, and remaining seconds split into hours, minutes and
 * seconds.
 */
package app.settings2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

// Times as the server, the dash-cams and the team service write them, and as the screens show them.
class DateUtilsTest {
    @Test
    fun readsServerTimesAndShowsThemInTheScreensForms() {
        val date = DateUtils.parse("2024-01-02 03:04:05")
        assertEquals("01月02日 03:04", DateUtils.format(date, "MM月dd日 HH:mm"))
        assertEquals("2024-01-02", DateUtils.formatDate(date))
        assertEquals("03:04", DateUtils.format(DateUtils.toDate("2024-01-02 03:04:05"), "HH:mm"))
        assertNull(DateUtils.parse("20240102030405"))
        assertNull(DateUtils.parse(null))
        assertEquals("", DateUtils.format(null, "HH:mm"))
    }

    @Test
    fun dashCamTimesGoToMillisAndBack() {
        val millis = DateUtils.stringToMillis("20240102030405", "yyyyMMddHHmmss")
        assertEquals("2024-01-02 03:04:05", DateUtils.format(millis, "yyyy-MM-dd HH:mm:ss"))
        // parseToMillis gives the same instant as stringToMillis, written as a decimal string.
        assertEquals(millis.toString(), DateUtils.parseToMillis("20240102030405"))
        assertTrue(DateUtils.getNowString().matches(Regex("\\d{14}")))
    }

    @Test
    fun daysAreCountedBackFromNow() {
        val day = 1000 * 60 * 60 * 24
        val past = DateUtils.offsetFromNow(-30L, day).time
        val expected = System.currentTimeMillis() - 30L * day
        // One second of slack covers the time between offsetFromNow and the currentTimeMillis
        // read.
        assertTrue(Math.abs(expected - past) < 1000)
    }

    @Test
    fun remainingTimeIsWrittenInSecondsMinutesAndHours() {
        assertEquals("剩余60秒", DateUtils.formatRemainingTime(60))
        assertEquals("剩余1分30秒", DateUtils.formatRemainingTime(90))
        // 3725 s is 1 h (3600) plus 2 min (120) plus 5 s. Zero parts in between still show, and
        // smaller totals drop the larger units.
        assertEquals("剩余1时2分5秒", DateUtils.formatRemainingTime(3725))
    }
}
