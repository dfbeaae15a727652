/*
 * Robolectric UI tests of the ride history and of a past trip's detail. The first adds a second,
 * earlier trip with its own price to the backend's live state, opens the history from the menu,
 * opens the seeded trip's detail and checks its price, plate and riding line. It then checks the
 * support deep link that the problem button starts, goes back and opens the other trip. The
 * history starts in its own activity, so the test takes the intent Robolectric recorded and
 * launches it with ActivityScenario. The second test launches TripsActivity with a trip id, once
 * for an unknown id and once for the seeded trip.
 */
package app.cyvovel.android.presentation.features.trips

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import app.cyvovel.android.presentation.common.ext.formatDateWithLabel
import app.cyvovel.android.presentation.common.ext.formatPrice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The menu's ride history lists the rider's past trips; one opens its detail, whose problem button opens support for it. */
@RunWith(RobolectricTestRunner::class)
class PastTripDetailTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    /**
     * A getter, so every use asks ApplicationProvider for the application context afresh.
     */
    private val context get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * onActivity runs its block on the main thread before it returns, so out is filled when the
     * function returns. It lists the text of every TextView that is shown, in view-tree order.
     */
    private fun shown(scenario: ActivityScenario<Activity>): List<String> {
        var out = listOf<String>()
        scenario.onActivity { a -> out = app.views(a.window.decorView).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }.toList() }
        return out
    }

    @Test
    fun `a past trip of the ride history opens its detail`() {
        app.openMenu(compose)
        val trip = app.pastTrip()
        val start = trip.get("start_time").asString
        // A second, earlier ride of the rider at another price.
        val earlier = "2026-11-01T09:30:00.000000+0000"
        // Changes the backend's live state under its lock. deepCopy keeps the new trip from
        // sharing JSON objects with the seeded one; only id, start time and cost differ.
        app.backend.withState { db ->
            db.getAsJsonArray("trips").add(trip.deepCopy().apply { addProperty("id", "trip-earlier"); addProperty("start_time", earlier); addProperty("costs", 4321) })
        }
        // The menu item starts TripsActivity with startActivity. Robolectric records that start
        // but does not create the activity.
        compose.onNodeWithText(app.text(R.string.menu_item_trips)).performScrollTo().performClick()
        app.idle()
        // nextStartedActivity takes the recorded intent off the queue, and ActivityScenario
        // launches it for real.
        val scenario = ActivityScenario.launch<Activity>(shadowOf(context).nextStartedActivity)
        app.idle()
        // Built with the same helper and label string as the history rows, so rows can be matched
        // by exact text.
        val date = start.formatDateWithLabel(app.text(R.string.past_trips_at_label))!!
        // Each row tells where its trip started.
        assertTrue(shown(scenario).toString(), "Havenkade 1" in shown(scenario))
        // Finds the row by its exact date label and climbs to the first clickable ancestor, as the
        // rows' text views are not clickable themselves.
        fun open(label: String) = scenario.onActivity { activity ->
            var row = app.views(activity.window.decorView).first { it is TextView && it.isShown && it.text.toString() == label }
            while (!row.isClickable) row = row.parent as View
            row.performClick()
        }
        open(date)
        app.idle()

        // The detail shows the seeded trip's total cost through the same formatPrice the screen
        // uses.
        compose.onNodeWithText(trip.get("costs").asInt.formatPrice()).assertExists()
        compose.onNodeWithText("HM-201-Z", substring = true).assertExists()
        // The receipt's riding line: its minutes at the moped's minute price.
        compose.onNodeWithText((trip.get("charged_travel_time").asInt * trip.get("driving_fee").asInt).formatPrice()).assertExists()
        // The detail also shows the trip's date label.
        assertTrue(shown(scenario).toString(), date in shown(scenario))
        // Takes every start intent recorded so far, until the queue is empty, so the next read
        // returns only the one the problem button starts.
        generateSequence { shadowOf(context).nextStartedActivity }.toList()
        compose.onNodeWithText(app.text(R.string.past_trip_report_problem_button).uppercase()).performClick()
        // The button's intent carries the support deep link with the seeded trip's id.
        assertEquals("check://support/view?tripId=trip-past", shadowOf(context).nextStartedActivity?.dataString)

        // Back from the detail, the ride history lists the trip again.
        scenario.onActivity { it.onBackPressed() }
        // The app is idled after going back so the history list is shown again before it is read.
        app.idle()
        assertTrue(shown(scenario).toString(), date in shown(scenario))

        // The other ride, opened after back, shows its own detail.
        open(earlier.formatDateWithLabel(app.text(R.string.past_trips_at_label))!!)
        // The second detail loads from the backend, so the test waits for its price before
        // asserting it.
        app.waitFor(compose, 4321.formatPrice())
        compose.onNodeWithText(4321.formatPrice()).assertExists()
    }

    @Test
    fun `a trip opened by its id shows its detail, an unknown trip the loading error`() {
        // Signs in and starts the app first, because this test opens TripsActivity directly rather
        // than through the menu.
        app.signIn()
        app.launch()
        val trip = app.pastTrip()
        // Starts TripsActivity with the trip id passed through TripsActivityArgs' bundle, as a
        // caller that knows only the id would.
        fun open(id: String) = ActivityScenario.launch<Activity>(
            Intent(context, TripsActivity::class.java).putExtras(TripsActivityArgs(id).toBundle())
        )

        val unknown = open("trip-none")
        val error = app.text(R.string.past_trip_detail_error_loading)
        // The lambda settles Compose and reports whether the error text is shown yet. The
        // assertion on the next line repeats the check so it fails with the visible text as its
        // message.
        app.idle(5) { compose.waitForIdle(); error in shown(unknown) }
        assertTrue(shown(unknown).toString(), error in shown(unknown))
        // The first scenario is closed before the known trip is opened.
        unknown.close()
        open("trip-past")
        app.idle()
        compose.onNodeWithText(trip.get("costs").asInt.formatPrice()).assertExists()
    }
}
