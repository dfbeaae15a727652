package app.cyvovel.android.presentation.features.main.features.alcoholLock

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.util.Calendar
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The safety lock blocks the user's own rides until a clock time within the next day. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SafetyLockTest {

    @Test
    fun aClockTimeThatHasPassedLocksUntilThatTimeTomorrow() {
        val prefs = ApplicationProvider.getApplicationContext<Application>()
            .getSharedPreferences("safety", Context.MODE_PRIVATE)
        val viewModel = AlcoholLockViewModel(prefs)
        val anHourAgo = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, -1) }

        viewModel.setEndTime(anHourAgo.get(Calendar.HOUR_OF_DAY), anHourAgo.get(Calendar.MINUTE))
        viewModel.enableLock()

        val now = System.currentTimeMillis()
        val end = prefs.getLong("SAFETY_LOCK_END_MILLIS", 0)
        assertTrue(viewModel.state.value.set)
        // About 23 hours from now, whatever the time of day: never in the past, never past a day.
        assertTrue("end $end now $now", end > now && end <= now + 24 * 60 * 60 * 1000L)
    }
}
