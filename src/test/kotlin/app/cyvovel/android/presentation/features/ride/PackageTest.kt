/*
 * Checks how the pass choice works with car reservations and rides, on a phone-sized screen. The
 * first test reserves v-c1 from the pass list and reads the reservation back. The second seeds
 * another user's confirmed booking of the same car five hours ahead, so a notice dialog comes
 * before the passes and only passes that fit the gap stay enabled. The third seeds an active trip
 * that carries a pass and checks that the ride screen names it.
 */
package app.cyvovel.android.presentation.features.ride

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Instant
import java.time.temporal.ChronoUnit
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Reserving a car goes through the pass list, and the chosen pass rides along with the reservation. */
/** A phone-sized screen, so the step cards fit as on a device. */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class PackageTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    @Test
    fun `a car is reserved with the pass picked from the pass list`() {
        app.standAt(52.3551, 4.8701)
        app.verifiedDocument()
        app.openVehicle(compose, "v-c1")
        compose.onNodeWithText(app.text(R.string.vehicle_detail_reserve)).performClick()
        app.settle(compose)

        compose.onNodeWithText(app.text(R.string.select_package_title), ignoreCase = true).assertExists()
        // The pass shows the kilometres it includes.
        val range = app.text(R.string.vehicle_detail_range_value).replace("%{mileage}", "50")
        compose.onNodeWithText(range).assertTextContains("50", substring = true)
        // The pass is matched by part of its name, so other text on the card does not break the
        // match.
        compose.onNodeWithText("Car 3 hours", substring = true).performClick()
        app.settle(compose, 1)
        compose.onNodeWithText(app.text(R.string.select_package_confirm_button), ignoreCase = true).performClick()
        app.settle(compose, 5)

        val reservations = app.backend.state("reservations").map { it.asJsonObject }
        // Exactly one reservation, on v-c1, carrying the id of the chosen pass.
        assertEquals(listOf("v-c1" to "pkg-car-3h"), reservations.map { it.get("vehicle_id").asString to it.get("package_type_id").asString })
    }

    @Test
    fun `a car booked later in the day warns of its return time and offers only the passes that end before it`() {
        app.standAt(52.3551, 4.8701)
        app.verifiedDocument()
        app.backend.withState { db ->
            val start = Instant.now().plus(5, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS)
            val plans = db.getAsJsonArray("planned_reservations") ?: JsonArray().also { db.add("planned_reservations", it) }
            plans.add(JsonObject().apply {
                // The booking belongs to another user but the same car, so it limits how long this
                // rider can keep v-c1.
                addProperty("id", "plan-other"); addProperty("_user_id", "u-bram"); addProperty("sector_id", "sec-south")
                addProperty("package_type_id", "pkg-car-3h"); addProperty("vehicle_id", "v-c1"); addProperty("status", "confirmed")
                addProperty("start_time", start.toString()); addProperty("end_time", start.plus(3, ChronoUnit.HOURS).toString())
            })
        }
        app.openVehicle(compose, "v-c1")
        compose.onNodeWithText(app.text(R.string.vehicle_detail_reserve)).performClick()
        app.settle(compose)

        // The notice of the next booking comes first; going on opens the passes.
        val notice = ShadowDialog.getLatestDialog()
        // The notice is a View-based dialog, not compose. Its confirm button is found by a
        // depth-first walk of the view tree for the first Button whose text equals the
        // return-confirm string.
        fun find(view: View): Button? = (view as? Button)?.takeIf { it.text == app.text(R.string.trip_start_return_confirm) }
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        // Both !! throw when there is no dialog window or no such button, which fails the test at
        // this line.
        find(notice.window!!.decorView)!!.performClick()
        app.settle(compose)

        // The other booking starts in five hours, so the 3-hour pass fits and stays enabled, while
        // the day pass would overrun it and is disabled.
        compose.onNodeWithText("Car 3 hours", substring = true, ignoreCase = true).assertIsEnabled()
        compose.onNodeWithText("Car day", substring = true, ignoreCase = true).assertIsNotEnabled()
    }

    @Test
    fun `a car ride on a pass shows the pass above the ride`() {
        app.standAt(52.355, 4.87)
        app.backend.withState { db ->
            val type = db.getAsJsonArray("package_types").map { it.asJsonObject }.first { it.get("id").asString == "pkg-car-3h" }
            val trips = db.getAsJsonArray("trips") ?: JsonArray().also { db.add("trips", it) }
            trips.add(JsonObject().apply {
                addProperty("id", "trip-pass"); addProperty("_user_id", "u-anna"); addProperty("user_id", "u-anna")
                addProperty("vehicle_id", "v-c1"); addProperty("license_plate", "HC-301-X"); addProperty("vehicle_type", "car")
                addProperty("modality_type", "car"); addProperty("city_id", "havenstad"); addProperty("active", true); addProperty("status", "active")
                addProperty("start_time", Instant.now().minusSeconds(300).toString()); addProperty("costs", 0); addProperty("source", "app")
                add("park_actions", JsonArray()); add("discounts", JsonArray()); addProperty("is_parked", false)
                add("package", JsonObject().apply {
                    addProperty("id", "pkg-ride-anna"); addProperty("active", true); addProperty("consumed", false); add("type", type.deepCopy())
                })
            })
        }
        app.signIn()
        app.launch()
        // Putting the pass name into %{package} gives the title the ride screen should show for
        // the pass copied into the trip.
        val title = app.text(R.string.trip_package_time_left).replace("%{package}", "Car 3 hours")
        app.waitFor(compose, title)

        compose.onNodeWithText(title, ignoreCase = true).assertExists()
    }
}
