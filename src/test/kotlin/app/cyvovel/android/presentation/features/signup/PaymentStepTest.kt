/*
 * Takes one credit-card method through both halves of its setup. Choosing it creates an unverified
 * profile and opens that profile's confirmation URL. Later the backend marks the profile paid, and
 * a deep link to it verifies the profile and moves the sign-up on to the address step. waitUntil
 * idles the app and then Compose, in turn, until its condition holds or 15 seconds pass, then
 * asserts once more so a timeout fails with its label. sem and profiles query the backend again on
 * each call.
 */
package app.cyvovel.android.presentation.features.signup

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import app.cyvovel.stubs.auth.StandInAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A payment method chosen during the sign-up is set up on the provider's page; it stays unpaid
 * until the payment is made, and the provider's link back then verifies it and the sign-up goes on to the address.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentStepTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    /**
     * Activities the app starts through the application context are read back from this context's
     * shadow.
     */
    private val context = ApplicationProvider.getApplicationContext<Application>()

    private fun shows(text: String) =
        compose.onAllNodesWithText(text, substring = true, ignoreCase = true).fetchSemanticsNodes().isNotEmpty()

    private fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            app.idle(1)
            compose.waitForIdle()
        }
        assertTrue(what, condition())
    }

    private fun sem() = app.backend.state("users").map { it.asJsonObject }.first { it.get("email").asString == "sem@example.com" }

    /**
     * Calls sem() again for every row, so the filter always uses the id currently stored for the
     * rider.
     */
    private fun profiles() = app.backend.state("payment_profiles").map { it.asJsonObject }
        .filter { it.get("_user_id").asString == sem().get("id").asString }

    @Test
    fun `a chosen card opens its payment page, stays unpaid, and once paid the link back goes on to the address`() {
        StandInAuth.addUser("sem@example.com", "Secret-1234")
        app.signIn("sem@example.com", "Secret-1234")
        app.launch()
        compose.waitForIdle()
        app.openLink("check://signup/view?step=PAYMENT")
        val card = app.text(R.string.signup_payment_method_creditcard)
        waitUntil("methods shown by their names") { shows(card) }
        // No raw resource key such as "signup_…" may appear in place of a translated method name.
        assertFalse(shows("signup_"))

        compose.onAllNodesWithText(card, substring = true, ignoreCase = true)[0].performClick()
        val started = mutableListOf<Intent>()
        waitUntil("payment page opened") {
            // nextStartedActivity removes each intent as it is read, so they are gathered into
            // started; the later first { } can then still find the VIEW intent.
            generateSequence { shadowOf(context).nextStartedActivity }.forEach { started += it }
            started.any { it.action == Intent.ACTION_VIEW }
        }
        val profile = profiles().single()
        assertEquals(profile.get("confirmation_url").asString, started.first { it.action == Intent.ACTION_VIEW }.dataString)

        // Nothing is paid yet: the method is not verified and the sign-up stays where it was.
        app.idle(2)
        // After idling, the profile is still unverified, because nothing has been paid yet.
        assertFalse(profiles().single().get("verified").asBoolean)
        assertTrue(shows(context.getString(R.string.signup_payment_method_title)))

        // The payment is made on the provider's page, which links back into the app.
        app.backend.markPaid(profile.get("id").asString)
        app.openLink("check://payment-profiles/" + profile.get("id").asString)
        waitUntil("address step shown") { shows(context.getString(R.string.signup_address_title)) }
        assertTrue(profiles().single().get("verified").asBoolean)
        assertEquals("creditcard", profiles().single().get("method").asString)
    }
}
