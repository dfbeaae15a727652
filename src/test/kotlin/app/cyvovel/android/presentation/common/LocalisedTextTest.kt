package app.cyvovel.android.presentation.common

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.presentation.common.ext.applyArguments
import app.cyvovel.android.presentation.common.ext.localizedStringById
import app.cyvovel.android.presentation.common.ext.localizedStringByKey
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

/** Texts looked up by id or key, with their %{name} arguments. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalisedTextTest {

    @Before
    fun setUp() {
        // A Koin left running by an earlier test in the same sandbox would refuse a second start.
        stopKoin()
        startKoin { androidContext(ApplicationProvider.getApplicationContext()) }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun lookupByIdAndByKey() {
        assertEquals("General ok", localizedStringById(R.string.general_ok))
        assertEquals("General ok", localizedStringByKey("general_ok"))
        // A key without a text shows the key itself; no key shows nothing.
        assertEquals("no_such_text", localizedStringByKey("no_such_text"))
        assertEquals("", localizedStringByKey(null))
        assertEquals("Hi Ann, bye ", "Hi %{name}, bye %{other}".applyArguments(mapOf("name" to "Ann", "other" to null)))
    }
}
