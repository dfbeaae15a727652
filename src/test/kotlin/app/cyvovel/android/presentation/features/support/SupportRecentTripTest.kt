/*
 * A Robolectric UI test of picking a recent ride in the support hub. It opens the menu, goes to
 * support, opens the ride list from the hub's second item and clicks the row of the seeded past
 * trip, then expects the hub's selected-ride title. The row is in classic Android views, so it is
 * found by walking the activity's view tree with app.views and matching its date label exactly.
 */
package app.cyvovel.android.presentation.features.support

import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import app.cyvovel.android.presentation.common.ext.formatDateWithLabel
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The hub shows a rider's recent trip; "my rides" lists her trips and the one she picks becomes the hub's selected ride. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SupportRecentTripTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    @Test
    fun `my rides picks a past trip as the hub's selected ride`() {
        // The scenario openMenu returns is kept, so that onActivity can reach the view tree of the
        // ride list later.
        val scenario = app.openMenu(compose)
        // The trip's start time as the backend stores it. The row text is derived from it below.
        val start = app.pastTrip().get("start_time").asString
        compose.onNodeWithText(app.text(R.string.menu_item_support)).performScrollTo().performClick()
        app.settle(compose, 2)
        // Before any pick, the hub shows its recent-ride title.
        compose.onNodeWithText(app.text(R.string.support_title_recent_ride), ignoreCase = true).assertExists()

        compose.onNodeWithText(app.text(R.string.support_item2), ignoreCase = true).performScrollTo().performClick()
        app.settle(compose, 2)
        // Built with the same formatDateWithLabel and label string as the list rows, so the exact
        // comparison below can match. The !! throws if the start time cannot be formatted.
        val date = start.formatDateWithLabel(app.text(R.string.past_trips_at_label))!!
        // The matching TextView is usually not clickable itself, so the loop climbs to the first
        // clickable ancestor, which is the row. If none is clickable, the cast of a non-View
        // parent fails with a ClassCastException.
        scenario.onActivity { a ->
            var row = app.views(a.window.decorView).first { it is TextView && it.isShown && it.text.toString() == date }
            while (!row.isClickable) row = row.parent as View
            row.performClick()
        }
        app.settle(compose, 2)

        // The hub title changing to the selected ride shows that the pick reached the hub.
        compose.onNodeWithText(app.text(R.string.support_title_selected_ride), ignoreCase = true).assertExists()
    }
}
