/*
 * Robolectric UI tests of the support hub on a 411 by 891 dp screen. They drive the running app
 * through RunningApp's helpers together with an empty Compose rule. The RuleChain makes app the
 * outer rule, so its setup runs before the Compose rule's and its teardown after. One test opens
 * the hub from a vehicle's support tab and expects a ride category; the other opens the hub from
 * the menu, types a query and expects a matching issue.
 */
package app.cyvovel.android.presentation.features.support

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The support hub opened from a vehicle's panel loads that vehicle, so its issues are offered; a typed search lists the matching issues. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SupportHubTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    /**
     * Rule order matters: compose runs inside app.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    @Test
    fun `the hub opened from a vehicle's panel offers the vehicle's issues`() {
        app.standAt(52.375, 4.895)
        app.verifiedDocument()
        app.openVehicle(compose, "v-m1")
        app.tap(compose, app.text(R.string.vehicle_detail_tab_support))
        // The support tab's first item is the entry that opens the hub for this vehicle.
        app.tap(compose, app.text(R.string.support_item1))

        // Matched ignoring case, so the check holds however the title is capitalised.
        compose.onNodeWithText(app.text(R.string.support_category_ride), ignoreCase = true).assertExists()
    }

    @Test
    fun `a typed search lists the matching issues`() {
        app.openMenu(compose)
        app.tap(compose, app.text(R.string.menu_item_support))
        // The settle calls wait for the hub's screen and its data before the search field is used.
        app.settle(compose, 2)
        // onNode needs exactly one match, so the hub must show a single editable text field at
        // this point.
        compose.onNode(hasSetTextAction()).performTextInput("invoice")
        app.settle(compose, 2)

        // The issue is found by its exact resource text after the typed query has been applied.
        compose.onNodeWithText(app.text(R.string.support_issue_invoice_wrong)).assertExists()
    }
}
