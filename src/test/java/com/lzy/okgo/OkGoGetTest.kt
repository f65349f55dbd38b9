/*
 * Runs the JDK's HTTP server on a free loopback port. One path echoes its raw query as the body,
 * and the other answers 500 with no body. Each OkGo call reports to a Result. await() polls that
 * Result while idling Robolectric's main looper, because OkGo delivers its callbacks there and
 * they would not run otherwise.
 */
package com.lzy.okgo

import android.os.Looper
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

// The GET calls of the map, favourites and firmware screens (OkGo.get(url).params(..).execute(..)):
// the params reach the server as the query, the answer reaches onSuccess on the main thread, and
// an error status reaches onError.
@RunWith(RobolectricTestRunner::class)
class OkGoGetTest {
    private lateinit var server: HttpServer
    private lateinit var base: String

    @Before
    fun start() {
        // Port 0 lets the system pick a free port, and base is built from the real one after
        // start().
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/ws/app/map/getFavoriteAddressList") { exchange ->
            val body = "query=" + exchange.requestURI.rawQuery
            exchange.sendResponseHeaders(200, body.toByteArray().size.toLong())
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        server.createContext("/ws/app/system/getVersion2") { exchange ->
            exchange.sendResponseHeaders(500, -1)
            exchange.close()
        }
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun stop() = server.stop(0)

    private class Result : StringCallback() {
        var success: Response<String>? = null
        var error: Response<String>? = null
        var onMainThread = false

        override fun onSuccess(response: Response<String>?) {
            success = response
            // Recorded so the test can check that onSuccess ran on the main looper.
            onMainThread = Looper.myLooper() == Looper.getMainLooper()
        }

        override fun onError(response: Response<String>?) {
            error = response
        }
    }

    private fun await(result: Result) {
        val end = System.currentTimeMillis() + 10_000
        // Gives up after 10 s without failing itself, and the asserts that follow then report the
        // missing result.
        while (result.success == null && result.error == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun paramsGoIntoTheQueryTheBodyToOnSuccessAnErrorStatusToOnError() {
        val result = Result()
        OkGo.get<String>("$base/ws/app/map/getFavoriteAddressList")
            .params("token", "t 1")
            .params("type", 0)
            .params("lat", 30.5)
            .execute(result)
        await(result)
        assertNull(result.error)
        assertEquals(200, result.success!!.code())
        // The params arrive in the order they were added: the space in the token as %20, and the
        // numbers as their plain text.
        assertEquals("query=token=t%201&type=0&lat=30.5", result.success!!.body())
        assertEquals(true, result.onMainThread)

        val failed = Result()
        OkGo.get<String>("$base/ws/app/system/getVersion2").params("token", "t").execute(failed)
        await(failed)
        assertNull(failed.success)
        assertEquals(500, failed.error!!.code())
    }
}
