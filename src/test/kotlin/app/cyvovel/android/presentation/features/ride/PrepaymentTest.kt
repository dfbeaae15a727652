package app.cyvovel.android.presentation.features.ride

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J27: a rider who must top up first pays the prepayment, and the car is reserved once the payment is done. */
/** A phone-sized screen, so the step cards fit as on a device. */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class PrepaymentTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private fun text(id: Int) = ApplicationProvider.getApplicationContext<Application>().getString(id)

    private fun settle(seconds: Long = 3) {
        compose.waitForIdle(); app.idle(seconds); compose.waitForIdle()
    }

    /** A licensed medium-risk rider, who tops up 20 euros before the first ride. */
    private fun riderWhoMustPrepay() = app.backend.withState { db ->
        db.getAsJsonArray("users").map { it.asJsonObject }.first { it.get("id").asString == "u-anna" }
            .getAsJsonObject("_risk").apply { addProperty("state", "medium_risk"); addProperty("amount", 2000); addProperty("completed_prepayment", false) }
        val documents = db.getAsJsonArray("documents") ?: JsonArray().also { db.add("documents", it) }
        documents.add(JsonObject().apply {
            addProperty("id", "doc-licence"); addProperty("_user_id", "u-anna")
            addProperty("document_type", "driving_licence"); addProperty("status", "verified")
            addProperty("is_clear", true); addProperty("mature_b_licence", true)
        })
    }

    @Test
    fun `the pass waits for the top-up, and the paid top-up reserves the car`() {
        app.standAt(52.3551, 4.8701)
        riderWhoMustPrepay()
        app.signIn()
        app.launch()
        settle(2)
        app.openLink("check://scooter/v-c1")
        settle()
        compose.onNodeWithText(text(R.string.vehicle_detail_reserve)).performClick()
        settle()
        compose.onNodeWithText("Car 3 hours", substring = true, ignoreCase = true).performClick()
        settle(2)
        compose.onNodeWithText(text(R.string.select_package_payment_button), ignoreCase = true).performClick()
        settle(4)

        // The payment page is open; nothing is paid and nothing reserved yet.
        val prepayment = app.backend.state("prepayments").single().asJsonObject
        assertEquals(2000, prepayment.get("amount").asInt)
        assertEquals("open", prepayment.get("status").asString)
        assertTrue(app.backend.state("reservations").isEmpty)

        // The rider pays, and the payment page sends them back into the app.
        app.backend.markPaid(prepayment.get("id").asString)
        app.openLink("check://payment-transactions/${prepayment.get("id").asString}/verify?transactionType=package_prepayment", 6)
        settle(4)

        val reservations = app.backend.state("reservations").map { it.asJsonObject }
        assertEquals(listOf("v-c1" to "pkg-car-3h"), reservations.map { it.get("vehicle_id").asString to it.get("package_type_id").asString })
    }
}
