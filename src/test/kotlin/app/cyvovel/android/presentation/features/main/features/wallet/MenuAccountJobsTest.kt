/*
 * Runs the whole app from the map's menu into the wallet's credits, its coins tab and coin
 * history, and the support hub. Each test opens the menu through the app rule, moves on by tapping
 * texts read from string resources and idles the app after each step. Some tests add records to
 * the test backend or to the support provider before they navigate. Screens the app hands off to
 * other activities are checked through the intents Robolectric records, after older recorded
 * intents are drained.
 */
package app.cyvovel.android.presentation.features.main.features.wallet

import android.app.Application
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import app.cyvovel.android.presentation.common.ext.formatPrice
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import zendesk.support.CreateRequest
import zendesk.support.Support
import zendesk.support.requestlist.RequestListActivity

/** The wallet's credit history and coins, and the support hub, from the map's menu. */
@RunWith(RobolectricTestRunner::class)
class MenuAccountJobsTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    /**
     * Taps the node showing the given string resource, then lets the app settle before the next
     * step.
     */
    private fun tap(id: Int) {
        compose.onNodeWithText(app.text(id)).performClick()
        app.idle()
    }

    @Test
    fun `ride credits show the wallet history with the user's credit`() {
        app.openMenu(compose)
        tap(R.string.menu_item_credits)
        // The section title is compared in upper case, as the screen shows it.
        compose.onNodeWithText(app.text(R.string.wallet_history_block_title).uppercase()).assertExists()
        // The credit is looked up in the price format the app itself uses, so the test does not
        // depend on the locale.
        compose.onNodeWithText(300.formatPrice()).assertExists()
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun `the coins tab shows the coin meter, the rider's coins and the coin reward`() {
        // Adds an unfulfilled coins discount whose settings are copied from the first promo code
        // with the type set to unlocks; deepCopy keeps the promo code's own settings unchanged.
        app.backend.withState { db ->
            db.getAsJsonArray("campaign_discounts").add(JsonObject().apply {
                addProperty("id", "discount-coins"); addProperty("_user_id", "u-anna"); addProperty("uses", 0)
                addProperty("valid_to", "2030-01-01T00:00:00.000000+0000"); addProperty("created_at", "2026-12-01T10:00:00.000000+0000")
                addProperty("source_type", "coins"); addProperty("fulfilled", false)
                add("settings", db.getAsJsonArray("promo_codes")[0].asJsonObject["settings"].deepCopy().apply { asJsonObject.addProperty("type", "unlocks") })
            })
        }
        app.openMenu(compose)
        compose.onNodeWithText(app.text(R.string.menu_promocodes)).performScrollTo().performClick()
        app.idle()
        compose.onNodeWithText(app.text(R.string.promo_coins_title).uppercase()).performClick()
        app.waitFor(compose, app.text(R.string.promo_coins_view_my_coins))
        // Only the text up to the slash is matched, so the rest of the meter's text does not enter
        // the check.
        compose.onNode(hasText("20/", substring = true)).assertExists()

        tap(R.string.promo_coins_view_my_coins)
        val history = app.text(R.string.coin_history_title).uppercase()
        app.waitFor(compose, history)
        compose.onNodeWithText(history).assertExists()
        // Going back must close the coin history, which the next assertion checks.
        Espresso.pressBack()
        app.idle()
        compose.onNodeWithText(history).assertDoesNotExist()

        // Several nodes may contain the unlock title, so the match is narrowed to a clickable one.
        compose.onNode(hasClickAction() and hasText(app.text(R.string.discount_unlock_title), substring = true)).performClick()
        app.idle()
        compose.onNodeWithText(app.text(R.string.coin_notification_reached_goal_title).uppercase()).assertExists()
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun `the coin history tells how long the rider's coins stay valid`() {
        app.openMenu(compose)
        // Gives the rider a past trip before the coins screens load.
        app.pastTrip()
        compose.onNodeWithText(app.text(R.string.menu_promocodes)).performScrollTo().performClick()
        app.idle()
        compose.onNodeWithText(app.text(R.string.promo_coins_title).uppercase()).performClick()
        app.waitFor(compose, app.text(R.string.promo_coins_view_my_coins))
        tap(R.string.promo_coins_view_my_coins)
        app.waitFor(compose, app.text(R.string.coin_history_title).uppercase())
        // The description has a placeholder filled in at run time, so only its fixed text before
        // the placeholder is matched.
        compose.onNode(hasText(app.text(R.string.promo_coins_description).substringBefore("%{"), substring = true)).assertExists()
    }

    @Test
    fun `the support hub opens the help-centre articles and the rider's requests`() {
        app.openMenu(compose)
        // Two support requests are created in the support SDK before the hub opens, so the rider
        // has requests to list.
        listOf("Helmet", "Invoice").forEach { subject ->
            Support.INSTANCE.provider()!!.requestProvider().createRequest(CreateRequest().apply { this.subject = subject }, null)
        }
        compose.onNodeWithText(app.text(R.string.menu_item_support)).performScrollTo().performClick()
        app.idle()
        val context = ApplicationProvider.getApplicationContext<Application>()
        // Drains the activities started while the hub opened, so the next recorded activity comes
        // from the following tap.
        generateSequence { shadowOf(context).nextStartedActivity }.toList()
        compose.onNodeWithText(app.text(R.string.support_item3)).performScrollTo().performClick()
        app.idle()
        // The help-centre item should start an activity whose data is the FAQ address from
        // resources.
        assertEquals(app.text(R.string.faq_url), shadowOf(context).nextStartedActivity?.dataString)

        tap(R.string.support_title_go_to_all_chats_title)
        // Going to all chats should start the support SDK's request list.
        assertEquals(RequestListActivity::class.java.name, shadowOf(context).nextStartedActivity?.component?.className)
    }
}
