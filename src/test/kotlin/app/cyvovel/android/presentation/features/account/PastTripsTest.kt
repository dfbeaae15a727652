/*
 * Walks from the map through the menu and the support hub to "my rides", and checks that the
 * past-trip screen shows its empty label. The check reads classic Android views rather than
 * Compose nodes. texts walks the activity's whole view tree and collects the text of every shown
 * TextView, so text that the Compose rule cannot see is still found.
 */
package app.cyvovel.android.presentation.features.account

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The support hub's "my rides" opens the past-trip selector on the rider's rides. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PastTripsTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private fun text(id: Int) = ApplicationProvider.getApplicationContext<Application>().getString(id)

    private fun texts(scenario: ActivityScenario<Activity>): List<String> {
        val out = mutableListOf<String>()
        // onActivity runs the walk on the activity's thread and fills out before texts returns it.
        scenario.onActivity { collect(it.window.decorView, out) }
        return out
    }

    /**
     * Depth-first over the view tree. isShown leaves out any TextView that is hidden itself or
     * through one of its parents.
     */
    private fun collect(view: View, out: MutableList<String>) {
        if (view is TextView && view.isShown) out += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it), out) }
    }

    @Test
    fun `my rides in the support hub shows the past-trip selector`() {
        app.signIn()
        val s = app.launch()
        // Clicks the first clickable node on the map screen. The next step expects the menu's
        // support item to be reachable after this click.
        compose.onAllNodes(hasClickAction())[0].performClick()
        app.idle()
        compose.onNodeWithText(text(R.string.menu_item_support)).performScrollTo().performClick()
        app.idle()
        compose.onNodeWithText(text(R.string.support_item2)).performScrollTo().performClick()
        compose.waitForIdle()
        app.idle()
        val shown = texts(s)
        // Passing the collected list as the message shows what was on screen whenever the label is
        // missing.
        assertTrue(shown.toString(), text(R.string.past_trips_empty_label) in shown)
    }
}
