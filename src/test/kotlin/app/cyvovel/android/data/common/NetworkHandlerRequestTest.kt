/*
 * Calls NetworkHandler.request with a suspend call that yields a Retrofit Response, a mapper, a
 * default value and, optionally, a MemoryCacheItem with a useCache flag. A failed request surfaces
 * as a DataModuleException carrying a Failure, which failureOf pulls out so the tests can compare
 * it.
 */
package app.cyvovel.android.data.common

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.domain.common.DataModuleException
import app.cyvovel.android.domain.common.Failure
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import retrofit2.Response
import java.io.IOException

/** How a backend answer becomes a result or a Failure, and when the memory cache answers instead. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkHandlerRequestTest {
    private lateinit var handler: NetworkHandler

    @Before
    fun setUp() {
        handler = NetworkHandler(ApplicationProvider.getApplicationContext(), Gson())
    }

    /**
     * If request returns normally, fail throws an AssertionError, which is not a
     * DataModuleException and so escapes the catch. The final throw is there only to give the try
     * branch the type Failure.
     */
    private fun failureOf(response: () -> Response<String>): Failure = try {
        runBlocking { handler.request({ response() }, { it }, "") }
        fail("no failure")
        throw AssertionError()
    } catch (e: DataModuleException) {
        e.failure
    }

    /**
     * Builds an error Response whose raw body is the given string.
     */
    private fun error(code: Int, body: String) = Response.error<String>(code, body.toResponseBody())

    @Test
    fun answersMapToResultsOrAnAuthorizationFailure() = runBlocking {
        assertEquals("ok!", handler.request({ Response.success("ok") }, { "$it!" }, ""))
        // A successful response with a null body yields the default value passed as the third
        // argument.
        assertEquals("default", handler.request({ Response.success<String>(null) }, { it }, "default"))
        // A 401 response becomes Failure.UnauthorizedError; the reason text in the body does not
        // change this.
        assertEquals(Failure.UnauthorizedError, failureOf { error(401, """{"reason":"expired"}""") })
    }

    @Test
    fun anIoErrorWithoutNetworkIsAConnectionFailure() {
        // Both the default network and the active NetworkInfo are switched off, so the handler
        // sees no connectivity at all.
        shadowOf(ApplicationProvider.getApplicationContext<Context>().getSystemService(android.net.ConnectivityManager::class.java))
            .setDefaultNetworkActive(false)
        val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(android.net.ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // With no network, an IOException from the call is reported as Failure.NetworkConnection.
        assertTrue(failureOf { throw IOException("unreachable") } is Failure.NetworkConnection)
    }

    @Test
    fun aFreshCacheAnswersUntilTheCloudIsAskedFor() = runBlocking {
        val cache = MemoryCacheItem<String>()
        var calls = 0
        val fetch: suspend () -> Response<String> = { calls++; Response.success("v$calls") }
        // First call: fetch runs, calls becomes 1, and the result "v1" fills the cache.
        assertEquals("v1", handler.request(fetch, { it }, "", cache))
        // Second call: "v1" is answered from the cache and calls stays at 1.
        assertEquals("v1", handler.request(fetch, { it }, "", cache))
        // With useCache = true, fetch runs again and returns "v2", which is why calls ends at 2.
        assertEquals("v2", handler.request(fetch, { it }, "", cache, useCache = true))
        assertEquals(2, calls)
    }
}
