package app.cyvovel.android.presentation.features.account

import android.content.SharedPreferences
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** From the support hub, an issue is chosen step by step (category, subcategory, issue; the lists show their text keys, untranslated here) and its ticket kept for the report. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ReportIssueTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    @Test
    fun `an issue is reported through its category, subcategory and issue`() {
        app.openMenu(compose)
        app.tap(compose, app.text(R.string.menu_item_support))
        app.tap(compose, app.text(R.string.support_item1))
        app.tap(compose, app.text(R.string.support_category_payment))
        app.tap(compose, app.text(R.string.support_sub_invoice))
        app.tap(compose, app.text(R.string.support_issue_invoice_wrong))

        // The chosen issue's ticket is kept for the report's last step.
        val ticket = app.get<SharedPreferences>().getString("app.cyvovel.android.data.features.support.ZendeskPayload", null)
        assertTrue(ticket.toString(), ticket.orEmpty().contains("Invoice amount"))
        // An issue of the account, with no vehicle, goes on to the report's photo step.
        app.waitFor(compose, app.text(R.string.damage_report_new_picture_title).uppercase())
        compose.onNodeWithText(app.text(R.string.damage_report_new_picture_title).uppercase()).assertExists()
    }

    @Test
    fun `a subcategory kept for the reserved vehicle's model lists its issues`() {
        app.standAt(52.375, 4.895)
        app.verifiedDocument()
        app.openVehicle(compose, "v-m1")
        app.tap(compose, app.text(R.string.vehicle_detail_reserve))
        app.tap(compose, app.text(R.string.vehicle_detail_tab_support))
        app.tap(compose, app.text(R.string.support_item1))
        app.tap(compose, app.text(R.string.support_category_ride))
        app.tap(compose, app.text(R.string.support_sub_helmet))

        app.waitFor(compose, app.text(R.string.support_issue_helmet_missing))
        compose.onNodeWithText(app.text(R.string.support_issue_helmet_missing), ignoreCase = true).assertExists()
    }
}
