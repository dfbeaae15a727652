/*
 * Drives the whole app through planning a car in advance and checks the result in the backend
 * state read through app.backend. planCar walks the date, pass and sector steps and returns the
 * running activity. The tests then confirm the plan, cancel it from the reservation link, pay a
 * required prepayment first, or move the map while counting the map view model's running
 * coroutines. Screen elements are found by their string resources, mostly uppercased as the
 * buttons show them.
 */
package app.cyvovel.android.presentation.features.ride

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ActivityScenario
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import app.cyvovel.android.presentation.features.main.features.map.screen.MapFilter
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewModel
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** A car booked in advance, from the planning link through date, pass and sector to the confirmed reservation. */
/** A phone-sized screen, so the step cards fit as on a device. */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class PlannedReservationTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    /**
     * As the outer rule, app is set up before the compose rule and torn down after it.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    /** Taps the map where the point is drawn, as a finger would. */
    private fun tapMap(scenario: ActivityScenario<Activity>, lon: Double, lat: Double) {
        // The map is found by a depth-first walk of the window's views, taking the first MapView.
        // The !! fails the tap if no map is on screen.
        scenario.onActivity { activity ->
            fun find(view: View): MapView? = view as? MapView ?: (view as? ViewGroup)?.let { group ->
                (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) }
            }
            val map = find(activity.window.decorView)!!
            // pixelForCoordinate uses the map's current camera, so the tap lands where the point
            // is drawn right now.
            val pixel = map.getMapboxMap().pixelForCoordinate(Point.fromLngLat(lon, lat))
            val at = IntArray(2).also { map.getLocationOnScreen(it) }
            val time = SystemClock.uptimeMillis()
            // A down and an up at one position, sharing one down time and 50 ms apart in event
            // time. Each event is recycled after it is dispatched.
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
                val event = MotionEvent.obtain(time, time + 50, action, (pixel.x + at[0]).toFloat(), (pixel.y + at[1]).toFloat(), 0)
                map.dispatchTouchEvent(event)
                event.recycle()
            }
        }
    }

    /**
     * The rows of the planned_reservations table, as JSON objects.
     */
    private fun plans() = app.backend.state("planned_reservations").map { it.asJsonObject }

    /** Plans a car from the planning link: a day three days ahead, the first car pass, the southern sector. */
    private fun planCar(risk: String = "low_risk"): ActivityScenario<Activity> {
        // The position, a verified document with the given risk state and the sign-in are all set
        // before launch, so the app starts with them.
        app.standAt(52.37, 4.89)
        app.verifiedDocument(risk = risk)
        app.signIn()
        val scenario = app.launch()
        app.settle(compose, 2)
        app.openLink("check://reservations/plan")
        app.settle(compose)

        // Date: three days ahead, then the time the picker offers.
        compose.onNodeWithTag("planned_reservation_date").performClick()
        app.settle(compose, 1)
        val day = LocalDate.now().plusDays(3)
        // The day is matched by its full date in US English together with a click action.
        // substring lets the label hold more text than the date.
        compose.onNode(hasText(day.format(DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy", Locale.US)), substring = true) and hasClickAction())
            .performClick()
        // The search is limited to the dialog, so the screen's own Next button behind it is not
        // matched.
        compose.onNode(hasText(app.text(R.string.general_next).uppercase()) and hasAnyAncestor(isDialog())).performClick()
        app.settle(compose, 1)
        compose.onNode(hasText(app.text(R.string.general_check).uppercase()) and hasAnyAncestor(isDialog())).performClick()
        app.settle(compose, 2)
        // With the dialogs closed, this Next leaves the date step.
        compose.onNodeWithText(app.text(R.string.general_next).uppercase()).performClick()
        app.settle(compose)

        // Pass: the first car pass is chosen already.
        compose.onNodeWithText("Car 3 hours", substring = true, ignoreCase = true).assertExists()
        compose.onNodeWithText(app.text(R.string.general_next).uppercase()).performClick()
        app.settle(compose)

        // Sector: the southern one, picked on the map.
        tapMap(scenario, 4.87, 52.355)
        app.settle(compose)
        compose.onNodeWithText(app.text(R.string.general_next).uppercase()).performClick()
        // The scenario is returned so tests can reach the activity and its map.
        app.settle(compose, 4)
        return scenario
    }

    @Test
    fun `planning a car for a later day books it in the chosen sector and confirms it`() {
        planCar()
        // Exactly one plan exists, in the sector that was tapped, and it stays pending until the
        // summary is confirmed.
        assertEquals(listOf("sec-south" to "pending"), plans().map { it.get("sector_id").asString to it.get("status").asString })

        // Summary: no prepayment is due for this rider, so confirming books it.
        compose.onNodeWithText(app.text(R.string.planned_reservations_confirm).uppercase()).performClick()
        app.settle(compose, 4)
        // single also fails if confirming created a second plan.
        assertEquals("confirmed", plans().single().get("status").asString)
        compose.onNodeWithText(app.text(R.string.planned_reservations_confirmed_title), substring = true, ignoreCase = true).assertExists()
    }

    @Test
    fun `moving the map over the booked car under the car filter starts no further vehicle loaders`() {
        val scenario = planCar()
        compose.onNodeWithText(app.text(R.string.planned_reservations_confirm).uppercase()).performClick()
        app.settle(compose, 4)
        // The confirmation has to be closed before the map can be used.
        compose.onNodeWithText(app.text(R.string.general_alert_close), ignoreCase = true).performClick()
        app.settle(compose)
        lateinit var model: MapViewModel
        lateinit var map: MapView
        scenario.onActivity { activity ->
            model = (activity as ComponentActivity).getViewModel()
            map = app.views(activity.window.decorView).filterIsInstance<MapView>().first()
            // As the footer's car button does.
            model.onModalityFilterClicked(MapFilter.CAR)
        }
        // Counts the direct children of viewModelScope's Job, meaning the coroutines launched in
        // that scope that are still running. Coroutines nested inside those are not counted.
        fun running() = model.viewModelScope.coroutineContext[Job]!!.children.count()
        fun moveTo(lon: Double) {
            scenario.onActivity { map.getMapboxMap().setCamera(CameraOptions.Builder().center(Point.fromLngLat(lon, 52.36)).zoom(14.0).build()) }
            app.settle(compose, 2)
        }
        // The first move under the car filter sets the baseline count.
        moveTo(4.87)
        val afterFirstMove = running()
        listOf(4.88, 4.89, 4.90).forEach(::moveTo)
        // The app is left idle with the count check as its condition, so late loaders have time to
        // finish.
        app.idle(3) { running() <= afterFirstMove }

        assertTrue("${running()} running, $afterFirstMove after the first move", running() <= afterFirstMove)
    }

    @Test
    fun `the reservation link shows the booked car, and cancelling it there cancels the booking`() {
        planCar()
        compose.onNodeWithText(app.text(R.string.planned_reservations_confirm).uppercase()).performClick()
        app.settle(compose, 4)
        compose.onNodeWithText(app.text(R.string.general_alert_close), ignoreCase = true).performClick()
        app.settle(compose)

        app.openLink("check://reservations/view")
        app.settle(compose)
        // The cancel confirmation opens as a platform dialog, not as Compose nodes, so its button
        // is looked up in the dialog's view tree.
        compose.onNodeWithText(app.text(R.string.planned_reservations_cancel_alert_cancel)).performClick()
        app.settle(compose, 2)
        val dialog = ShadowDialog.getLatestDialog()
        // A depth-first search for the Button whose text is the confirm label.
        fun find(view: View): Button? = (view as? Button)?.takeIf { it.text == app.text(R.string.planned_reservations_cancel_upcoming_confirm) }
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        find(dialog.window!!.decorView)!!.performClick()
        app.settle(compose, 4)

        assertEquals("canceled", plans().single().get("status").asString)
    }

    @Test
    fun `a rider who must top up books the car only once the prepayment is paid`() {
        // Before planning, the user's _risk record gets an amount and an unfinished prepayment, so
        // the summary asks for payment instead of booking.
        app.backend.withState { db ->
            db.getAsJsonArray("users").map { it.asJsonObject }.first { it.get("id").asString == "u-anna" }.getAsJsonObject("_risk")
                .apply { addProperty("amount", 2000); addProperty("completed_prepayment", false) }
        }
        planCar(risk = "medium_risk")
        compose.onNodeWithText(app.text(R.string.planned_reservations_proceed_payment).uppercase()).performClick()
        app.settle(compose, 2)
        compose.onNodeWithText(app.text(R.string.planned_reservations_payment_required_pay), substring = true, ignoreCase = true).performClick()
        app.settle(compose, 4)

        // The payment page is open: the top-up waits, and so does the booking.
        val prepayment = app.backend.state("prepayments").single().asJsonObject
        assertEquals(2000 to "open", prepayment.get("amount").asInt to prepayment.get("status").asString)
        assertEquals("pending", plans().single().get("status").asString)

        // The backend marks the payment paid, then the verify link with transactionType
        // planned_reservation brings the app back to finish the booking.
        app.backend.markPaid(prepayment.get("id").asString)
        app.openLink("check://payment-transactions/${prepayment.get("id").asString}/verify?transactionType=planned_reservation", 6)
        app.settle(compose, 4)
        // The plan is confirmed only after the paid top-up has been verified.
        assertEquals("confirmed", plans().single().get("status").asString)
        compose.onNodeWithText(app.text(R.string.planned_reservations_confirmed_title), substring = true, ignoreCase = true).assertExists()
    }
}
