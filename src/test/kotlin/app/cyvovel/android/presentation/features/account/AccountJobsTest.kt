/*
 * Drives the account screens and the trips screen end to end. The RunningApp rule supplies a
 * signed-in user and a fake backend with stored state. ActivityScenario opens each screen from an
 * intent built the way the app builds it. Checks read the shown TextView texts or Compose nodes
 * and inspect the backend's stored state. Helpers collect visible texts, tap the nearest clickable
 * ancestor of a label and confirm the latest dialog, and each interaction ends with app.idle() so
 * queued work settles before the next check.
 */
package app.cyvovel.android.presentation.features.account

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import app.cyvovel.android.presentation.common.ext.formatPrice
import app.cyvovel.android.presentation.features.trips.TripsActivity
import app.cyvovel.android.presentation.features.trips.TripsActivityArgs
import android.content.DialogInterface
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.Shadows.shadowOf
import androidx.lifecycle.Lifecycle
import zendesk.support.Request
import zendesk.support.Support
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The account screens the app opens as legacy activities, with the intents it builds itself. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    /**
     * The app rule and the Compose rule are combined in the chain below rather than registered on
     * their own.
     */
    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    /**
     * app is the outer rule, so it is set up before the Compose rule and torn down after it.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private fun text(id: Int) = context.getString(id)

    /**
     * A getter, so each use asks ApplicationProvider again instead of holding a context from
     * construction.
     */
    private val context get() = ApplicationProvider.getApplicationContext<Application>()

    /** Signs in, starts the app, then opens [intent] as the app's own navigation does. */
    private fun open(intent: Intent): ActivityScenario<Activity> {
        // Sign-in happens before the app launches, so the launched app starts as the signed-in
        // user. The requested screen is then opened on top of it, and idling lets its loading
        // finish.
        app.signIn()
        app.launch()
        return ActivityScenario.launch<Activity>(intent).also { app.idle() }
    }

    /** The account screens as the menu's actions and the payment-method link open them. */
    private fun account(page: AccountPage?) = Intent(context, AccountActivity::class.java)
        .apply { page?.let { putExtras(AccountActivityArgs(it, true).toBundle()) } }

    /**
     * The texts are collected inside onActivity, so the view tree is read on the activity's
     * thread.
     */
    private fun texts(scenario: ActivityScenario<Activity>): List<String> {
        val out = mutableListOf<String>()
        scenario.onActivity { collect(it.window.decorView, out) }
        return out
    }

    private fun collect(view: View, out: MutableList<String>) {
        // isShown requires the view and all its ancestors to be visible, so text in hidden
        // sections is not collected.
        if (view is TextView && view.isShown) out += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it), out) }
    }

    /** Taps the row that shows [label], as a user would. */
    private fun tap(scenario: ActivityScenario<Activity>, label: String) {
        scenario.onActivity { activity ->
            var view: View? = find(activity.window.decorView, label)
            // The matching text view itself is often not clickable, so the walk climbs parents to
            // the first one that is. It stops at null if no ancestor takes clicks.
            while (view != null && !view.isClickable) view = view.parent as? View
            // On failure, the message lists every visible text to show what the screen held
            // instead.
            assertNotNull("no row $label in ${texts(scenario)}", view)
            view!!.performClick()
        }
        app.idle()
    }

    /**
     * Returns the first exact, shown match in depth-first child order; a partial match does not
     * count.
     */
    private fun find(view: View, label: String): View? = when {
        view is TextView && view.isShown && view.text.toString() == label -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), label) }
        else -> null
    }

    /** Confirms the latest dialog with its [label] button (the app's dialogs draw their own buttons). */
    private fun confirmDialog(label: String) {
        // Looks for the label among the dialog's own views first, and only then falls back to an
        // AlertDialog's positive button.
        val dialog = ShadowDialog.getLatestDialog()
        val button = find(dialog.window!!.decorView, label)
            ?: (dialog as? androidx.appcompat.app.AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)
        assertNotNull("no $label button", button)
        button!!.performClick()
        app.idle()
    }

    @Test
    fun `payment methods show the user's card as the active one`() {
        val shown = texts(open(account(AccountPage.PAYMENT_REVIEW)))
        assertTrue(shown.toString(), shown.any { it.endsWith("4242") })
        assertTrue(shown.toString(), text(R.string.payment_methods_active_label) in shown)
    }

    @Test
    fun `an invoice opens its PDF and its payment page, and shows paid only once it is paid`() {
        // Sets invoice inv-anna-1 to failed before the screen opens, so it lists as unpaid with
        // its pay button.
        app.backend.withState { db -> db.getAsJsonArray("invoices").map { it.asJsonObject }.first { it["id"].asString == "inv-anna-1" }.addProperty("status", "failed") }
        val s = open(account(AccountPage.INVOICES))
        app.idle(4)
        // Each invoice is named by its date.
        assertTrue(texts(s).toString(), "01 November 2026" in texts(s))
        // Drains every activity start that Robolectric has recorded and returns their data URIs.
        // Each call consumes what it returns, so the call just below discards anything started
        // during launch.
        val opened = { generateSequence { shadowOf(context).nextStartedActivity }.mapNotNull { it.dataString }.toList() }
        opened()
        // The invoice row shows its amount: 1250 cents formatted as € 12,50.
        tap(s, 1250.formatPrice())
        assertTrue(opened().any { it.endsWith("inv-anna-1.pdf") })

        tap(s, text(R.string.invoices_open_pay_button))
        // Paying created exactly one payment link in the backend state, aimed at the invoice; the
        // opened checkout URL ends with that link's id.
        val link = app.backend.state("payment_links").map { it.asJsonObject }.single()
        assertEquals("inv-anna-1", link["target_id"].asString)
        assertTrue(opened().any { it.endsWith("checkout/" + link["id"].asString) })

        // Stepping down to STARTED and back to RESUMED stands in for returning from the browser.
        // The invoice is still unpaid, so the pay button must still be there.
        s.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        app.idle(4)
        assertTrue(text(R.string.invoices_open_pay_button) in texts(s))
        // Once the backend marks the invoice paid, the next resume must hide the pay button.
        app.backend.markPaid("inv-anna-1")
        s.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        app.idle(4)
        assertFalse(texts(s).toString(), text(R.string.invoices_open_pay_button) in texts(s))
    }

    @Test
    fun `another verified method is made the active one and the former one is deleted`() {
        // Copies the first profile as a non-default PayPal profile ending in 7777, so the account
        // has two methods.
        app.backend.withState { db ->
            val card = db.getAsJsonArray("payment_profiles")[0].asJsonObject
            db.getAsJsonArray("payment_profiles").add(card.deepCopy().apply {
                addProperty("id", "pp-anna-paypal"); addProperty("method", "paypal"); addProperty("default", false); addProperty("last4", "7777")
            })
        }
        val s = open(account(AccountPage.PAYMENT_ACTIVATION))
        // Deleted profiles stay in the backend state with a _deleted marker, so they are filtered
        // out here.
        val profiles = { app.backend.state("payment_profiles").map { it.asJsonObject }.filter { !it.has("_deleted") } }
        // The method label is shown in upper case, so the tap looks for the upper-case text.
        tap(s, text(R.string.payment_method_paypal).uppercase())
        confirmDialog(text(R.string.general_yes))
        assertEquals("pp-anna-paypal", profiles().single { it["default"].asBoolean }["id"].asString)

        // The overflow icon opens a popup menu. Picking its edit item, then tapping CARD and
        // confirming, must leave only the PayPal profile.
        s.onActivity { it.findViewById<View>(R.id.toolbar_default_overflow_icon)!!.performClick() }
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The popup's listener is called directly with the edit item, since the shadow popup is
        // not tapped on screen.
        s.onActivity { shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.menu_edit_item)) }
        app.idle()
        tap(s, "CARD")
        confirmDialog(text(R.string.general_yes))
        assertEquals(listOf("pp-anna-paypal"), profiles().map { it["id"].asString })
    }

    @Test
    fun `account overview shows the version and sends a delete request to support`() {
        val s = open(account(null))
        val shown = texts(s)
        assertTrue(shown.toString(), text(R.string.account_title) in shown)
        // The app version is shown with a "v." prefix.
        assertTrue(shown.toString(), shown.any { it.startsWith("v.") })
        // Invoices are on by default, so the overview lists them.
        assertTrue(shown.toString(), text(R.string.settings_invoices) in shown)

        tap(s, text(R.string.settings_delete_account))
        confirmDialog(text(R.string.general_yes))
        val tags = mutableListOf<String>()
        // Reads the support requests back from the Zendesk provider. The assertion below relies on
        // onSuccess having run before getAllRequests returns.
        Support.INSTANCE.provider()!!.requestProvider().getAllRequests(object : ZendeskCallback<List<Request>>() {
            override fun onSuccess(result: List<Request>) { result.forEach { tags += it.tags.orEmpty() } }
            override fun onError(error: ErrorResponse?) = Unit
        })
        assertTrue(tags.toString(), "delete_account" in tags)
    }

    @Test
    fun `choosing another language sets it on the account`() {
        val s = open(account(null))
        tap(s, text(R.string.settings_language))
        tap(s, text(R.string.language_settings_dutch))
        confirmDialog(context.getString(android.R.string.ok))
        // Finds the test user by email in the backend state and checks the language stored on the
        // account.
        val user = app.backend.state("users").map { it.asJsonObject }.first { it["email"].asString == "anna@example.com" }
        // The stored code is lowercased before comparing, so "NL" and "nl" both pass.
        assertEquals("nl", user["language"].asString.lowercase())
    }

    @Test
    fun `the app icon screen stays behind the Pro check and leads an unpaid user to the Pro benefits`() {
        val s = open(account(null))
        tap(s, text(R.string.settings_change_app_icon))
        app.idle()
        // Compose titles are matched in their upper-case form.
        compose.onNodeWithText(text(R.string.change_app_icon_title).uppercase()).assertExists()
        // Unpaid: the screen offers Pro instead of the done button.
        compose.onNodeWithText(text(R.string.general_done)).assertDoesNotExist()
        compose.onNodeWithText(text(R.string.change_app_icon_pro_button).uppercase()).performClick()
        app.idle()
        compose.onNodeWithText(text(R.string.get_pro_title).uppercase()).assertExists()
        // Tapping the Pro button only opens the Pro benefits; no membership is created in the
        // backend.
        assertEquals(0, app.backend.state("memberships").size())
    }

    @Test
    fun `ride history opens on the user's past trips`() {
        // Opens the trips screen with null arguments, which the test expects to land on past
        // trips.
        val s = open(Intent(context, TripsActivity::class.java).putExtras(TripsActivityArgs(null).toBundle()))
        val shown = texts(s)
        assertTrue(shown.toString(), text(R.string.past_trips_title) in shown)
        // The empty-state label must show, since the test user has no past trips.
        assertTrue(shown.toString(), text(R.string.past_trips_empty_label) in shown)
    }
}
