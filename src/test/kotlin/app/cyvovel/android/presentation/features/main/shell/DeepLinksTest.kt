/*
 * Launches the whole app with links or sends links to it while it runs, and checks which screen
 * each link opens. Some checks read the activities Robolectric recorded as started, draining older
 * ones first so that only the link's own activity is seen. Others look for a screen title on the
 * compose tree after idling. A signed-out launch must stay on the welcome screen.
 */
package app.cyvovel.android.presentation.features.main.shell

import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.cyvovel.android.RunningApp
import app.cyvovel.android.presentation.features.trips.TripsActivity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import app.cyvovel.android.R
import org.junit.Assert.assertTrue
import android.content.Intent
import app.cyvovel.android.presentation.features.account.AccountActivity
import app.cyvovel.android.presentation.features.account.AccountActivityArgs
import app.cyvovel.android.presentation.features.account.AccountPage
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Links into the app open their screens. */
@RunWith(RobolectricTestRunner::class)
class DeepLinksTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    @Test
    fun `the trips link opens the ride history`() {
        // Signs in before launching, so the link is handled for a signed-in rider.
        app.signIn()
        app.launch(Uri.parse("check://trips"))
        // Eight rounds of compose and app idling, so the launch and the link handling both finish
        // before the check.
        repeat(8) { compose.waitForIdle(); app.idle(1) }
        val started = generateSequence { shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity }.toList()
        // Any recorded start of the trips activity passes; the recorded list is printed if none is
        // found.
        assertTrue(started.toString(), started.any { it.component?.className == TripsActivity::class.java.name })
    }

    @Test
    fun `invoice and payment method links open their account pages while the app runs`() {
        app.signIn()
        app.launch()
        repeat(3) { compose.waitForIdle(); app.idle(1) }
        val context = ApplicationProvider.getApplicationContext<Application>()
        // Drains activities started earlier, sends the link, then returns the next started
        // activity, failing with the link in the message if nothing started.
        fun opened(link: String): Intent {
            generateSequence { shadowOf(context).nextStartedActivity }.toList()
            app.openLink(link, 2)
            compose.waitForIdle()
            return checkNotNull(shadowOf(context).nextStartedActivity) { "$link started nothing" }
        }

        val invoices = opened("check://invoices-overview")
        assertEquals(AccountActivity::class.java.name, invoices.component?.className)
        // The page is read back from the intent extras through the account arguments, so the link
        // must pick the invoices page.
        assertEquals(AccountPage.INVOICES, AccountActivityArgs.fromBundle(invoices.extras!!).page)

        val payment = opened("check://payment-method/view")
        assertEquals(AccountActivity::class.java.name, payment.component?.className)
        // The payment-method link opens the same activity on the payment review page.
        assertEquals(AccountPage.PAYMENT_REVIEW, AccountActivityArgs.fromBundle(payment.extras!!).page)
    }

    @Test
    fun `a signed-out rider's trips link stays on the welcome screen`() {
        // No sign-in here, so the trips link reaches a signed-out app.
        app.launch(Uri.parse("check://trips"))
        repeat(3) { compose.waitForIdle(); app.idle(1) }
        val context = ApplicationProvider.getApplicationContext<Application>()
        val started = generateSequence { shadowOf(context).nextStartedActivity }.toList()
        // Every started activity is checked and none may be the trips activity.
        assertTrue(started.toString(), started.none { it.component?.className == TripsActivity::class.java.name })
        compose.onNodeWithText(context.getString(R.string.welcome_signup_label)).assertExists()
    }

    @Test
    fun `support, safety-lock and promo links open their screens while the app runs`() {
        app.signIn()
        app.launch()
        repeat(3) { compose.waitForIdle(); app.idle(1) }
        val context = ApplicationProvider.getApplicationContext<Application>()
        // Sends the link and idles twice; the title is matched ignoring case, and any number of
        // matching nodes passes, which onNodeWithText would not allow.
        fun shows(link: String, title: Int) {
            app.openLink(link, 2)
            repeat(2) { compose.waitForIdle(); app.idle(1) }
            val found = compose.onAllNodesWithText(context.getString(title), ignoreCase = true).fetchSemanticsNodes()
            assertTrue("$link shows no ${context.getString(title)}", found.isNotEmpty())
        }
        shows("check://support/view", R.string.support_flow_title)
        shows("check://safety-lock/view", R.string.safety_lock_set_title)
        // A promo link with a code should open the redeem form.
        shows("check://promo/redeem?code=WELCOME", R.string.promo_redeem_title)
        // The link's code is filled in for the rider.
        compose.onNodeWithText("WELCOME", substring = true).assertExists()
    }
}
