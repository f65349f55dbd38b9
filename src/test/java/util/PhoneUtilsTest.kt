/*
 * Gives eleven-digit numbers, malformed ones, empty text and null to the PhoneUtils checks under
 * each of their names.
 */
package util

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

// The number check that login, registration, password reset and booking make before any request.
class PhoneUtilsTest {
    @Test
    fun acceptsOnlyElevenDigitMainlandMobileNumbers() {
        assertTrue(PhoneUtils.isMobile("13812345678"))
        assertTrue(PhoneUtils.isValidPhone("19912345678"))
        // A second digit of 2 fails while 3 and 9 pass; spaces, +86, ten or twelve digits, empty
        // text and null all fail.
        assertFalse(PhoneUtils.isMobile("12812345678"))
        assertFalse(PhoneUtils.isPhoneValid("1381234567"))
        assertFalse(PhoneUtils.isPhoneNumber("138123456789"))
        assertFalse(PhoneUtils.isMobile("138 1234 5678"))
        assertFalse(PhoneUtils.isMobile("+8613812345678"))
        assertFalse(PhoneUtils.isMobile(""))
        assertFalse(PhoneUtils.isMobile(null))
    }
}
