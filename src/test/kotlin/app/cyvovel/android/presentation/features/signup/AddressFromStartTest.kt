package app.cyvovel.android.presentation.features.signup

import android.app.Application
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import app.cyvovel.stubs.auth.StandInAuth
import com.google.gson.JsonObject
import com.mapbox.maps.MapView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The sign-up's address step looks a Dutch postcode and number up and saves the home address. */
@RunWith(RobolectricTestRunner::class)
class AddressFromStartTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private fun text(id: Int) = ApplicationProvider.getApplicationContext<Application>().getString(id)

    private fun shows(id: Int) =
        compose.onAllNodesWithText(text(id), substring = true, ignoreCase = true).fetchSemanticsNodes().isNotEmpty()

    private fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            app.idle(1)
            compose.waitForIdle()
        }
        assertTrue(what, condition())
    }

    private fun field(index: Int) = compose.onAllNodes(hasSetTextAction())[index]

    private fun profile() = app.backend.state("users").map { it.asJsonObject }.first { it.get("email").asString == "sem@example.com" }

    @Test
    fun `a Dutch postcode and number fill the street and city, and saving ends the sign-up on the map`() {
        // A new rider, signed in during the sign-up begun on the welcome screen, whose profile has no address yet.
        StandInAuth.addUser("sem@example.com", "Secret-1234")
        val scenario = app.launch()
        compose.waitForIdle()
        app.signIn("sem@example.com", "Secret-1234")
        app.openLink("check://signup/view?step=ADDRESS_SIGNUP")
        waitUntil("address step shown") { shows(R.string.signup_address_title) }
        waitUntil("form shown") { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size >= 2 }
        // Its payment method is set up: the address step keeps the home address with it.
        val id = profile().get("id").asString
        app.backend.withState { db ->
            db.getAsJsonArray("payment_profiles").add(JsonObject().apply {
                addProperty("id", "pp-sem"); addProperty("_user_id", id)
                addProperty("method", "ideal"); addProperty("type", "personal"); addProperty("status", "valid")
                addProperty("verified", true); addProperty("default", true)
            })
        }

        compose.onAllNodesWithText(text(R.string.signup_address_segment_nl), ignoreCase = true)[0].performClick()
        field(0).performTextInput("1011AB")
        field(1).performTextInput("2")
        // The looked-up street's city is shown under the fields.
        waitUntil("lookup shown") { compose.onAllNodesWithText("Havenstad", substring = true).fetchSemanticsNodes().isNotEmpty() }
        // A filled field's hint is gone (it shows only in the empty field, not as an error under it).
        assertFalse(shows(R.string.signup_payment_sepa_address_zipcode_placeholder))

        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and isEnabled()).onLast().performClick()
        waitUntil("address saved") { profile().has("_address") }
        val saved = profile().getAsJsonObject("_address")
        assertEquals("1011AB", saved.get("postcode").asString.replace(" ", ""))
        assertEquals("Havenkade", saved.get("street").asString)
        assertEquals("Havenstad", saved.get("city").asString)
        waitUntil("step closed") { !shows(R.string.signup_address_title) }
        // The signed-up rider goes on to the map, not back to the welcome screen.
        waitUntil("map shown") { var map = false; scenario.onActivity { map = app.views(it.window.decorView).any { v -> v is MapView } }; map }
        assertFalse(shows(R.string.welcome_signup_label))
    }
}
