/*
 * Opens the main screen's side menu and checks that the trips, invoices and payment methods items
 * each start the expected activity. The invoice and payment intents are then launched in their own
 * scenarios so their visible texts can be read. Started activities are observed through
 * Robolectric's shadow of the application context, not by waiting inside the main scenario.
 */
package app.cyvovel.android.presentation.features.main.shell

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import app.cyvovel.android.presentation.common.ext.formatPrice
import app.cyvovel.android.presentation.features.account.AccountActivity
import app.cyvovel.android.presentation.features.trips.TripsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The menu's trips, invoices and payment methods open their screens through the activity's legacy graph. */
@RunWith(RobolectricTestRunner::class)
class MenuLegacyScreensTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private val context get() = ApplicationProvider.getApplicationContext<Application>()

    /** Taps the menu item [id] and returns the screen that it starts. */
    private fun tap(id: Int): Intent {
        // Drains the activities already recorded as started, so the next one read is the one this
        // tap starts. toList forces the sequence, which ends at the first null.
        generateSequence { shadowOf(context).nextStartedActivity }.toList()
        compose.onNodeWithText(context.getString(id)).performScrollTo().performClick()
        app.idle()
        // Fails with a message if the tap started no activity.
        return checkNotNull(shadowOf(context).nextStartedActivity) { "menu item started nothing" }
    }

    /**
     * Launches the intent in a separate scenario, idles, then gathers the texts. use closes the
     * scenario afterwards, so the texts must be collected inside it.
     */
    private fun shown(intent: Intent): List<String> {
        val out = mutableListOf<String>()
        ActivityScenario.launch<Activity>(intent).use { scenario ->
            app.idle(3)
            scenario.onActivity { collect(it.window.decorView, out) }
        }
        return out
    }

    private fun collect(view: View, out: MutableList<String>) {
        // isShown is false when the view or any ancestor is not visible, so hidden texts are left
        // out.
        if (view is TextView && view.isShown) out += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it), out) }
    }

    @Test
    fun `trips, invoices and payment methods open their screens`() {
        app.signIn()
        app.launch()
        // The first clickable node is expected to be the menu button.
        compose.onAllNodes(hasClickAction())[0].performClick()
        app.idle()

        val trips = tap(R.string.menu_item_trips)
        assertEquals(TripsActivity::class.java.name, trips.component?.className)

        val invoices = tap(R.string.menu_item_invoices)
        assertEquals(AccountActivity::class.java.name, invoices.component?.className)
        val invoiceTexts = shown(invoices)
        // The amount 1250 goes through the app's own formatPrice, so the check follows the app's
        // price format instead of a fixed string.
        assertTrue(invoiceTexts.toString(), 1250.formatPrice() in invoiceTexts)

        val payment = tap(R.string.menu_item_paymentmethods)
        assertEquals(AccountActivity::class.java.name, payment.component?.className)
        val paymentTexts = shown(payment)
        // Any text ending in 4242 matches, so whatever is shown in front of the card's last digits
        // does not matter.
        assertTrue(paymentTexts.toString(), paymentTexts.any { it.endsWith("4242") })
    }
}
