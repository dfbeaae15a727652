package app.cyvovel.android.presentation.features.ride

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A rider who must top up first pays the prepayment, and the car is reserved once the payment is done. */
/** A phone-sized screen, so the step cards fit as on a device. */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class PrepaymentTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    /** A licensed medium-risk rider, who tops up 20 euros before the first ride. */
    private fun riderWhoMustPrepay() {
        app.verifiedDocument()
        app.backend.withState { db ->
            db.getAsJsonArray("users").map { it.asJsonObject }.first { it.get("id").asString == "u-anna" }
                .getAsJsonObject("_risk").apply { addProperty("state", "medium_risk"); addProperty("amount", 2000); addProperty("completed_prepayment", false) }
        }
    }

    @Test
    fun `the pass waits for the top-up, and the paid top-up reserves the car`() {
        app.standAt(52.3551, 4.8701)
        riderWhoMustPrepay()
        app.openVehicle(compose, "v-c1")
        compose.onNodeWithText(app.text(R.string.vehicle_detail_reserve)).performClick()
        app.settle(compose)
        compose.onNodeWithText("Car 3 hours", substring = true, ignoreCase = true).performClick()
        app.settle(compose, 2)
        compose.onNodeWithText(app.text(R.string.select_package_payment_button), ignoreCase = true).performClick()
        app.settle(compose, 4)

        // The payment page is open; nothing is paid and nothing reserved yet.
        val prepayment = app.backend.state("prepayments").single().asJsonObject
        assertEquals(2000, prepayment.get("amount").asInt)
        assertEquals("open", prepayment.get("status").asString)
        assertTrue(app.backend.state("reservations").isEmpty)

        // The rider pays, and the payment page sends them back into the app.
        app.backend.markPaid(prepayment.get("id").asString)
        app.openLink("check://payment-transactions/${prepayment.get("id").asString}/verify?transactionType=package_prepayment", 6)
        app.settle(compose, 4)

        val reservations = app.backend.state("reservations").map { it.asJsonObject }
        assertEquals(listOf("v-c1" to "pkg-car-3h"), reservations.map { it.get("vehicle_id").asString to it.get("package_type_id").asString })
    }
}
