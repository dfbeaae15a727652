package app.cyvovel.android.presentation.features.ride

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.File
import java.time.Instant
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Before a car ride the rider reports a damage in three steps; a rider without a risk check asks for one from the car's panel; during the ride the rider rates the car's cleanliness. */
@RunWith(RobolectricTestRunner::class)
class CarChecksTest {

    /**
     * The app rule is the outer rule of the chain below, so it is in place before the compose rule
     * starts.
     */
    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    /**
     * A getter, so the application context is looked up at each use instead of when the test
     * object is built.
     */
    private val context get() = ApplicationProvider.getApplicationContext<Application>()
    /** Anna stands by car v-c1 with a verified driving licence and the given risk state. */
    private fun byTheCar(riskState: String?, reserved: Boolean) {
        // Sets the device location before the app launches.
        app.standAt(52.355, 4.87)
        app.verifiedDocument()
        app.backend.withState { db ->
            val user = db.getAsJsonArray("users").map { it.asJsonObject }.first { it.get("email").asString == "anna@example.com" }
            // The seeded user's id links the reservation to that user through both _user_id and
            // customer_id.
            val userId = user.get("id").asString
            // Gson writes a null riskState as a JSON null instead of dropping the key; this is how
            // the no-risk-check test shows a rider without a check.
            user.getAsJsonObject("_risk").addProperty("state", riskState)
            if (reserved) {
                // Creates the reservations array when the seed has none, so the add below always
                // has a target.
                val reservations = db.getAsJsonArray("reservations") ?: JsonArray().also { db.add("reservations", it) }
                reservations.add(JsonObject().apply {
                    addProperty("id", "res-car"); addProperty("_user_id", userId); addProperty("customer_id", userId)
                    addProperty("vehicle_id", "v-c1"); addProperty("status", "active"); addProperty("canceled", false)
                    // The reservation expires 900 seconds from now, so it stays active for the
                    // length of the test.
                    addProperty("expiration", Instant.now().plusSeconds(900).toString())
                })
            }
        }
        // The state is seeded before sign-in and launch, so the first screens already load it.
        app.signIn()
        scenario = app.launch()
        app.settle(compose, 2)
        app.openLink("check://scooter/v-c1")
    }

    /**
     * Set by byTheCar and used by reportScratchAtFront to hand the gallery result to the activity.
     */
    private lateinit var scenario: ActivityScenario<Activity>

