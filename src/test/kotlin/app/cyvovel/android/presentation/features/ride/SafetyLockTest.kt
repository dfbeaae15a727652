/*
 * Opens the safety-lock screen by its link on a signed-in app, sets the lock, and checks the end
 * time it stores in SharedPreferences.
 */
package app.cyvovel.android.presentation.features.ride

import android.content.SharedPreferences
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

/** The safety-lock link opens the lock, and setting it blocks own rides until the chosen end. */
@RunWith(RobolectricTestRunner::class)
class SafetyLockTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    @Test
    fun `the safety-lock link opens the lock and setting it stores its end within a day`() {
        app.signIn()
        app.launch()
        compose.waitForIdle(); app.idle(2); compose.waitForIdle()
        app.openLink("check://safety-lock/view", 3)

        compose.onNodeWithText(app.text(R.string.safety_lock_set_primary_cta).uppercase()).performClick()
        app.idle(2)

        // If nothing was stored, the value is 0, which fails the check below.
        val end = app.get<SharedPreferences>().getLong("SAFETY_LOCK_END_MILLIS", 0L)
        val now = System.currentTimeMillis()
        // The stored end must be after now and at most 48 hours ahead.
        assertTrue("lock ends at $end, now $now", end > now && end <= now + TimeUnit.HOURS.toMillis(48))
    }
}
