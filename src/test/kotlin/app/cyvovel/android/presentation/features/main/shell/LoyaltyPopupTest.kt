package app.cyvovel.android.presentation.features.main.shell

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import app.cyvovel.android.presentation.common.fcm.FirebaseMessagingServiceImpl
import com.google.firebase.messaging.RemoteMessage
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J45: a loyalty push message pops up its coin dialog over the map, and its button closes it. */
@RunWith(RobolectricTestRunner::class)
class LoyaltyPopupTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private fun text(id: Int) = ApplicationProvider.getApplicationContext<Application>().getString(id)

    private fun settle() {
        repeat(3) { compose.waitForIdle(); app.idle(1) }
    }

    @Test
    fun `a coin expiry message shows its pop-up until it is confirmed`() {
        app.signIn()
        app.launch()
        settle()

        Robolectric.setupService(FirebaseMessagingServiceImpl::class.java).onMessageReceived(
            RemoteMessage.Builder("rider@push")
                .setMessageId("m-2")
                .addData("title", "Coins")
                .addData("message", "Your coins expire soon")
                .addData("event", "loyalty_coin_expiry_reminder")
                .build(),
        )
        settle()

        compose.onNodeWithText(text(R.string.coin_notification_expire_title), substring = true, ignoreCase = true).assertExists()
        compose.onNodeWithText(text(R.string.coin_notification_confirm), substring = true, ignoreCase = true).performClick()
        settle()
        compose.onAllNodesWithText(text(R.string.coin_notification_expire_title), substring = true, ignoreCase = true).fetchSemanticsNodes().let {
            check(it.isEmpty()) { "pop-up still shown" }
        }
    }
}
