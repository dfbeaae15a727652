package app.cyvovel.android.presentation.features.main.features.wallet

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import app.cyvovel.android.presentation.common.ext.formatPrice
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J28, J39: the wallet's credit history and the support hub, from the map's menu. */
@RunWith(RobolectricTestRunner::class)
class MenuAccountJobsTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private fun tap(id: Int) {
        compose.onNodeWithText(app.text(id)).performClick()
        app.idle()
    }

    @Test
    fun `ride credits show the wallet history with the user's credit`() {
        app.openMenu(compose)
        tap(R.string.menu_item_credits)
        compose.onNodeWithText(app.text(R.string.wallet_history_block_title).uppercase()).assertExists()
        compose.onNodeWithText(300.formatPrice()).assertExists()
    }

    @Test
    fun `support opens the support hub`() {
        app.openMenu(compose)
        compose.onNodeWithText(app.text(R.string.menu_item_support)).performScrollTo().performClick()
        app.idle()
        compose.onNodeWithText(app.text(R.string.support_flow_title).uppercase()).assertExists()
    }
}
