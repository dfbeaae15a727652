package app.cyvovel.android.presentation.features.signup

import android.app.Application
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.onLast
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

/**
 * A new account from the welcome screen's e-mail sheet, through the sign-up screens. The rule's
 * effects run on a standard test dispatcher: the older rule ran them unconfined, so a step collector
 * resumed on the thread of the view model's emit, where the device resumes it on the main thread.
 */
@RunWith(RobolectricTestRunner::class)
class SignupFromStartTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private fun text(id: Int) = ApplicationProvider.getApplicationContext<Application>().getString(id)

    private fun shows(id: Int) =
        compose.onAllNodesWithText(text(id), substring = true, ignoreCase = true).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(id: Int) {
        val end = System.currentTimeMillis() + 10_000
        while (!shows(id) && System.currentTimeMillis() < end) {
            app.idle(1)
            compose.waitForIdle()
        }
        assertTrue("not shown: ${text(id)}", shows(id))
    }

    /** Closes the error bars shown so far, as the user taps their OK. */
    private fun dismissErrors() {
        compose.onAllNodesWithText(text(R.string.general_ok), ignoreCase = true).fetchSemanticsNodes().indices.forEach {
            compose.onAllNodesWithText(text(R.string.general_ok), ignoreCase = true)[0].performClick()
        }
    }

    private fun field(index: Int) = compose.onAllNodes(hasSetTextAction())[index]

    @Test
    fun `names, e-mail, password, the mailed code and the terms make an account that goes on to the modalities`() {
        app.launch()
        compose.onNodeWithText(text(R.string.welcome_via_email_handle)).performClick()
        waitFor(R.string.welcome_via_email_create_account)
        compose.onNodeWithText(text(R.string.welcome_via_email_create_account)).performClick()

        waitFor(R.string.signup_account_name)
        field(0).performTextInput("Noor")
        field(1).performTextInput("Jansen")
        field(1).performImeAction()

        waitFor(R.string.signup_account_title)
        field(0).performTextInput("noor@example.com")
        field(1).performTextInput("Secret-1234")
        field(1).performImeAction()

        // The account waits for the mailed code; a wrong code keeps the step open.
        waitFor(R.string.signup_verification_code_title)
        val account = StandInAuth.user("noor@example.com")!!
        assertEquals("Noor", account.attributes["given_name"])
        assertEquals("Jansen", account.attributes["family_name"])
        assertFalse(account.confirmed)
        // An empty code is not sent; the field asks for it.
        field(0).performImeAction()
        waitFor(R.string.signup_verification_code_empty_error)
        field(0).performTextInput("000000")
        field(0).performImeAction()
        waitFor(R.string.resetpassword_incorrect_code_error)
        assertFalse(account.confirmed)
        assertTrue(shows(R.string.signup_verification_code_title))
        dismissErrors()

        // The mailed code confirms the account and signs in; the terms come next.
        field(0).performTextClearance()
        field(0).performTextInput(StandInAuth.lastCode("noor@example.com")!!)
        field(0).performImeAction()
        waitFor(R.string.signup_account_accept_label)
        assertTrue(StandInAuth.user("noor@example.com")!!.confirmed)

        // (The stand-in answers before the screen hands the code on a second time, as it does
        // with a code from the registration info; that second try is told it is used up.)
        app.idle(2)
        dismissErrors()
        // Accepting the terms saves them on the profile and moves on to the modalities.
        compose.onAllNodes(isToggleable())[0].performClick()
        // The step's next button is the one without a label.
        val next = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and isEnabled() and
            SemanticsMatcher("has no text") { SemanticsProperties.Text !in it.config }
        compose.onAllNodes(next).onLast().performClick()
        waitFor(R.string.signup_modalities_title)
        val profile = app.backend.state("users").map { it.asJsonObject }.first { it.get("email").asString == "noor@example.com" }
        assertTrue(profile.get("accepted_terms").asBoolean)
    }
}
