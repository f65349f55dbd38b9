/*
 * Number formatting helpers: half-up rounding of doubles through BigDecimal, and byte counts shown
 * in binary units cut to one decimal place.
 */
package app.settings2

import java.math.BigDecimal
import java.text.DecimalFormat

object SizeFormatter {

    fun formatOneDecimal(d: Double): String {
        // BigDecimal(d) takes the exact binary value. The two-place result is then formatted by
        // DecimalFormat, which rounds half-even, so 1.25 becomes "1.2".
        val bd = BigDecimal(d)
        val bd1 = bd.setScale(2, BigDecimal.ROUND_HALF_UP)
        return DecimalFormat("0.0").format(bd1.toDouble())
    }

    fun formatSize(size: Long): String {
        val strSize: String
        if (size >= 1073741824L) {
            val gigaByte = size.toFloat() / 1073741824
            val point = gigaByte.toString().indexOf(".")
            // Cuts rather than rounds: 2,000,000 bytes / 1048576 gives about 1.907, which becomes
            // "1.9MB". The "000" padding makes the substring safe when the text is as short as
            // "1.0".
            strSize = (gigaByte.toString() + "000").substring(0, point + 2) + "GB"
        } else if (size >= 1048576L) {
            val megaByte = size.toFloat() / 1048576
            val point = megaByte.toString().indexOf(".")
            strSize = (megaByte.toString() + "000").substring(0, point + 2) + "MB"
        } else if (size >= 1024L) {
            val kiloByte = size.toFloat() / 1024
            val point = kiloByte.toString().indexOf(".")
            strSize = (kiloByte.toString() + "000").substring(0, point + 2) + "KB"
        } else {
            // Values under 1024, including negatives, print as a plain count, for example "512B".
            strSize = size.toString() + "B"
        }
        return strSize
    }

    fun roundToInt(d: Double): Int {
        val bigDec = BigDecimal(d)
        // Half-up rounding moves ties away from zero: 2.5 gives 3 and -2.5 gives -3.
        return bigDec.setScale(0, BigDecimal.ROUND_HALF_UP).toInt()
    }

    fun roundToFloat(d: Double): Float {
        val bigDec = BigDecimal(d)
        // Rounds to two places before converting, so 3.14159 gives 3.14f.
        return bigDec.setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
    }

}
