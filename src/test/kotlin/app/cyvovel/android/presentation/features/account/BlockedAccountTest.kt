/*
 * Drives the running app as a rider whose account is flagged blocked, and checks the blocking
 * popup shown over the map. Each test first edits the backend state, then signs in, launches and
 * idles a few rounds. It then reads the screen through the Compose rule, and the activities the
 * app opened through Robolectric's shadow of the application context.
 */
package app.cyvovel.android.presentation.features.account

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A blocked rider sees the block over the map; with an open payment, opens its PDF and pays it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class BlockedAccountTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private val context get() = ApplicationProvider.getApplicationContext<Application>()
    private fun text(id: Int) = context.getString(id)

    /**
     * Fires the node's OnClick semantics action directly instead of injecting a touch. ignoreCase
     * also matches labels whose case differs from the resource string.
     */
    private fun press(id: Int) = compose.onNodeWithText(text(id), ignoreCase = true).performSemanticsAction(SemanticsActions.OnClick)

    /**
     * Robolectric queues the intents of started activities; each call removes and returns the
     * oldest one, or null once the queue is empty.
     */
    private fun nextOpened(): Intent? = shadowOf(context).nextStartedActivity

    @Test
    fun `a blocked rider sees the open payment, opens its PDF and its payment page`() {
        app.backend.withState { db ->
            db.getAsJsonArray("users").map { it.asJsonObject }.first { it["id"].asString == "u-anna" }.addProperty("blocked", true)
        }
        app.signIn()
        app.launch()
        app.idle(3)

        compose.onNodeWithText(text(R.string.open_invoice_blocked_title), ignoreCase = true).assertExists()
        // Empties that queue, so the reads below see only intents started by the presses that
        // follow.
        while (nextOpened() != null) Unit

        // Nothing of the map lies over the popup's buttons: its search bar stays hidden while the block shows.
        compose.onNodeWithText(text(R.string.map_destination_search_hint)).assertDoesNotExist()
        press(R.string.open_invoice_block_view_invoices)
        app.idle()
        // Pulls queued intents until one has data ending in ".pdf". generateSequence stops at the
        // first null, so firstOrNull gives null when no PDF was opened, and the next assertion
        // reports that.
        val pdf = generateSequence { nextOpened() }.firstOrNull { it.dataString?.endsWith(".pdf") == true }
        assertNotNull("no PDF opened", pdf)
        assertTrue(pdf!!.dataString, pdf.dataString!!.endsWith("sp-anna-1.pdf"))

        press(R.string.open_invoice_block_pay)
        app.idle()
        // single() throws unless the press left exactly one payment link in the backend state.
        val link = app.backend.state("payment_links").map { it.asJsonObject }.single()
        assertEquals("sp-anna-1", link["target_id"].asString)

        // With that payment made, the open invoice past its due date blocks the rider, with that date.
        app.backend.markPaid("sp-anna-1")
        // Relaunches so the app reads the block again, now that the payment is paid.
        app.launch()
        app.idle(3)
        compose.onNodeWithText("15 November 2026", substring = true).assertExists()
    }

    @Test
    fun `a blocked rider with nothing to pay sees the block without a payment`() {
        app.backend.withState { db ->
            db.getAsJsonArray("users").map { it.asJsonObject }.first { it["id"].asString == "u-anna" }.addProperty("blocked", true)
        }
        // With both payments marked paid there is nothing left to pay, so the pay button must be
        // absent.
        app.backend.markPaid("sp-anna-1")
        app.backend.markPaid("inv-anna-1")
        app.signIn()
        app.launch()
        app.idle(3)

        compose.onNodeWithText(text(R.string.open_invoice_blocked_title), ignoreCase = true).assertExists()
        compose.onNodeWithText(text(R.string.open_invoice_block_pay), ignoreCase = true).assertDoesNotExist()

        // Nothing of the map lies over its contact-support button: the footer with its search bar is hidden.
        app.waitFor(compose, text(R.string.account_blocked_contact_support_button))
        val searchBar = text(R.string.map_destination_search_hint)
        // Idles with a condition that holds once no node shows the search hint, since the footer
        // may still be up when the support button appears. The assertion after it fails if the
        // hint is still shown.
        app.idle(20) { compose.onAllNodesWithText(searchBar).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText(searchBar).assertDoesNotExist()
    }
}
