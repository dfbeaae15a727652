package app.cyvovel.android.presentation.features.account

import android.content.SharedPreferences
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J40: from the support hub, an issue is chosen step by step (category, subcategory, issue; the lists show their text keys, untranslated here) and its ticket kept for the report. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ReportIssueTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private fun tap(label: String) {
        compose.onNodeWithText(label, ignoreCase = true).apply { runCatching { performScrollTo() } }.performClick()
        app.idle()
    }

    @Test
    fun `an issue is reported through its category, subcategory and issue`() {
        app.openMenu(compose)
        tap(app.text(R.string.menu_item_support))
        tap(app.text(R.string.support_item1))
        tap("support_category_payment")
        tap("support_sub_invoice")
        tap("support_issue_invoice_wrong")

        // The chosen issue's ticket is kept for the report's last step.
        val ticket = app.get<SharedPreferences>().getString("app.cyvovel.android.data.features.support.ZendeskPayload", null)
        assertTrue(ticket.toString(), ticket.orEmpty().contains("Invoice amount"))
    }

    @Test
    fun `a subcategory kept for the reserved vehicle's model lists its issues`() {
        app.standAt(52.375, 4.895)
        app.verifiedDocument()
        app.signIn()
        app.launch()
        app.settle(compose, 2)
        app.openLink("check://scooter/v-m1")
        app.waitFor(compose, app.text(R.string.vehicle_detail_reserve))
        tap(app.text(R.string.vehicle_detail_reserve))
        tap(app.text(R.string.vehicle_detail_tab_support))
        tap(app.text(R.string.support_item1))
        tap("support_category_ride")
        tap("support_sub_helmet")

        compose.onNodeWithText("support_issue_helmet_missing", ignoreCase = true).assertExists()
    }
}
