/*
 * Each test signs a rider in, deep-links into the sign-up at a payment step and picks a method by
 * its visible text. It then checks that rider's rows in the backend's payment_profiles table.
 * click waits for a text, taps its first match and settles. type replaces the text in the screen's
 * only text field and can tap the last enabled button, which acts as the step's next button.
 * profiles looks the rider's id up again on each call, so it returns the rows as they stand at
 * that moment.
 */
package app.cyvovel.android.presentation.features.signup

import android.app.Application
import android.content.Intent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import app.cyvovel.stubs.auth.StandInAuth
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The sign-up's other payment methods: a mandate (iDEAL), an NS business card and a Shuttel card. */
@RunWith(RobolectricTestRunner::class)
class PaymentMethodsStepTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private fun shows(text: String) =
        compose.onAllNodesWithText(text, substring = true, ignoreCase = true).fetchSemanticsNodes().isNotEmpty()

    private fun click(text: String) {
        // Waits for the text first, so the tap below does not fail on a node that has not appeared
        // yet.
        app.idle(15) { shows(text) }
        compose.onAllNodesWithText(text, substring = true, ignoreCase = true)[0].performClick()
        app.settle(compose)
    }

    private fun type(text: String, next: Boolean = false) {
        // onNode needs exactly one editable field on screen. Replacement drops the earlier input,
        // so typing "3528 12ab" and then "3528 1234 5678" leaves only the second value.
        compose.onNode(hasSetTextAction()).performTextReplacement(text)
        if (next) compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and isEnabled()).onLast().performClick()
        app.settle(compose)
    }

    private fun profiles(email: String = "sem@example.com") = app.backend.state("payment_profiles").map { it.asJsonObject }
        .filter { it.get("_user_id").asString == app.backend.state("users").map { u -> u.asJsonObject }
            .first { u -> u.get("email").asString == email }.get("id").asString }

    private fun signupAt(link: String) {
        StandInAuth.addUser("sem@example.com", "Secret-1234")
        app.signIn("sem@example.com", "Secret-1234")
        app.launch()
        compose.waitForIdle()
        app.openLink(link)
        app.settle(compose)
    }

    @Test
    fun `a mandate method shows the mandate, then opens its page and stays unpaid`() {
        signupAt("check://signup/view?step=PAYMENT")
        click("ideal")
        assertTrue(shows(app.text(R.string.signup_payment_mandate_title)))
        // Picking the mandate method only shows the mandate; no profile row exists until continue
        // is tapped.
        assertTrue(profiles().isEmpty())

        click("continue")
        val context = ApplicationProvider.getApplicationContext<Application>()
        // Collects every activity started from the application context so far; generateSequence
        // stops at the first null.
        val started = generateSequence { shadowOf(context).nextStartedActivity }.toList()
        val profile = profiles().single()
        assertEquals("ideal", profile.get("method").asString)
        // The page opened in the browser must be the confirmation_url the backend stored on the
        // new profile.
        assertTrue(started.any { it.action == Intent.ACTION_VIEW && it.dataString == profile.get("confirmation_url").asString })
    }

    @Test
    fun `an NS business card is refused when not all digits, and saved with its number`() {
        signupAt("check://signup/view?step=PAYMENT")
        val card = app.text(R.string.signup_payment_method_nsbc)
        app.idle(15) { shows(card) }
        // performScrollTo brings the card into the viewport before the tap.
        compose.onAllNodesWithText(card, substring = true, ignoreCase = true)[0].performScrollTo()
        click(card)
        assertTrue(shows(app.text(R.string.signup_nsbc_input_title)))

        // Letters among the digits trigger the invalid-number error, and nothing is saved.
        type("3528 12ab", next = true)
        assertTrue(shows(app.text(R.string.signup_nsbc_input_invalid_error)))
        assertTrue(profiles().isEmpty())

        // Spaces are accepted, and last4 comes from the digits: "3528 1234 5678" ends in "5678". A
        // valid number moves the sign-up on to the address step.
        type("3528 1234 5678", next = true)
        app.idle(15) { shows(app.text(R.string.signup_address_title)) }
        assertTrue(shows(app.text(R.string.signup_address_title)))
        val profile = profiles().single()
        assertEquals("nsbc" to "business", profile.get("method").asString to profile.get("type").asString)
        assertEquals("5678", profile.get("last4").asString)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as a device measures them
    fun `a Shuttel card from its link is refused when empty and saved with its number`() {
        // Anna has no payment method yet: her sign-up resumes at the promo step, where the card's link keeps its
        // token, and the promo step goes on to the card.
        app.backend.withState { db -> db.add("payment_profiles", JsonArray()) }
        // Called without arguments, signIn uses the seeded account whose profiles are read below
        // by e-mail; that account was just given an empty payment_profiles list.
        app.signIn()
        app.launch()
        app.idle(15) { shows(app.text(R.string.signup_referral_skip_cta)) }
        // The card's token arrives in the link's query string while the promo step is showing.
        app.openLink("check://signup/shuttel?step=SHUTTEL&token=SH-778899")
        click(app.text(R.string.signup_referral_skip_cta))
        // The next button shows in the step's action row, beside its skip text (its drawn part, not only its touch area).
        val next = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and isEnabled()).onLast()
            .fetchSemanticsNode().boundsInWindow
        // Fails with the bounds printed if the button has zero width or height, meaning it is not
        // drawn.
        assertTrue(next.toString(), next.width > 0f && next.height > 0f)
        // Submitting an empty value shows the empty-field error and saves no profile.
        type("", next = true)
        assertTrue(shows(app.text(R.string.signup_shuttel_input_empty_error)))
        assertTrue(profiles("anna@example.com").isEmpty())

        // last4 "8899" is taken from the typed value "SH-778899".
        type("SH-778899", next = true)
        app.idle(15) { shows(app.text(R.string.signup_address_title)) }
        assertTrue(shows(app.text(R.string.signup_address_title)))
        val profile = profiles("anna@example.com").single()
        // Method and provider are compared as one pair, so a failure reports both.
        assertEquals("shuttel" to "Shuttel", profile.get("method").asString to profile.get("provider").asString)
        assertEquals("8899", profile.get("last4").asString)
    }
}
