/*
 * Test helpers: they start a MockWebServer, point the API at it, and step Robolectric's main
 * looper until asynchronous results land.
 */
package com.brarotec.mobile

import android.os.Looper
import com.brarotec.mobile.data.api.ApiConfig
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** Serves http: URLs with Android's own HTTP stack, as a device does; the JDK's refuses PATCH. */
fun installAndroidHttp() {
    // The JVM allows this factory to be set only once per process and throws on later calls;
    // runCatching ignores that, and the first install stays.
    runCatching { URL.setURLStreamHandlerFactory { if (it == "http") com.android.okhttp.HttpHandler() else null } }
}

/** Runs the main looper until done holds, while the IO work behind it finishes. */
fun idleUntil(done: () -> Boolean) {
    // Gives up after 100 rounds about 50 ms apart, roughly five seconds. A done that is already
    // true returns after one looper pass.
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(50)
    }
    fail("timed out")
}

/** Points the API at a MockWebServer on this machine. */
abstract class ServerTestBase {
    val server = MockWebServer()

    @Before
    fun pointApiAtServer() {
        installAndroidHttp()
        // url("/") ends in a slash, which urlFor trims before adding an endpoint.
        ApiConfig.baseUrl = server.url("/").toString()
    }

    @After
    fun stopServer() = server.shutdown()

    fun reply(body: String = "{}", code: Int = 200) = server.enqueue(MockResponse().setResponseCode(code).setBody(body))

    /** The next request the server took, as "METHOD path body". */
    fun sent() = server.takeRequest().let { "${it.method} ${it.path} ${it.body.readUtf8()}".trim() }
}
