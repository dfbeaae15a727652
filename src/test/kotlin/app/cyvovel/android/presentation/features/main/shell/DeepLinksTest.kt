package app.cyvovel.android.presentation.features.main.shell

import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.cyvovel.android.RunningApp
import app.cyvovel.android.presentation.features.trips.TripsActivity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J47: links into the app open their screens. */
@RunWith(RobolectricTestRunner::class)
class DeepLinksTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    @Test
    fun `the trips link opens the ride history`() {
        app.signIn()
        app.launch(Uri.parse("check://trips"))
        repeat(8) { compose.waitForIdle(); app.idle(1) }
        val started = generateSequence { shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity }.toList()
        assertTrue(started.toString(), started.any { it.component?.className == TripsActivity::class.java.name })
    }
}
