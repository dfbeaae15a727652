package app.cyvovel.android.presentation.features.support

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import app.cyvovel.android.data.features.trip.datasource.CreateTripEndIntentBody
import app.cyvovel.android.data.features.trip.datasource.TripApi
import app.cyvovel.android.domain.features.trips.end_trip.PhoneLocation
import app.cyvovel.android.presentation.common.ext.formatDateWithLabel
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Instant

/** J39/J23: the hub shows a rider's recent trip; "my rides" lists her trips and the one she picks becomes the hub's selected ride. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SupportRecentTripTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private fun views(view: View): Sequence<View> =
        sequenceOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())

    @Test
    fun `my rides picks a past trip as the hub's selected ride`() {
        val scenario = app.openMenu(compose)
        val start = Instant.now().minusSeconds(600).toString()
        app.backend.withState { db ->
            db.getAsJsonArray("trips").add(JsonObject().apply {
                addProperty("id", "trip-past"); addProperty("_user_id", "u-anna"); addProperty("user_id", "u-anna")
                addProperty("vehicle_id", "v-m1"); addProperty("license_plate", "HM-201-Z"); addProperty("modality_type", "moped")
                addProperty("city_id", "havenstad"); addProperty("active", true); addProperty("status", "active")
                addProperty("start_time", start); addProperty("costs", 0)
                add("start_location", JsonObject().apply { addProperty("latitude", 52.375); addProperty("longitude", 4.895) })
                add("park_actions", JsonArray()); add("discounts", JsonArray())
            })
        }
        runBlocking { app.get<TripApi>().createTripEndIntent("trip-past", CreateTripEndIntentBody(PhoneLocation(52.375, 4.895))) }
        compose.onNodeWithText(app.text(R.string.menu_item_support)).performScrollTo().performClick()
        app.settle(compose, 2)
        compose.onNodeWithText(app.text(R.string.support_title_recent_ride), ignoreCase = true).assertExists()

        compose.onNodeWithText(app.text(R.string.support_item2), ignoreCase = true).performScrollTo().performClick()
        app.settle(compose, 2)
        val date = start.formatDateWithLabel(app.text(R.string.past_trips_at_label))!!
        scenario.onActivity { a ->
            var row = views(a.window.decorView).first { it is TextView && it.isShown && it.text.toString() == date }
            while (!row.isClickable) row = row.parent as View
            row.performClick()
        }
        app.settle(compose, 2)

        compose.onNodeWithText(app.text(R.string.support_title_selected_ride), ignoreCase = true).assertExists()
    }
}
