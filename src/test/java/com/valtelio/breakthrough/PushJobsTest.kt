/*
 * Robolectric tests that push tokens and messages through the vendor services' test entry points.
 * Each test then checks the result on AppServer or in the log. bound() reads what the server
 * received on system/bindPushToken for one phone. waitFor and settle pump the main looper while
 * real time passes. Each test uses its own phone number, so binds left on the shared server by
 * other tests don't change its counts.
 */
package com.valtelio.breakthrough

import com.google.gson.JsonObject
import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService
import com.heytap.msp.push.service.DataMessageCallbackService
import com.hihonor.push.sdk.HonorMessageService
import com.huawei.hms.push.HmsMessageService
import com.vivo.push.sdk.OpenClientPushMessageReceiver
import com.xiaomi.mipush.sdk.PushMessageReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import standin.server.AppServer

// The vendors' push services hand the app tokens and messages (stand-ins in stubs/); the hub binds each
// token to the signed-in account (system/bindPushToken).
@RunWith(RobolectricTestRunner::class)
class PushJobsTest {

    /**
     * Every bind request the server has recorded for phone, parsed as JSON objects; repeated binds
     * of one token are all kept.
     */
    private fun bound(phone: String) =
        AppServer.received("system/bindPushToken").map { it.asJsonObject }.filter { it["phone"].asString == phone }

    /**
     * Polls every 50 ms, idling the main looper before each check. After 10 s it returns false
     * instead of throwing, so the caller's assertTrue reports the failure.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    /**
     * Runs the looper for a fixed 1.5 s with no condition; used where the test checks that nothing
     * more arrives.
     */
    private fun settle() {
        val end = System.currentTimeMillis() + 1500
        while (System.currentTimeMillis() < end) ShadowLooper.idleMainLooper().also { Thread.sleep(50) }
    }

    /**
     * Pairs token and vendor code, so binds can be compared against expected sets.
     */
    private fun JsonObject.token() = this["pushToken"].asString to this["pushService"].asInt

    @Test
    fun tokensOfEachVendorAreBoundToTheSignedInAccount() {
        val phone = "13800004301"
        val main = AppRun.startSignedIn(phone)
        HmsMessageService.newToken(main, "hms-token-1")
        HonorMessageService.newToken(main, "honor-token-1")
        PushMessageReceiver.newToken(main, "mi-token-1")
        // Each number is the pushService value the hub must send with that vendor's token.
        val expected = setOf("hms-token-1" to 4, "honor-token-1" to 9, "mi-token-1" to 3)
        assertTrue(waitFor { bound(phone).map { it.token() }.containsAll(expected) })
        assertTrue(bound(phone).all { it["mobileId"].asString.isNotEmpty() })
    }

    @Test
    fun tokenBeforeTheHubIsBoundOnceItStarts() {
        val phone = "13800004302"
        // The token reaches the app before any hub activity exists; the assertion below shows that
        // it is kept and sent once the signed-in hub starts.
        HmsMessageService.newToken(BreakthroughApp.instance, "hms-early-token")
        ShadowLooper.idleMainLooper()
        AppRun.startSignedIn(phone)
        assertTrue(waitFor { bound(phone).any { it.token() == ("hms-early-token" to 4) } })
    }

    @Test
    fun messagesOfEachVendorEndWhereTheAppTakesThem() {
        val main = AppRun.startSignedIn("13800004303")
        ShadowLog.clear()
        HmsMessageService.deliver(main, "{\"msg\":\"hms\"}")
        HonorMessageService.deliver(main, "{\"msg\":\"honor\"}")
        // The app's OPPO services, vivo and Xiaomi receivers take messages and do nothing with them.
        DataMessageCallbackService.deliver(main, DataMessage(4103, "g1", "t1", null, "{\"msg\":\"oppo\"}"))
        CompatibleDataMessageCallbackService.deliver(main, DataMessage(4103, "g2", "t2", null, "{\"msg\":\"coloros\"}"))
        OpenClientPushMessageReceiver.deliver(main, "{\"msg\":\"vivo\"}")
        PushMessageReceiver.deliver(main, "{\"msg\":\"mi\"}")
        ShadowLooper.idleMainLooper()
        val logs = ShadowLog.getLogs().map { it.msg }
        // Only the HMS and Honor messages are checked, since only those services write what they
        // receive to the log.
        assertTrue(logs.any { it.contains("onMessageReceived token: {\"msg\":\"hms\"}") })
        assertTrue(logs.any { it.contains("onMessageReceived token: {\"msg\":\"honor\"}") })
    }

    @Test
    fun emptyTokensAndPayloadsBindNothing() {
        val phone = "13800004304"
        val main = AppRun.startSignedIn(phone)
        settle() // a token from before is bound again as the hub starts
        // Counted after settling, so the re-bind of an earlier token is not mistaken for one of
        // the empty tokens below.
        val before = bound(phone).size
        ShadowLog.clear()
        HmsMessageService.newToken(main, "")
        HonorMessageService.newToken(main, null)
        HmsMessageService.deliver(main, null)
        // vivo's token (regId) goes to a receiver that doesn't take it
        OpenClientPushMessageReceiver.newToken(main, "vivo-token-1")
        settle()
        assertEquals(before, bound(phone).size)
        // A null payload still reaches the log, written as the literal null.
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("onMessageReceived token: null") })
    }
}
