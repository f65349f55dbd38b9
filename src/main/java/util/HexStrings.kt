/*
 * Converts a byte array to hexadecimal text in one pass.
 */
package util

/**
 * Bytes as hexadecimal text, two digits a byte.
 */
object HexStrings {
    @JvmStatic
    fun bytes2HexString(bytes: ByteArray, upperCase: Boolean): String {
        // The mask maps a negative byte into 0..255 and %02x pads with a zero, so -1 gives ff and
        // 10 gives 0a.
        val text = bytes.joinToString("") { "%02x".format(it.toInt() and 0xff) }
        return if (upperCase) text.uppercase() else text
    }
}
