/*
 * All four names run one regex that must match the whole text, and null gives false.
 */
package util

/**
 * Mainland China mobile numbers: eleven digits, a 1 and then 3 to 9, e.g. 13812345678. No spaces,
 * dashes or country code.
 */
object PhoneUtils {
    private val MOBILE = Regex("1[3-9]\\d{9}")

    /**
     * A full match is required, so 8613812345678 fails, and so does 13812345678 followed by a
     * space.
     */
    @JvmStatic
    fun isMobile(phone: CharSequence?): Boolean = phone != null && MOBILE.matches(phone)

    @JvmStatic
    fun isValidPhone(phone: CharSequence?): Boolean = isMobile(phone)

    @JvmStatic
    fun isPhoneValid(phone: CharSequence?): Boolean = isMobile(phone)

    @JvmStatic
    fun isPhoneNumber(phone: CharSequence?): Boolean = isMobile(phone)
}
