/*
 * Checks how HisnetCgi parses quoted values and comma lists. An error result or a blank answer
 * gives null, empty items are dropped, and null gives an empty list. Command values are
 * form-encoded, with a space as + and & as %26.
 */
package app.camera

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

// The M1S camera's CGI answers, as the settings and file screens read them.
class HisnetCgiTest {
    @Test
    fun readsAttributesAndTreatsErrorAnswersAsMissing() {
        assertEquals("1080P", HisnetCgi.extractAttr("var value=\"1080P\";"))
        assertEquals("", HisnetCgi.extractAttr("var value=\"\";"))
        assertNull(HisnetCgi.extractAttr("SvrFuncResult=\"-1\" value=\"1\""))
        assertNull(HisnetCgi.extractAttr("  "))
        assertEquals(listOf("a", "b", "c"), HisnetCgi.parseCapabilityList("var capability=\"a, b,,c\";"))
        assertEquals(emptyList<String>(), HisnetCgi.parseCapabilityList(null))
    }

    @Test
    fun encodesValuesInCommands() {
        assertEquals("/cgi-bin/hisnet/setwifi.cgi?&-wifissid=a+b%26c&-wifikey=k",
            HisnetCgi.buildSetWifi("a b&c", "k"))
    }
}
