/*
 * Drives a scooter ride to its end inside the app under Robolectric, then checks what the backend
 * has recorded. Each test calls rideAndEnd, which seeds the backend, opens v-s1, reserves it,
 * starts the ride, ends it and stores the ActivityScenario. startedTrip reads that scenario, so
 * rideAndEnd must run first. The camera classes are replaced by the shadows listed in Config, so
 * the photo screen can produce a frame. The checks read the trips, uploads and feedback
 * collections through app.backend.state, and trip() expects exactly one trip.
 */
package app.cyvovel.android.presentation.features.ride

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import app.cyvovel.android.presentation.features.trips.TripsActivity
import app.cyvovel.stubs.camera.StandInCameraProvider
import app.cyvovel.stubs.camera.StandInCameraProviderCompanion
import app.cyvovel.stubs.camera.StandInImageCapture
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** After the ride, the parking photo the vehicle asks for is taken and sent; the trip summary asks its question and takes the answer. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StandInImageCapture::class, StandInCameraProvider::class, StandInCameraProviderCompanion::class])
class AfterRideTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    /**
     * The app rule wraps the compose rule, so the app is set up before compose looks for any
     * hierarchy and is torn down after it.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    /** A verified rider rides scooter v-s1 and asks to end the ride from the ride screen. */
    private fun rideAndEnd(vehicleSetup: (JsonObject) -> Unit = {}) {
        app.standAt(52.3701, 4.8801)
        app.verifiedDocument("national_identity_card")
        // The vehicle is seeded before any screen opens. v-s1 accepts the identity card verified
        // just above, so the reservation can go ahead, and vehicleSetup adds per-test flags to the
        // same object.
        app.backend.withState { db ->
            val vehicle = db.getAsJsonArray("vehicles").map { it.asJsonObject }.first { it.get("id").asString == "v-s1" }
            vehicle.add("allowed_documents", JsonArray().apply { add("national_identity_card") })
            vehicleSetup(vehicle)
        }
        // The empty compose rule has no activity of its own; it attaches to the one openVehicle
        // launches.
        scenario = app.openVehicle(compose, "v-s1")
        compose.onNodeWithText(app.text(R.string.vehicle_detail_reserve)).performClick()
        // Lets the reservation finish before the start-trip button is looked up.
        app.idle(5)
        compose.onNodeWithText(app.text(R.string.widget_start_trip)).performClick()
        app.idle(6)
        compose.onNodeWithText(app.text(R.string.current_ride_lock_button).uppercase()).performSemanticsAction(SemanticsActions.OnClick)
        app.settle(compose, 4)
        // The first tap on the end button brings up a second node with the same uppercase label,
        // and onLast taps the last of the matches.
        compose.onAllNodesWithText(app.text(R.string.current_ride_lock_button).uppercase()).onLast().performSemanticsAction(SemanticsActions.OnClick)
        app.settle(compose, 8)
        app.idle(6)
    }

    /**
     * Set only by rideAndEnd; because it is lateinit, reading it before that call throws.
     */
    private lateinit var scenario: ActivityScenario<Activity>

    /** The activity the app started last, with the trip it names. */
    private fun startedTrip(): Pair<String?, String?> {
        // Robolectric records activity starts on the shadow instead of running them.
        // nextStartedActivity takes the oldest unread start, so a later call sees a later start or
        // null.
        var started: Intent? = null
        scenario.onActivity { started = shadowOf(it).nextStartedActivity }
        // Both halves are null when nothing was started, so a failed assertEquals prints a
        // readable pair.
        return started?.component?.className to started?.getStringExtra("tripId")
    }

    /**
     * single throws unless the backend holds exactly one trip, so these checks rely on the ride
     * just made being the only trip.
     */
    private fun trip() = app.backend.state("trips").single().asJsonObject

    /** Clickable elements that show no text of their own (icon buttons), in screen order. */
    private val iconOnly = hasClickAction() and SemanticsMatcher("shows no text") { it.config.getOrNull(SemanticsProperties.Text).isNullOrEmpty() }

    /**
     * The camera permission is granted up front through the application shadow, so the photo
     * screen opens without asking.
     */
    @Test
    fun `a vehicle that asks for a parking photo gets the photo of the parked vehicle`() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        // _photo_required on the vehicle makes ending the ride ask for a parking photo instead of
        // closing the trip.
        rideAndEnd { it.addProperty("_photo_required", true) }
        app.waitFor(compose, app.text(R.string.trip_end_needs_after_trip_photo_primary_button_text).uppercase())
        assertTrue("the ride stays open until the photo is sent", trip().get("active").asBoolean)

        compose.onNodeWithText(app.text(R.string.trip_end_needs_after_trip_photo_primary_button_text).uppercase()).performSemanticsAction(SemanticsActions.OnClick)
        app.settle(compose, 4)
        // Back, info, flash, shutter; once the frame is taken: back, info, discard, accept.
        val controls = { compose.onAllNodes(iconOnly and hasAnyAncestor(hasTestTag("AfterTripPhotoScreen"))) }
        // controls is a lambda, so each call queries the tree again. The first tap at index 3
        // takes the frame; after the row changes, the second tap at index 3 accepts it.
        controls()[3].performSemanticsAction(SemanticsActions.OnClick)
        app.settle(compose, 2)
        controls()[3].performSemanticsAction(SemanticsActions.OnClick)
        app.settle(compose, 4)

        // Exactly one upload is expected, tied to the ride's trip id and with a non-zero size from
        // the captured frame.
        val uploads = app.backend.state("uploads").map { it.asJsonObject }
        assertEquals(listOf(trip().get("id").asString), uploads.map { it.get("trip_id").asString })
        assertTrue(uploads.single().get("size").asInt > 0)
        assertEquals("the photo ends the ride", false, trip().get("active").asBoolean)
        // With the photo sent, the rider is taken to the trip.
        assertEquals(TripsActivity::class.java.name to trip().get("id").asString, startedTrip())
    }

    /**
     * No permission is granted here, so tapping the photo button makes the activity request the
     * camera.
     */
    @Test
    fun `a rider who refuses the camera is told how to allow it and no photo is sent`() {
        rideAndEnd { it.addProperty("_photo_required", true) }
        app.waitFor(compose, app.text(R.string.trip_end_needs_after_trip_photo_primary_button_text).uppercase())
        compose.onNodeWithText(app.text(R.string.trip_end_needs_after_trip_photo_primary_button_text).uppercase()).performSemanticsAction(SemanticsActions.OnClick)
        app.settle(compose, 4)

        // The rider answers the camera question with no.
        scenario.onActivity { activity ->
            val asked = shadowOf(activity).lastRequestedPermission
            // lastRequestedPermission holds the most recent request, and the camera must be among
            // its permissions.
            assertTrue(Manifest.permission.CAMERA in asked.requestedPermissions)
            // Robolectric does not answer permission requests by itself, so the test sends the
            // result back with every requested permission denied.
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        }
        app.waitFor(compose, app.text(R.string.general_camera_permission_denied_text))

        compose.onNodeWithText(app.text(R.string.general_camera_permission_denied_text)).assertExists()
        // A refused camera must leave the uploads collection empty.
        assertEquals(0, app.backend.state("uploads").size())
    }

    @Test
    fun `the trip summary shows the ride's total and takes the answer to its question`() {
        // Without the photo flag the ride closes at once and the summary with its feedback
        // question follows.
        rideAndEnd()
        app.waitFor(compose, app.text(R.string.trip_overview_feedback_unanswered_description))
        assertEquals(false, trip().get("active").asBoolean)
        compose.onNodeWithText(app.text(R.string.trip_end_total)).assertExists()
        compose.onNodeWithText(app.text(R.string.trip_overview_feedback_unanswered_description)).assertExists()

        // The thumbs-up is the first icon button of the summary.
        compose.onAllNodes(iconOnly and hasAnyAncestor(hasTestTag("TripDetailUiScreen")))[0].performSemanticsAction(SemanticsActions.OnClick)
        // Gives the answer time to reach the backend before it is read.
        app.settle(compose, 4)

        // single expects one feedback entry, linked to the trip and marked positive for the
        // thumbs-up.
        val feedback = app.backend.state("feedback").map { it.asJsonObject }.single()
        assertEquals(trip().get("id").asString, feedback.get("trip_id").asString)
        assertEquals(true, feedback.get("positive").asBoolean)
        // Once answered, the summary replaces the question with the answered title.
        compose.onNodeWithText(app.text(R.string.trip_overview_feedback_answered_title).uppercase()).assertExists()

        // The details button opens the trip with its receipt.
        compose.onNodeWithText(app.text(R.string.trip_end_cta)).performSemanticsAction(SemanticsActions.OnClick)
        app.settle(compose, 2)
        // The receipt opens in TripsActivity, with the trip's id in the tripId extra.
        assertEquals(TripsActivity::class.java.name to trip().get("id").asString, startedTrip())
    }
}
