/*
 * Checks the on-screen text that errorMessage gives for each Failure kind, with string lookups
 * served by a Koin instance started on the Robolectric application context. setUp stops any global
 * Koin first, because startKoin fails while one is already running. tearDown stops it again so the
 * next test starts clean.
 */
package app.cyvovel.android.presentation.common

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.domain.common.Failure
import app.cyvovel.android.presentation.common.ext.errorMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The text a screen shows for each kind of failure. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FailureMessageTest {

    @Before
    fun setUp() {
        stopKoin()
        startKoin { androidContext(ApplicationProvider.getApplicationContext()) }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun failuresMapToTheirTexts() {
        assertEquals("General error message connection", Failure.NetworkConnection().errorMessage())
        // A resolvedError string is shown verbatim.
        assertEquals("Card declined", Failure.ResolvedFailure(resolvedError = "Card declined").errorMessage())
        // With only an errorRes given, that resource's text is shown.
        assertEquals("General error startup", Failure.ResolvedFailure(errorRes = R.string.general_error_startup).errorMessage())
        // Even with useReason = true, an UnknownError shows the general failure text and not its
        // "boom" reason.
        assertEquals("General error message failure", Failure.UnknownError("boom").errorMessage(useReason = true))
    }
}
