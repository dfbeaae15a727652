package app.cyvovel.android.presentation.features.main.features.qr

import android.app.Application
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J15: the QR button opens the scanner; a typed vehicle code opens that vehicle, an unknown one tells so. */
@RunWith(RobolectricTestRunner::class)
class QrJobTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private fun text(id: Int) = ApplicationProvider.getApplicationContext<Application>().getString(id)

    private fun settle(seconds: Long = 3) {
        compose.waitForIdle(); app.idle(seconds); compose.waitForIdle()
    }

    /** The QR button of the map's footer: the icon box at the end of the footer row. */
    private fun openScanner() {
        val clickables = compose.onAllNodes(hasClickAction())
        val places = clickables.fetchSemanticsNodes().map { it.boundsInRoot }
        val lowest = places.filter { it.top >= places.maxOf { p -> p.top } - 20 }
        clickables[places.indexOf(lowest.maxBy { it.right })].performClick()
        settle()
    }

    @Test
    fun `a typed code opens its vehicle and an unknown code shows the code's error`() {
        app.standAt(52.37, 4.89)
        app.signIn()
        app.launch()
        settle()
        openScanner()
        // These machines have no camera to allow: the scanner offers to type the code.
        compose.onNodeWithText(text(R.string.camera_permission_denied_manual_entry_button)).performClick()
        settle()
        compose.onNode(hasSetTextAction()).performTextInput("QQ-999-X")
        settle()
        compose.onNodeWithText(text(R.string.qr_scanner_not_found_error)).assertExists()
        compose.onNodeWithText(text(R.string.general_ok).uppercase()).performClick()
        settle()

        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput("stp-101")
        compose.onNodeWithText(text(R.string.qr_scanner_manual_continue_btn).uppercase()).performClick()
        settle(5)
        compose.onAllNodesWithText("HS101").onFirst().assertExists()
    }
}
