/*
 * Checks the map's coin meter and the pop-ups that incoming push messages raise over the map, with
 * Robolectric and Compose. Each test signs in and launches the main screen. It then either reads
 * the classic coin counter view or hands a RemoteMessage straight to the messaging service through
 * push. The RunningApp rule is the outer link of the rule chain, so it is applied before the
 * Compose rule and released after it. Dialog checks match on resource strings, so they follow the
 * app's translations rather than fixed English text.
 */
package app.cyvovel.android.presentation.features.main.shell

import android.app.Application
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import app.cyvovel.android.presentation.common.fcm.FirebaseMessagingServiceImpl
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The map's coin meter shows the rider's coins; a loyalty push message pops up its coin dialog over
 * the map, and its button closes it; a plain message shows its text until it is closed.
 */
@RunWith(RobolectricTestRunner::class)
class LoyaltyPopupTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private fun text(id: Int) = ApplicationProvider.getApplicationContext<Application>().getString(id)

    /**
     * Runs three rounds of Compose idling followed by app.idle, so that work started in one round
     * can settle in the next before anything is read.
     */
    private fun settle() {
        repeat(3) { compose.waitForIdle(); app.idle(1) }
    }

    /** A push message that carries a loyalty [event] (none: a plain message), as the messaging service receives it. */
    private fun push(event: String?) {
        // The message id is the event name, or "plain" when there is none, so each push in a test
        // gets a distinct id. The event key is added only when an event is given, so push(null)
        // sends a message with no event field at all.
        Robolectric.setupService(FirebaseMessagingServiceImpl::class.java).onMessageReceived(
            RemoteMessage.Builder("rider@push")
                .setMessageId(event ?: "plain")
                .addData("title", "Coins")
                .addData("message", "News about your coins")
                .apply { event?.let { addData("event", it) } }
                .build(),
        )
        settle()
    }

    /**
     * True when at least one node contains the resource text as a case-insensitive substring.
     * Unlike onNodeWithText, it fails neither on zero matches nor on several, so it can also be
     * used to check that something is absent.
     */
    private fun shown(id: Int) =
        compose.onAllNodesWithText(text(id), substring = true, ignoreCase = true).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun `the coin meter shows the coins, and a coin expiry message shows its pop-up until it is confirmed`() {
        app.signIn()
        val scenario = app.launch()
        settle()
        // The meter is a classic view read by id, not a Compose node. A missing view or text turns
        // into null, which fails the equality instead of throwing.
        scenario.onActivity { assertEquals("20", it.findViewById<TextView>(R.id.progress_coin_value)?.text?.toString()) }

        push("loyalty_coin_expiry_reminder")

        compose.onNodeWithText(text(R.string.coin_notification_expire_title), substring = true, ignoreCase = true).assertExists()
        compose.onNodeWithText(text(R.string.coin_notification_confirm), substring = true, ignoreCase = true).performClick()
        settle()
        // The pop-up title must be gone after the confirm button is tapped and the screen has
        // settled.
        check(!shown(R.string.coin_notification_expire_title)) { "pop-up still shown" }
    }

    @Test
    fun `a rider with no coins left after a ride sees the map with an empty coin meter`() {
        app.signIn()
        app.pastTrip()
        // The coins collection is replaced by an empty JSON array before launch, so the meter is
        // expected to read "0".
        app.backend.withState { db -> db.add("coins", JsonArray()) }
        val scenario = app.launch()
        settle()
        scenario.onActivity { assertEquals("0", it.findViewById<TextView>(R.id.progress_coin_value)?.text?.toString()) }
    }

    @Test
    fun `a plain message shows its text until it is closed, and a later pop-up still shows`() {
        app.signIn()
        app.launch()
        settle()

        push(null)
        // Tapping the plain message's text closes it. The second push afterwards checks that a
        // closed plain message does not stop a later loyalty pop-up.
        compose.onNodeWithText("News about your coins").performClick()
        settle()
        check(compose.onAllNodesWithText("News about your coins").fetchSemanticsNodes().isEmpty()) { "message still shown" }

        push("loyalty_coin_expiry_reminder")
        check(shown(R.string.coin_notification_expire_title)) { "no pop-up after the message" }
    }

    @Test
    fun `a reward message celebrates the reached goal until it is closed`() {
        app.signIn()
        app.launch()
        settle()
        push("loyalty_reward_assigned")

        check(shown(R.string.coin_notification_reached_goal_title)) { "no reward pop-up" }
        // The reward pop-up closes through the shared OK label, not through a loyalty-specific
        // button.
        compose.onNodeWithText(text(R.string.common_ok), substring = true, ignoreCase = true).performClick()
        settle()
        check(!shown(R.string.coin_notification_reached_goal_title)) { "reward pop-up still shown" }
    }
}
