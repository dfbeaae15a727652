/*
 * Takes the phone step through the running app. A number is entered and the backend texts a code.
 * A wrong code is refused in a dialog, and then the texted code verifies the number and the
 * sign-up goes on to the referral step. Text fields are picked by their index among nodes that
 * accept text, and continue is the last enabled button. The error dialog is a View-based dialog
 * outside the Compose tree, so its text is read by walking its views. waitFor and the dialog loop
 * both poll until a 10-second deadline, idling the app and then Compose.
 */
package app.cyvovel.android.presentation.features.signup

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The sign-up's phone step texts a code to the number, and the code verifies it. */
@RunWith(RobolectricTestRunner::class)
class PhoneStepTest {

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
        // Asserts once more after the loop, so a timeout fails with the missing text in its
        // message.
        assertTrue("not shown: ${text(id)}", shows(id))
    }

    private fun field(index: Int) = compose.onAllNodes(hasSetTextAction())[index]

    private fun clickContinue() =
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and isEnabled()).onLast().performClick()

    /**
     * Walks the view tree depth-first: a TextView gives its text, a ViewGroup joins its children's
     * texts, and any other view gives nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Queries the backend again on each call, so phone fields are read as currently stored.
     */
    private fun anna() = app.backend.state("users").map { it.asJsonObject }.first { it.get("email").asString == "anna@example.com" }

    @Test
    fun `a number gets a texted code, a wrong code is refused and the texted one verifies the number`() {
        // signIn() with no arguments signs in the account that anna() reads.
        app.signIn()
        app.launch()
        // The compose rule runs the screens' effects (the host hands over its navigation there).
        compose.waitForIdle()
        app.openLink("check://signup/view?step=PHONE")
        waitFor(R.string.signup_phone_number_title)

        // The first field shows the country prefix; the number goes in the second.
        field(1).performTextInput("612345678")
        clickContinue()
        waitFor(R.string.signup_phone_verification_code_title)
        app.idle(2)
        // The backend keeps the code under the number as the country prefix, a space and the typed
        // digits; the !! fails if no code was texted.
        val code = app.backend.lastPhoneCode("+31 612345678")!!

        // Chooses a code that differs from the real one: "111111" when the texted code is
        // "000000", otherwise "000000".
        field(0).performTextInput(if (code == "000000") "111111" else "000000")
        clickContinue()
        // The backend's own message tells what is wrong; the step stays for another try.
        val end = System.currentTimeMillis() + 10_000
        // "?.isShowing != true" keeps waiting both while no dialog exists and while one exists but
        // is not showing.
        while (ShadowDialog.getLatestDialog()?.isShowing != true && System.currentTimeMillis() < end) { app.idle(1); compose.waitForIdle() }
        // The message is matched exactly against the dialog's TextView texts.
        assertTrue("The code is wrong." in texts(ShadowDialog.getLatestDialog().window!!.decorView))
        ShadowDialog.getLatestDialog().dismiss()
        assertTrue(shows(R.string.signup_phone_verification_code_title))
        // The refused code leaves the user's earlier stored number unchanged.
        assertEquals("+31611111111", anna().get("phone_number").asString)

        // The field is cleared first, because performTextInput would add to the wrong code already
        // in it.
        field(0).performTextClearance()
        field(0).performTextInput(code)
        clickContinue()
        waitFor(R.string.signup_referral_description)
        // Once verified, the stored number becomes the prefix, a space and the typed digits.
        assertEquals("+31 612345678", anna().get("phone_number").asString)
        assertTrue(anna().get("phone_number_verified").asBoolean)
        assertFalse(shows(R.string.signup_phone_verification_code_title))
    }
}
