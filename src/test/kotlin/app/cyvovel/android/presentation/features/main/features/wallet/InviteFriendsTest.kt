/*
 * Runs the whole app through the menu to the invite tab of the promo-code screen and checks that
 * it lists the rider's code and a friend who redeemed it. A referral is added to the test backend
 * before any screen opens. Tapping the code should open a share chooser whose wrapped intent
 * carries the code as its text.
 */
package app.cyvovel.android.presentation.features.main.features.wallet

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The wallet's invite tab (menu, promo codes, invite) shows the rider's own code and the friends who used it, and shares the code. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class InviteFriendsTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    /**
     * The app rule is outermost, so the app is ready before the compose rule starts and is torn
     * down after it.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private val context get() = ApplicationProvider.getApplicationContext<Application>()
    @Test
    fun `the invite tab shows the rider's code and the friend who used it, and shares the code`() {
        // Adds a redeemed, not yet completed referral; the friend's first name is nested under
        // redeemed_by, and the test finds the friend's row by that name.
        app.backend.withState { db ->
            db.getAsJsonArray("referrals").add(JsonObject().apply {
                addProperty("id", "ref-1"); addProperty("inviter_id", "u-anna"); addProperty("inviter_reward", 500)
                addProperty("redeemed_at", "2026-12-01T10:00:00.000000+0000"); add("completed_at", JsonNull.INSTANCE)
                addProperty("redeemed_by_id", "u-bram"); addProperty("redeemer_reward", 500)
                add("redeemed_by", JsonObject().apply { addProperty("id", "u-bram"); addProperty("first_name", "Bram") })
            })
        }
        app.openMenu(compose)
        compose.onNodeWithText(app.text(R.string.menu_promocodes)).performScrollTo().performClick()
        app.idle()
        // The tab title is matched ignoring case because the screen may show it in another case
        // than the resource.
        compose.onNodeWithText(app.text(R.string.promo_invite_title), ignoreCase = true).performClick()
        app.idle()

        compose.onNodeWithText(app.text(R.string.wallet_referrals_section_title), ignoreCase = true).assertExists()
        compose.onNodeWithText("Bram").assertExists()
        compose.onNodeWithText("ANNA42").performClick()
        app.idle()

        // Drains every activity started so far, takes the first chooser and unwraps the intent it
        // offers to share; a missing chooser or extra gives null.
        val shared = generateSequence { shadowOf(context).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }
            ?.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        assertNotNull("nothing shared", shared)
        // The shared text must contain the code; a missing text counts as empty, and the intent is
        // printed if the check fails.
        assertTrue(shared.toString(), shared!!.getStringExtra(Intent.EXTRA_TEXT).orEmpty().contains("ANNA42"))
    }
}
