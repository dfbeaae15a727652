/*
 * Signs in, opens the side menu over the map, and checks that the user's name and email are shown.
 * It then logs out and checks both the stored auth session and the welcome screen. waitFor polls
 * the Compose nodes for a text, with app.idle between tries, for at most ten rounds.
 */
package app.cyvovel.android.presentation.features.main.shell

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import app.cyvovel.android.domain.features.auth.AuthRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The side menu over the map shows the signed-in user, and its log-out signs the user out. */
@RunWith(RobolectricTestRunner::class)
class MenuLogoutTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private fun text(id: Int) = ApplicationProvider.getApplicationContext<android.content.Context>().getString(id)

    /**
     * Returns as soon as the text appears. Otherwise it gives up silently after ten rounds, and
     * the assertExists that follows reports the failure.
     */
    private fun waitFor(text: String) {
        for (i in 1..10) {
            if (compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()) return
            app.idle(1)
        }
    }

    @Test
    fun `the menu shows the user and logging out returns to the welcome screen`() {
        app.signIn()
        app.launch()

        // The menu button is the map's first control.
        compose.onAllNodes(hasClickAction()).onFirst().performClick()
        // The email is awaited before either assertion, since the menu's user details appear only
        // after idling.
        waitFor("anna@example.com")
        compose.onNodeWithText("Anna").assertExists()
        compose.onNodeWithText("anna@example.com").assertExists()

        compose.onNodeWithText(text(R.string.menu_item_logout)).performScrollTo().performClick()
        waitFor(text(R.string.welcome_signup_label))

        // getSession is a suspend call, so it runs inside runBlocking. False means no session
        // remains after logout.
        assertFalse(runBlocking { app.get<AuthRepository>().getSession() })
        compose.onNodeWithText(text(R.string.welcome_signup_label)).assertExists()
    }
}
