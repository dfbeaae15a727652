package app.cyvovel.android.presentation.features.signup

import android.app.Application
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import app.cyvovel.stubs.auth.StandInAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J6: a new account from the welcome screen's e-mail sheet, through the sign-up screens. */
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

    private fun field(index: Int) = compose.onAllNodes(hasSetTextAction())[index]

    @Test
    fun `names, e-mail and password make an account that waits for the mailed code`() {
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

        // The account waits for the mailed code. (Confirming it is left to SignupJobsTest: the code
        // step hands the next step on from a background thread, and the compose test rule would run
        // the graph's collector on that thread, where the device runs it on the main one.)
        waitFor(R.string.signup_verification_code_title)
        val account = StandInAuth.user("noor@example.com")!!
        assertEquals("Noor", account.attributes["given_name"])
        assertEquals("Jansen", account.attributes["family_name"])
        assertFalse(account.confirmed)
        assertNotNull(StandInAuth.lastCode("noor@example.com"))
    }
}
