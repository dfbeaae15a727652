/*
 * Launches the signed-in app and takes the MainActions instance held by MainActivity, then opens
 * each link in turn and checks that a title string of the target screen is shown. The links are
 * opened one after another on the same back stack. Each navigation is followed by a short idle so
 * composition catches up before the text lookup.
 */
package app.cyvovel.android.presentation.features.main

import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The links that the screens open through MainActions land on their screens in the main graph. */
@RunWith(RobolectricTestRunner::class)
class MainGraphLinksTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    @Test
    fun `each link that a screen opens shows its screen`() {
        app.signIn()
        app.launch().onActivity { activity ->
            val actions = checkNotNull((activity as MainActivity).mainActions)
            // Navigates, idles the app by 1 so the new destination composes, then asserts that the
            // screen's title exists, ignoring case.
            fun open(uri: Uri, title: Int) {
                actions.navigateTo(uri)
                app.idle(1)
                compose.onNodeWithText(app.text(title), ignoreCase = true).assertExists()
            }
            // Every link is opened from the screen the previous link left on top, so each one must
            // resolve no matter which screen is current.
            open(actions.supportScreenUri(source = "NAVIGATION"), R.string.support_flow_title)
            open(actions.plannedReservationTariffsUri(), R.string.planned_reservations_tariffs_overview_header)
            open(actions.checkProSubscriptionUri(), R.string.your_check_pro_title)
            open(actions.damageSubmissionResultUri(), R.string.report_issue_confirmation_title)
            open(actions.promoSelectUri("veh-1"), R.string.select_promo_title)
            open(actions.alcoholLockUri(), R.string.safety_lock_set_title)
            open(actions.packageActiveUri(), R.string.trip_package_title)
            open(actions.howItWorksUri(), R.string.tutorial)
            // Each of its rows names its tutorial.
            compose.onNodeWithText(app.text(R.string.kickscooter), ignoreCase = true).assertExists()
        }
    }
}
