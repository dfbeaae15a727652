/*
 * Drives the sign-up's document step through the running app. startCapture signs a new rider in,
 * deep-links to a step, taps its card and waits until the host activity has asked for the capture
 * activity's result. completeCapture builds that capture activity from the recorded intent, hands
 * its result back to the host and returns the one document the backend then holds for the rider.
 * Every test calls startCapture first, because the activity field is only set there. The tests
 * read the backend's documents table to check what was sent, or that nothing was.
 */
package app.cyvovel.android.presentation.features.signup

import android.app.Activity
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import app.cyvovel.stubs.auth.StandInAuth
import com.google.gson.JsonObject
import com.ixsafen.android.sdk.capture.IxsafenCaptureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

/** The sign-up's licence or other-document step opens the capture, and a completed capture is sent for checking. */
@RunWith(RobolectricTestRunner::class)
class LicenceStepTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    /**
     * Set in the launched scenario's onActivity callback; reading it before startCapture has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: Activity

    private fun shows(id: Int) =
        compose.onAllNodesWithText(app.text(id), substring = true, ignoreCase = true).fetchSemanticsNodes().isNotEmpty()

    private fun waitUntil(what: String, condition: () -> Boolean) {
        app.idle(15) { compose.waitForIdle(); condition() }
        // The condition is checked once more after idling, so a wait that runs out fails with its
        // label instead of going on unnoticed.
        assertTrue(what, condition())
    }

    /** The new rider's documents (Anna's passport stands in the backend's data). */
    private fun documents() = app.backend.state("documents").map { it.asJsonObject }.filter { it.get("_user_id").asString != "u-anna" }

    /** A new rider opens the document step and taps its card: the app starts the capture for its result. */
    private fun startCapture(step: String = "LICENSE", card: Int = R.string.signup_document_start_license_title): ShadowActivity.IntentForResult {
        // The user is added and signed in before launch, so the app starts with a session and the
        // deep link opens the step straight away.
        StandInAuth.addUser("sem@example.com", "Secret-1234")
        app.signIn("sem@example.com", "Secret-1234")
        app.launch().onActivity { activity = it }
        compose.waitForIdle()
        app.openLink("check://signup/view?step=$step")
        waitUntil("document step shown") { shows(card) }
        compose.onAllNodesWithText(app.text(card), ignoreCase = true)[0].performClick()
        var started: ShadowActivity.IntentForResult? = null
        waitUntil("capture started") {
            // Drains the queue of activities started for a result, stopping at the first null;
            // intents for other activities are read and dropped, and only one aimed at the capture
            // activity is kept.
            generateSequence { shadowOf(activity).nextStartedActivityForResult }
                .firstOrNull { it.intent.component?.className == IxsafenCaptureActivity::class.java.name }?.let { started = it }
            started != null
        }
        // The wait above asserts that started is set, so the !! cannot throw here.
        return started!!
    }

    /** The capture screen runs and its result goes back to the app; the map then says the document is being checked. */
    private fun completeCapture(started: ShadowActivity.IntentForResult): JsonObject {
        // Only create() runs on the capture screen; its shadow then reports whatever result code
        // and intent it had set by that point.
        val capture = Robolectric.buildActivity(IxsafenCaptureActivity::class.java, started.intent).create().get()
        // Delivers that result to the host as the answer to the original intent, which is how the
        // app learns the capture finished.
        shadowOf(activity).receiveResult(started.intent, shadowOf(capture).resultCode, shadowOf(capture).resultIntent)
        waitUntil("checking notice shown") { shows(R.string.signup_license_verification_success_title) }
        // single() fails if the capture sent no document or more than one.
        return documents().single()
    }

    @Test
    fun `a completed licence capture is sent for checking and the map says the licence is being checked`() {
        val document = completeCapture(startCapture())
        val sem = app.backend.state("users").map { it.asJsonObject }.first { it.get("email").asString == "sem@example.com" }
        assertEquals("driving_licence", document.get("document_type").asString)
        // The document is tied to the applicant id stored on the rider's user row.
        assertEquals(sem.get("ixsafen_applicant_id").asString, document.get("applicant_id").asString)
    }

    @Test
    fun `without a licence, another identity document is captured and sent as the identity card`() {
        val document = completeCapture(startCapture("OTHER_DOCUMENT", R.string.signup_document_other_id_title))
        assertEquals("national_identity_card", document.get("document_type").asString)
    }

    @Test
    fun `a capture the rider leaves sends nothing and the licence step stays`() {
        val started = startCapture()
        // RESULT_CANCELED with no data is what the host receives when the rider backs out of the
        // capture.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)

        // Lets pending work finish first, so an empty documents list means nothing was sent, not
        // merely nothing sent yet.
        app.settle(compose)
        assertTrue(documents().isEmpty())
        assertFalse(shows(R.string.signup_license_verification_error_message))
        assertTrue(shows(R.string.signup_document_start_license_title))
    }
}
