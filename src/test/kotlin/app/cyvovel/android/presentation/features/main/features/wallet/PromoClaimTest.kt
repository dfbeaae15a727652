/*
 * Runs the whole app into the wallet's promos tab to check which promo-code discounts it lists and
 * how claiming a code behaves. Discounts can be seeded into the test backend first, shaped from
 * the WELCOME5 promo code. The redeem helper types a code into the claim form and submits it.
 * Results are read from the screen, from the backend's stored discounts and, for tracking, from
 * the Braze log lines Robolectric captures.
 */
package app.cyvovel.android.presentation.features.main.features.wallet

import android.app.Application
import android.util.Log
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import com.braze.support.BrazeLogger
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.robolectric.annotation.Config
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** Promo codes are claimed from the wallet's promos tab, which the menu opens. */
@RunWith(RobolectricTestRunner::class)
class PromoClaimTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    /**
     * Reads a string resource as it is, unlike the app rule's text helper used in other tests.
     */
    private fun text(id: Int) = ApplicationProvider.getApplicationContext<Application>().getString(id)

    /**
     * The field is cleared before typing, so a code left from an earlier attempt does not join the
     * new one.
     */
    private fun redeem(code: String) {
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput(code)
        // Several nodes may carry the redeem title, so the first clickable one is taken.
        compose.onAllNodes(hasText(text(R.string.promo_redeem_title).uppercase()) and hasClickAction())[0].performClick()
        app.idle()
    }

    /** A discount the user claimed before, as the backend keeps it. */
    private fun seedClaimedDiscount(used: Boolean = false) = app.backend.withState { db ->
        val code = db.getAsJsonArray("promo_codes").map { it.asJsonObject }.first { it["gist"].asString == "WELCOME5" }
        // The id ends with the used flag, as in discount-seededfalse and discount-seededtrue, so
        // seeding once with each flag gives two distinct discounts.
        db.getAsJsonArray("campaign_discounts").add(JsonObject().apply {
            addProperty("id", "discount-seeded$used"); addProperty("_user_id", "u-anna"); addProperty("uses", 0)
            addProperty("valid_to", code["valid_to"].asString); addProperty("created_at", "2026-12-01T10:00:00.000000+0000")
            // The used flag becomes the discount's fulfilled field, which is what sets the two
            // seeded discounts apart.
            addProperty("source_type", "promocode"); addProperty("fulfilled", used)
            // Copied deeply, so the seeded discount never shares JSON objects with the promo code.
            add("settings", code["settings"].deepCopy())
            add("code", JsonObject().apply {
                // The nested code shows one claim out of a hundred allowed.
                addProperty("id", code["id"].asString); addProperty("gist", "WELCOME5"); addProperty("claims", 1); addProperty("max_claims", 100)
            })
        })
    }

    /**
     * Opens the promos tab from the menu and gives the app five idle rounds to load it.
     */
    private fun openPromos() {
        app.openMenu(compose)
        compose.onNodeWithText(text(R.string.menu_promocodes)).performScrollTo().performClick()
        app.idle(5)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun `the promos tab lists the active discount apart from the used one`() {
        // One unused and one used discount from the same code, so the tab has something for both
        // headers.
        seedClaimedDiscount()
        seedClaimedDiscount(used = true)
        openPromos()
        app.waitFor(compose, text(R.string.promo_available_header))
        compose.onNodeWithText(text(R.string.promo_available_header).uppercase()).assertExists()
        compose.onNodeWithText(text(R.string.promo_used_header).uppercase()).assertExists()
        // Also expects the expired label among the listed discounts.
        compose.onNodeWithText(text(R.string.promo_expired_label).uppercase()).assertExists()
    }

    @Test
    fun `a promo code is claimed from the wallet, an unknown one is refused`() {
        // A rider without promos: the empty tab's redeem row opens the claim form.
        openPromos()
        compose.onNodeWithText(text(R.string.promo_empty_description)).assertExists()
        // The small test screen puts the wallet's balance panel over the row, so its click action is run directly.
        compose.onNodeWithText(text(R.string.promo_redeem_button)).performSemanticsAction(SemanticsActions.OnClick)
        app.idle()

        // An unknown code fails with the general error message.
        redeem("NOPE")
        // The unknown code is refused and the form stays for another try.
        compose.onNode(hasSetTextAction()).assertExists()
        compose.onNodeWithText(text(R.string.general_error_message_failure)).assertExists()
        // A code the backend refuses for a reason shows that reason instead.
        redeem("SUMMER20")
        // This code is refused with the expired message rather than the general one.
        compose.onNodeWithText(text(R.string.code_expired)).assertExists()
        // Neither refused code may leave a discount in the backend.
        assertEquals(0, app.backend.state("campaign_discounts").size())

        redeem("HALFMOPED")
        val claimed = app.backend.state("campaign_discounts").map { it.asJsonObject["code"].asJsonObject["gist"].asString }
        // Exactly one discount is stored, for the accepted code alone.
        assertEquals(listOf("HALFMOPED"), claimed)
    }

    @Test
    fun `the claim form tracks its own screen and redeem events`() {
        openPromos()
        // Braze takes the events that the remote config lists, and its verbose log names each one.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("brazeAllowedEventKeys" to "[\"promocodes_collect_screen\",\"promocodes_collect_CTA\"]"))
        // Verbose Braze logging is what writes each custom event name into the captured log.
        BrazeLogger.logLevel = Log.VERBOSE
        compose.onNodeWithText(text(R.string.promo_redeem_button)).performSemanticsAction(SemanticsActions.OnClick)
        app.idle()
        redeem("HALFMOPED")
        // Pulls the event name out of each captured log line that reports a custom event; the list
        // keeps log order, so the assertion also checks that the screen event comes before the
        // redeem event.
        val events = ShadowLog.getLogs().mapNotNull { Regex("Logging custom event (\\S+)").find(it.msg)?.groupValues?.get(1) }
        assertEquals(listOf("promocodes_collect_screen", "promocodes_collect_CTA"), events)
    }
}
