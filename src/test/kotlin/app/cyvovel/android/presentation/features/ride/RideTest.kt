/*
 * Exercises a scooter ride through the whole app, opening the vehicle by its link and checking
 * each step in the backend state. reserveScooter and startRide build on each other, so each test
 * starts with a held or a ridden scooter. The tests then check the reservations, trips and
 * vehicles rows: a reservation that turns active, canceled or started, a park action with its end
 * time and the vehicle's lock flag, and a finished, billed trip shown in the ride history.
 */
package app.cyvovel.android.presentation.features.ride

import android.app.Activity
import android.app.Application
import android.widget.TextView
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performClick
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import app.cyvovel.android.presentation.common.ext.formatDateWithLabel
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A vehicle opened by its link shows its details; reserving holds it, cancelling frees it, starting rides it, pausing parks it, ending bills it. */
@RunWith(RobolectricTestRunner::class)
class RideTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private fun text(id: Int) = app.text(id)

    private fun reserveScooter() {
        app.standAt(52.3701, 4.8801)
        app.verifiedDocument("national_identity_card")
        // v-s1 is made to accept the same national_identity_card type the rider's document has, so
        // the reservation is not refused over the document.
        app.backend.withState { db ->
            db.getAsJsonArray("vehicles").map { it.asJsonObject }.first { it.get("id").asString == "v-s1" }
                .add("allowed_documents", JsonArray().apply { add("national_identity_card") })
        }
        app.openVehicle(compose, "v-s1")
        compose.onNodeWithText(text(R.string.vehicle_detail_reserve)).performClick()
        // Gives the app idle time for the reservation request to finish before the tests read the
        // backend.
        app.idle(5)
    }

    /**
     * Each reservation as a pair of vehicle id and status, in table order.
     */
    private fun reservations() = app.backend.state("reservations").map { it.asJsonObject }.map { it.get("vehicle_id").asString to it.get("status").asString }

    @Test
    fun `a vehicle link's reserve button holds the vehicle, and cancelling frees it`() {
        reserveScooter()
        // Reserving adds one reservation, and it is active.
        assertEquals(listOf("v-s1" to "active"), reservations())
        compose.onNodeWithText(text(R.string.reservation_cancel)).performClick()
        app.idle(4)
        assertEquals(listOf("v-s1" to "canceled"), reservations())
    }

    @Test
    fun `starting the ride by the vehicle turns the reservation into a trip`() {
        reserveScooter()
        compose.onNodeWithText(text(R.string.widget_start_trip)).performClick()
        app.idle(5)
        // Starting the ride adds no row; the same reservation's status becomes started.
        assertEquals(listOf("v-s1" to "started"), reservations())
    }

    private fun trips() = app.backend.state("trips").map { it.asJsonObject }

    private fun startRide() {
        reserveScooter()
        compose.onNodeWithText(text(R.string.widget_start_trip)).performClick()
        app.idle(6)
    }

    /**
     * The _locked flag of v-s1 in the backend.
     */
    private fun locked() = app.backend.state("vehicles").map { it.asJsonObject }.first { it.get("id").asString == "v-s1" }.get("_locked").asBoolean

    @Test
    fun `pausing the ride parks and locks the vehicle, resuming from the vehicle panel unlocks it`() {
        startRide()
        compose.onNodeWithText(text(R.string.dashboard_current_ride_park_cta_title)).performClick()
        app.idle(4)
        // The lambda reads the backend again on every call, so the before and after checks see
        // different states. single fails if there is more than one trip or park action.
        val park = { trips().single().getAsJsonArray("park_actions").single().asJsonObject }
        // A null end time marks the park action as still open.
        assertTrue(park().get("end_time").isJsonNull)
        assertTrue(locked())
        // Waits until the resume button is shown before tapping it.
        app.waitFor(compose, text(R.string.vehicle_detail_resume))
        compose.onNodeWithText(text(R.string.vehicle_detail_resume)).performSemanticsAction(SemanticsActions.OnClick)
        app.idle(4)
        // Resuming sets the park action's end time.
        assertTrue(park().get("end_time").isJsonPrimitive)
        assertEquals(false, locked())
    }

    @Test
    fun `ending the ride stops and bills the trip, which the ride history lists`() {
        startRide()
        // The end button of the ride panel opens the ride screen, whose end button opens the end checks.
        compose.onNodeWithText(text(R.string.current_ride_lock_button).uppercase()).performSemanticsAction(SemanticsActions.OnClick)
        app.idle(4)
        compose.waitForIdle()
        // onLast takes the newest node with the lock label, which is the end button of the ride
        // screen that just opened.
        compose.onAllNodesWithText(text(R.string.current_ride_lock_button).uppercase()).onLast().performSemanticsAction(SemanticsActions.OnClick)
        app.idle(8)
        compose.waitForIdle()
        app.idle(6)
        val trip = trips().single()
        // The trip is no longer active and has a positive cost.
        assertEquals(false, trip.get("active").asBoolean)
        assertTrue("billed ${trip.get("costs")}", trip.get("costs").asInt > 0)
        // The summary's way back leads to a map without the ride.
        compose.onNodeWithText(text(R.string.trip_end_to_map)).performSemanticsAction(SemanticsActions.OnClick)
        app.idle(4)
        // With the ride over, no lock button remains on the map.
        compose.onAllNodesWithText(text(R.string.current_ride_lock_button).uppercase()).assertCountEquals(0)
        // The menu's ride history lists the ride by its start.
        compose.onAllNodes(hasClickAction())[0].performClick()
        app.idle()
        app.tap(compose, text(R.string.menu_item_trips))
        // The menu item starts another activity. Its intent is taken from the shadow application
        // and launched as a separate scenario.
        val history = ActivityScenario.launch<Activity>(shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity)
        app.idle()
        // The expected label is built from the trip's start_time with the same formatDateWithLabel
        // the history uses.
        val date = trip.get("start_time").asString.formatDateWithLabel(text(R.string.past_trips_at_label))
        // The history is a classic view tree, so a shown TextView with exactly that text is
        // searched for.
        history.onActivity { a -> assertTrue(app.views(a.window.decorView).any { it is TextView && it.isShown && it.text.toString() == date }) }
    }
}
