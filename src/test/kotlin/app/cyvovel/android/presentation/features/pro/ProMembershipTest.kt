/*
 * Drives the Pro flows from the side menu against the test backend's memberships collection. It
 * covers a new member starting a trial, a former member starting the monthly plan, and an active
 * member cancelling and renewing. Each step taps a label through tap, and outcomes are read back
 * from the backend state rather than from the screen. The screen-size qualifier gives the Compose
 * screens a fixed phone-sized window.
 */
package app.cyvovel.android.presentation.features.pro

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Pro membership from the menu's Pro item: the benefits and a start for a new member, the overview, cancel and renew for a member. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ProMembershipTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private fun tap(label: String) {
        val nodes = compose.onAllNodesWithText(label, ignoreCase = true)
        // The menu's Pro item shows once the membership is known, which takes a call to the backend.
        compose.waitUntil(10_000) { nodes.fetchSemanticsNodes().isNotEmpty() }
        val count = nodes.fetchSemanticsNodes().size
        // Taps the last matching node, since one label can match several nodes. runCatching lets
        // performScrollTo fail quietly for nodes outside a scrollable container, and the click
        // goes ahead anyway.
        nodes[count - 1].apply { runCatching { performScrollTo() } }.performClick()
        app.idle()
    }

    /** A monthly membership of the rider, as the backend keeps it. */
    private fun membership(active: Boolean, canceledAt: String?) = JsonObject().apply {
        // Field names follow the backend's JSON. canceled_at is written as JSON null when no
        // cancellation time is given.
        addProperty("id", "member-anna"); addProperty("_user_id", "u-anna"); addProperty("active", active)
        addProperty("created_at", "2026-01-01T10:00:00.000000+0000"); addProperty("active_to", "2027-01-01T10:00:00.000000+0000")
        addProperty("amount", 499); add("canceled_at", canceledAt?.let { com.google.gson.JsonPrimitive(it) } ?: JsonNull.INSTANCE)
        addProperty("lifetime_savings", 0); addProperty("recurrence", "monthly")
    }

    /**
     * Reads the memberships collection back from the backend after each flow.
     */
    private fun memberships() = app.backend.state("memberships").map { it.asJsonObject }

    @Test
    fun `a new member sees the benefits and starts the free trial week with the active card`() {
        app.openMenu(compose)
        tap(app.text(R.string.menu_item_getpro))
        compose.onNodeWithText(app.text(R.string.get_pro_title).uppercase()).assertExists()
        tap(app.text(R.string.get_pro_start_trial_confirm_button))
        // The same confirm label is tapped twice in a row, once for each of the two steps that
        // show it.
        tap(app.text(R.string.get_pro_start_trial_confirm_button))
        // The title's firstname placeholder is filled in with the signed-in user's first name
        // before matching.
        compose.onNodeWithText(app.text(R.string.get_pro_confirmation_title).replace("%{firstname}", "Anna"), substring = true, ignoreCase = true).assertExists()

        // single fails if the flow created no membership or more than one.
        val membership = memberships().single()
        assertEquals("free_trial_week", membership["recurrence"].asString)
        // Nothing is paid until the backend says so: the membership is not active yet.
        assertFalse(membership["active"].asBoolean)
    }

    @Test
    fun `a former member gets no second trial and starts the monthly plan`() {
        // An inactive, cancelled membership is seeded first, so the flow offers the paid start
        // instead of a trial.
        app.backend.withState { db ->
            db.getAsJsonArray("memberships").add(membership(active = false, canceledAt = "2026-02-01T10:00:00.000000+0000"))
        }
        app.openMenu(compose)
        tap(app.text(R.string.menu_item_getpro))
        tap(app.text(R.string.get_pro_start_pro_button))
        tap(app.text(R.string.get_pro_start_confirm_button))

        // The seeded membership is filtered out, leaving exactly the one the flow created.
        val started = memberships().filter { it["id"].asString != "member-anna" }.single()
        assertEquals("monthly", started["recurrence"].asString)
    }

    @Test
    fun `a member sees the overview, cancels and renews`() {
        app.backend.withState { db -> db.getAsJsonArray("memberships").add(membership(active = true, canceledAt = null)) }
        app.openMenu(compose)
        tap(app.text(R.string.menu_item_pro))
        compose.onNodeWithText(app.text(R.string.your_check_pro_title), substring = true, ignoreCase = true).assertExists()

        tap(app.text(R.string.your_check_pro_cancel_button))
        tap(app.text(R.string.your_check_pro_cancel_confirm_button))
        // Cancelling sets canceled_at in the backend but keeps the single membership.
        assertFalse(memberships().single()["canceled_at"].isJsonNull)

        tap(app.text(R.string.your_check_pro_renew_button))
        // Renewing clears canceled_at back to JSON null on that same membership.
        assertTrue(memberships().single()["canceled_at"].isJsonNull)
    }
}
