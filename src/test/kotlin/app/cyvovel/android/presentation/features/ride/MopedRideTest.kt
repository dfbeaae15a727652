/*
 * Runs a moped ride in the app and changes the vehicle's helmet and case flags in the backend
 * between taps, so that two end-of-ride checks come up in turn. The ride on v-m1 starts normally,
 * then _helmets is set to 1 and the first end attempt stops at the helmet check. Next, the helmets
 * go back to 2 with the case open, and retrying from the helmet dialog brings up the tail box
 * check. After each check the single trip must still be active.
 */
package app.cyvovel.android.presentation.features.ride

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** For a moped: ending the ride with a helmet missing from the case, or the tail box open, shows its check and keeps the ride going. */
@RunWith(RobolectricTestRunner::class)
class MopedRideTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    @Test
    fun `ending a moped ride without the helmets back shows the helmet check, with the tail box open the tail box check, and the trip stays active`() {
        app.standAt(52.3751, 4.8951)
        app.verifiedDocument("driving_licence")
        app.openVehicle(compose, "v-m1")
        compose.onNodeWithText(app.text(R.string.vehicle_detail_reserve)).performClick()
        app.idle(5)
        compose.onNodeWithText(app.text(R.string.widget_start_trip)).performClick()
        app.idle(6)
        // The helmet count is changed only after the ride has started, so reserving and starting
        // go through as usual.
        app.backend.withState { db ->
            db.getAsJsonArray("vehicles").map { it.asJsonObject }.first { it.get("id").asString == "v-m1" }.addProperty("_helmets", 1)
        }
        // The first tap on this label brings up a second node with the same label, and the tap
        // after settle goes to the last match.
        val end = app.text(R.string.current_ride_lock_button).uppercase()
        compose.onNodeWithText(end).performSemanticsAction(SemanticsActions.OnClick)
        app.settle(compose, 4)
        compose.onAllNodesWithText(end).onLast().performSemanticsAction(SemanticsActions.OnClick)
        val helmetCheck = app.text(R.string.helmet_info_end_title).uppercase()
        app.waitFor(compose, helmetCheck)
        assertTrue(compose.onAllNodesWithText(helmetCheck).fetchSemanticsNodes().isNotEmpty())
        // single throws unless the failed end leaves exactly one trip.
        val trip = app.backend.state("trips").single().asJsonObject
        assertEquals("v-m1", trip.get("vehicle_id").asString)
        assertEquals(true, trip.get("active").asBoolean)

        // The helmet put back but the tail box left open: the next check asks to close it.
        app.backend.withState { db ->
            db.getAsJsonArray("vehicles").map { it.asJsonObject }.first { it.get("id").asString == "v-m1" }.apply {
                addProperty("_helmets", 2); addProperty("_helmet_case_open", true)
            }
        }
        // The dialog's secondary button retries ending the ride, now with the helmets back and the
        // case open.
        compose.onNodeWithText(app.text(R.string.helmet_info_end_segwey_secondary_button_text).uppercase()).performSemanticsAction(SemanticsActions.OnClick)
        val tailbox = app.text(R.string.trip_end_error_tailbox_open_title).uppercase()
        app.waitFor(compose, tailbox)
        assertTrue(compose.onAllNodesWithText(tailbox).fetchSemanticsNodes().isNotEmpty())
        assertEquals(true, app.backend.state("trips").single().asJsonObject.get("active").asBoolean)
    }
}
