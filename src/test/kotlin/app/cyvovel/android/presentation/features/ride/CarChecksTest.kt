package app.cyvovel.android.presentation.features.ride

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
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

/** J22, J38, J21: before a car ride the rider reports a damage in three steps; a rider without a risk check asks for one from the car's panel; during the ride the rider rates the car's cleanliness. */
@RunWith(RobolectricTestRunner::class)
class CarChecksTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private val context get() = ApplicationProvider.getApplicationContext<Application>()
    private fun text(id: Int) = context.getString(id)

    /** Waits until [shown] is on the screen (at most 20 seconds). */
    private fun waitFor(shown: String) =
        app.idle(20) { runCatching { compose.onAllNodesWithText(shown).fetchSemanticsNodes().isNotEmpty() }.getOrDefault(false) }

    private fun settle(seconds: Long = 4) {
        compose.waitForIdle(); app.idle(seconds); compose.waitForIdle()
    }

    /** Anna stands by car v-c1 with a verified driving licence and the given risk state. */
    private fun byTheCar(riskState: String?, reserved: Boolean) {
        app.standAt(52.355, 4.87)
        app.backend.withState { db ->
            val user = db.getAsJsonArray("users").map { it.asJsonObject }.first { it.get("email").asString == "anna@example.com" }
            val userId = user.get("id").asString
            user.getAsJsonObject("_risk").addProperty("state", riskState)
            val documents = db.getAsJsonArray("documents") ?: JsonArray().also { db.add("documents", it) }
            documents.add(JsonObject().apply {
                addProperty("id", "doc-licence"); addProperty("_user_id", userId)
                addProperty("document_type", "driving_licence"); addProperty("status", "verified"); addProperty("is_clear", true)
                addProperty("mature_b_licence", true)
            })
            if (reserved) {
                val reservations = db.getAsJsonArray("reservations") ?: JsonArray().also { db.add("reservations", it) }
                reservations.add(JsonObject().apply {
                    addProperty("id", "res-car"); addProperty("_user_id", userId); addProperty("customer_id", userId)
                    addProperty("vehicle_id", "v-c1"); addProperty("status", "active"); addProperty("canceled", false)
                    addProperty("expiration", Instant.now().plusSeconds(900).toString())
                })
            }
        }
        app.signIn()
        scenario = app.launch()
        settle(2)
        app.openLink("check://scooter/v-c1")
    }

    private lateinit var scenario: ActivityScenario<Activity>

    @Test
    fun `a damage found before the ride is reported with its place, kind and photo`() {
        byTheCar("low_risk", reserved = true)
        waitFor(text(R.string.vehicle_detail_review_damages))
        compose.onNodeWithText(text(R.string.vehicle_detail_review_damages)).performSemanticsAction(SemanticsActions.OnClick)
        settle()

        compose.onNodeWithText(text(R.string.damage_spot_front)).performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText("common_button_next").performSemanticsAction(SemanticsActions.OnClick)
        settle(2)
        compose.onNodeWithText(text(R.string.damage_type_scratch)).performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText("next_cta").performSemanticsAction(SemanticsActions.OnClick)
        settle()

        // The photo comes from the gallery, as the rider picks it there.
        val photo = File(context.cacheDir, "damage.jpg").apply {
            outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        compose.onNodeWithText(text(R.string.damage_report_new_picture_add_btn).uppercase(Locale.ROOT)).performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
        scenario.onActivity { activity ->
            val picker = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        }
        settle(2)
        compose.onNodeWithText(text(R.string.general_finish) + " ✓").performSemanticsAction(SemanticsActions.OnClick)
        settle()

        val damage = app.backend.state("damages").map { it.asJsonObject }.single()
        assertEquals("v-c1" to ("scratch" to "front"), damage.get("_vehicle_id").asString to (damage.get("category").asString to damage.get("position").asString))
        assertTrue("photo sent", !damage.get("image_url").isJsonNull)
        compose.onNodeWithText(text(R.string.report_issue_confirmation_description)).assertExists()
    }

    @Test
    fun `a rider without a risk check asks for it from the car's panel and sees it pending`() {
        byTheCar(null, reserved = false)
        waitFor(text(R.string.vehicle_detail_state_no_risk_profile_button))
        compose.onNodeWithText(text(R.string.vehicle_detail_state_no_risk_profile_button)).performSemanticsAction(SemanticsActions.OnClick)
        settle()

        val user = app.backend.state("users").map { it.asJsonObject }.first { it.get("email").asString == "anna@example.com" }
        assertEquals("pending", user.getAsJsonObject("_risk").get("state").asString)
        compose.onNodeWithText(text(R.string.vehicle_detail_state_no_risk_profile_pending)).assertExists()
    }

    @Test
    fun `during a car ride the rider rates the car's cleanliness`() {
        app.standAt(52.355, 4.87)
        app.backend.withState { db ->
            val user = db.getAsJsonArray("users").map { it.asJsonObject }.first { it.get("email").asString == "anna@example.com" }
            val userId = user.get("id").asString
            val trips = db.getAsJsonArray("trips") ?: JsonArray().also { db.add("trips", it) }
            trips.add(JsonObject().apply {
                addProperty("id", "trip-car"); addProperty("_user_id", userId); addProperty("user_id", userId); addProperty("customer_id", userId)
                addProperty("vehicle_id", "v-c1"); addProperty("license_plate", "HC-301-X"); addProperty("vehicle_type", "car")
                addProperty("modality_type", "car"); addProperty("city_id", "havenstad"); addProperty("active", true); addProperty("status", "active")
                addProperty("start_time", Instant.now().minusSeconds(300).toString()); addProperty("costs", 0); addProperty("source", "app")
                add("park_actions", JsonArray()); add("discounts", JsonArray()); addProperty("is_parked", false)
            })
        }
        app.signIn()
        app.launch()
        waitFor("😍")
        compose.onNodeWithText("😍").performSemanticsAction(SemanticsActions.OnClick)
        settle()

        val review = app.backend.state("reviews").map { it.asJsonObject }.single()
        assertEquals(listOf("cleanliness", "v-c1", "trip-car", "true"), listOf("_kind", "vehicle_id", "trip_id", "positive").map { review.get(it).asString })
    }
}
