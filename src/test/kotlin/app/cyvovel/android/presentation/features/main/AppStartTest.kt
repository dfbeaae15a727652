/*
 * Drives the whole app through RunningApp and the Compose rule to check which first screen the
 * start picks and which dialogs stop it. Each test sets up sign-in, remote config or the backend
 * before it calls app.launch, because the start reads them at that point. The rule chain makes the
 * app rule wrap the Compose rule, so the app is set up before Compose and torn down after it. A
 * screen is recognised by its localized text, the map by a MapView anywhere in the window's view
 * tree, and a dialog by the visible texts of Robolectric's latest dialog.
 */
package app.cyvovel.android.presentation.features.main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import app.cyvovel.stubs.auth.StandInAuth
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mapbox.maps.MapView
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The start picks the first screen from the sign-in: the welcome screen, the sign-up of an
 * unfinished profile, or the map; a required update or a backend that does not answer stops it with a dialog.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    /**
     * Resolves strings through the application context, so the assertions match the resources of
     * whatever locale the test runs in.
     */
    private fun text(id: Int) = ApplicationProvider.getApplicationContext<android.content.Context>().getString(id)

    @Test
    fun `signed out the start shows the welcome screen, signed in the map`() {
        // use closes the first scenario before sign-in, so the second launch starts fresh in the
        // signed-in state.
        app.launch().use { scenario ->
            compose.onNodeWithText(text(R.string.welcome_signup_label)).assertExists()
            compose.onNodeWithText(text(R.string.welcome_via_email_handle)).assertExists()
            // A signed-out start builds no map at all.
            scenario.onActivity { assertNull(findMap(it.window.decorView)) }
        }

        app.signIn()
        app.launch().onActivity { activity ->
            assertNotNull(findMap(activity.window.decorView))
        }
        // Checked after the signed-in launch, so the welcome screen of the first launch must be
        // gone.
        compose.onNodeWithText(text(R.string.welcome_signup_label)).assertDoesNotExist()
    }

    @Test
    fun `a signed-in rider who has not finished the profile starts on the sign-up`() {
        // Adds a new e-mail account and signs in with it instead of using the default
        // app.signIn().
        StandInAuth.addUser("sem@example.com", "Secret-1234")
        app.signIn("sem@example.com", "Secret-1234")
        app.launch()
        // An e-mail account whose terms are not accepted yet resumes at the terms.
        app.waitFor(compose, text(R.string.signup_account_terms))
        // ignoreCase lets the label match even when the screen shows it in a different case than
        // the resource.
        compose.onNodeWithText(text(R.string.signup_account_terms), ignoreCase = true).assertExists()
    }

    @Test
    fun `a minimum version above the app's asks for the update`() {
        // The remote-config default is set before launch, so the start's version check reads 99999
        // as the minimum version.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("minAppVersion" to 99999))
        app.signIn()
        app.launch()
        // Lets the version check run and its dialog appear before the dialog texts are read.
        app.settle(compose)
        assertTrue(dialogTexts().contains(text(R.string.general_app_update_title)))
    }

    @Test
    fun `a signed-in rider whose backend does not answer is told so`() {
        app.signIn()
        // The backend stops after sign-in, so the signed-in start's request gets no answer.
        app.backend.stop()
        app.launch()
        // Idles the app with a bound of 5, using the presence of the error title in a dialog as
        // the stop condition; the assertion below then checks the final state.
        app.idle(5) { text(R.string.startup_health_error_title) in dialogTexts() }
        assertTrue(dialogTexts().contains(text(R.string.startup_health_error_title)))
    }

    /**
     * Collects the text of every visible TextView in the newest dialog's window. With no dialog,
     * or no window, the list is empty, so callers can poll it.
     */
    private fun dialogTexts(): List<String> =
        ShadowDialog.getLatestDialog()?.window?.decorView?.let { app.views(it) }.orEmpty()
            .filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }.toList()

    /**
     * Depth-first search of the view tree that returns the first MapView found, or null when none
     * is attached, as on the welcome screen.
     */
    private fun findMap(view: View): MapView? = when (view) {
        is MapView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findMap(view.getChildAt(it)) }
        else -> null
    }
}