    /** From the car's panel: a scratch at the front, with a photo picked from the gallery. */
    private fun reportScratchAtFront() {
        // low_risk with a reservation puts the panel in the state that offers the damage review.
        byTheCar("low_risk", reserved = true)
        app.waitFor(compose, app.text(R.string.vehicle_detail_review_damages))
        compose.onNodeWithText(app.text(R.string.vehicle_detail_review_damages)).performSemanticsAction(SemanticsActions.OnClick)
        app.settle(compose, 4)

        // Step one picks the place and step two the kind, and each step is confirmed with its own
        // next button.
        compose.onNodeWithText(app.text(R.string.damage_spot_front)).performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText(app.text(R.string.common_button_next)).performSemanticsAction(SemanticsActions.OnClick)
        app.settle(compose, 2)
        compose.onNodeWithText(app.text(R.string.damage_type_scratch)).performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText(app.text(R.string.next_cta)).performSemanticsAction(SemanticsActions.OnClick)
        app.settle(compose, 4)

        // The photo comes from the gallery, as the rider picks it there.
        val photo = File(context.cacheDir, "damage.jpg").apply {
            // Writes a real 64 by 48 red JPEG into the cache, so the picked Uri points to a
            // readable file with content to upload.
            outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        // Uppercased with Locale.ROOT, so the match does not depend on the device locale.
        compose.onNodeWithText(app.text(R.string.damage_report_new_picture_add_btn).uppercase(Locale.ROOT)).performSemanticsAction(SemanticsActions.OnClick)
        // Lets the tap start the picker before the shadow is asked for that start.
        compose.waitForIdle()
        scenario.onActivity { activity ->
            val picker = shadowOf(activity).nextStartedActivityForResult
            // Robolectric does not run a gallery. receiveResult returns the picker intent with
            // RESULT_OK and the file Uri as data, the same way a chosen photo would come back.
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        }
        app.settle(compose, 2)
        // The finish label carries a trailing check mark, so the text match must include it.
        compose.onNodeWithText(app.text(R.string.general_finish) + " ✓").performSemanticsAction(SemanticsActions.OnClick)
        app.settle(compose, 4)
    }

    @Test
    fun `a damage found before the ride is reported with its place, kind and photo`() {
        reportScratchAtFront()

        // single expects exactly one damage, linked to v-c1 with the chosen kind and place.
        val damage = app.backend.state("damages").map { it.asJsonObject }.single()
        assertEquals("v-c1" to ("scratch" to "front"), damage.get("_vehicle_id").asString to (damage.get("category").asString to damage.get("position").asString))
        assertTrue("photo sent", !damage.get("image_url").isJsonNull)
        compose.onNodeWithText(app.text(R.string.report_issue_confirmation_description)).assertExists()
    }

    @Test
    fun `reporting another damage leaves the sent report and goes back to the car`() {
        reportScratchAtFront()
        compose.onNodeWithText(app.text(R.string.report_issue_confirmation_report_another)).performSemanticsAction(SemanticsActions.OnClick)
        // Back on the panel, the confirmation is gone and the report already sent stays as the
        // only damage.
        app.waitFor(compose, app.text(R.string.vehicle_detail_review_damages))

        compose.onNodeWithText(app.text(R.string.report_issue_confirmation_description)).assertDoesNotExist()
        compose.onNodeWithText(app.text(R.string.vehicle_detail_review_damages)).assertExists()
        assertEquals(1, app.backend.state("damages").size())
    }

    @Test
    fun `closing the damage report on its first step returns to the car without reporting`() {
        byTheCar("low_risk", reserved = true)
        app.waitFor(compose, app.text(R.string.vehicle_detail_review_damages))
        compose.onNodeWithText(app.text(R.string.vehicle_detail_review_damages)).performSemanticsAction(SemanticsActions.OnClick)
        app.waitFor(compose, app.text(R.string.damage_spot_front))

        // The close icon is the first control without text, at the top left.
        compose.onAllNodes(hasClickAction() and SemanticsMatcher("shows no text") { it.config.getOrNull(SemanticsProperties.Text).isNullOrEmpty() })[0]
            .performSemanticsAction(SemanticsActions.OnClick)
        // Closing on the first step sends nothing, so the damages collection stays empty.
        app.waitFor(compose, app.text(R.string.vehicle_detail_review_damages))

        compose.onNodeWithText(app.text(R.string.damage_spot_front)).assertDoesNotExist()
        compose.onNodeWithText(app.text(R.string.vehicle_detail_review_damages)).assertExists()
        assertEquals(0, app.backend.state("damages").size())
    }

    @Test
    fun `a rider without a risk check asks for it from the car's panel and sees it pending`() {
        // A null risk state with no reservation makes the panel offer the risk-check button.
        byTheCar(null, reserved = false)
        app.waitFor(compose, app.text(R.string.vehicle_detail_state_no_risk_profile_button))
        compose.onNodeWithText(app.text(R.string.vehicle_detail_state_no_risk_profile_button)).performSemanticsAction(SemanticsActions.OnClick)
        app.settle(compose, 4)

        val user = app.backend.state("users").map { it.asJsonObject }.first { it.get("email").asString == "anna@example.com" }
        // The request is stored in the user's _risk state, which becomes pending.
        assertEquals("pending", user.getAsJsonObject("_risk").get("state").asString)
        compose.onNodeWithText(app.text(R.string.vehicle_detail_state_no_risk_profile_pending)).assertExists()
    }

    @Test
    fun `a rider whose risk check is under review sees it pending when the car's panel opens`() {
        // Seeded as pending, the panel shows the pending text as it opens and no request button.
        byTheCar("pending", reserved = false)
        app.waitFor(compose, app.text(R.string.vehicle_detail_state_no_risk_profile_pending))

        compose.onNodeWithText(app.text(R.string.vehicle_detail_state_no_risk_profile_pending)).assertExists()
        compose.onNodeWithText(app.text(R.string.vehicle_detail_state_no_risk_profile_button)).assertDoesNotExist()
    }

    @Test
    fun `during a car ride the rider rates the car's cleanliness`() {
        // No reservation or document is seeded; an active car trip is written straight into the
        // backend, so the app opens on the ride.
        app.standAt(52.355, 4.87)
        app.backend.withState { db ->
            val user = db.getAsJsonArray("users").map { it.asJsonObject }.first { it.get("email").asString == "anna@example.com" }
            val userId = user.get("id").asString
            // Creates the trips array when the seed has none.
            val trips = db.getAsJsonArray("trips") ?: JsonArray().also { db.add("trips", it) }
            trips.add(JsonObject().apply {
                addProperty("id", "trip-car"); addProperty("_user_id", userId); addProperty("user_id", userId); addProperty("customer_id", userId)
                addProperty("vehicle_id", "v-c1"); addProperty("license_plate", "HC-301-X"); addProperty("vehicle_type", "car")
                addProperty("modality_type", "car"); addProperty("city_id", "havenstad"); addProperty("active", true); addProperty("status", "active")
                // The trip started 300 seconds ago, so it is already running when the app loads.
                addProperty("start_time", Instant.now().minusSeconds(300).toString()); addProperty("costs", 0); addProperty("source", "app")
                add("park_actions", JsonArray()); add("discounts", JsonArray()); addProperty("is_parked", false)
            })
        }
        app.signIn()
        app.launch()
        // The 😍 emoji is the positive cleanliness answer tapped here.
        app.waitFor(compose, "😍")
        compose.onNodeWithText("😍").performSemanticsAction(SemanticsActions.OnClick)
        app.settle(compose, 4)

        val review = app.backend.state("reviews").map { it.asJsonObject }.single()
        // Each field is read with asString, so the boolean positive is compared as the text
        // "true".
        assertEquals(listOf("cleanliness", "v-c1", "trip-car", "true"), listOf("_kind", "vehicle_id", "trip_id", "positive").map { review.get(it).asString })
    }
}
