/*
 * Hands a RemoteMessage with title, message and deeplink data straight to the messaging service.
 * The posted notification is then read through Robolectric's NotificationManager shadow. A tap is
 * simulated by taking the intent saved in the notification's PendingIntent and passing its data to
 * the running app with openLink. The started activities must then include the trips screen.
 */
package app.cyvovel.android.presentation.features.main.shell

import android.app.Application
import android.app.NotificationManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.RunningApp
import app.cyvovel.android.presentation.common.fcm.FirebaseMessagingServiceImpl
import app.cyvovel.android.presentation.features.trips.TripsActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A push message shows as a notification, and tapping it opens the message's link in the app. */
@RunWith(RobolectricTestRunner::class)
class PushLinkTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private val context get() = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun `a push message shows a notification whose tap opens its link`() {
        app.signIn()
        app.launch()
        compose.waitForIdle()

        val service = Robolectric.setupService(FirebaseMessagingServiceImpl::class.java)
        service.onMessageReceived(
            RemoteMessage.Builder("rider@push")
                .setMessageId("m-1")
                .addData("title", "Your rides")
                .addData("message", "See your last ride")
                .addData("deeplink", "check://trips")
                .build(),
        )
        app.idle(1)

        val shown = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        // Exactly one notification is expected for the single message.
        assertEquals(1, shown.size)
        val notification = shadowOf(shown.single())
        assertEquals("Your rides", notification.contentTitle)
        assertEquals("See your last ride", notification.contentText)

        // The tap hands the link to the running app.
        generateSequence { shadowOf(context).nextStartedActivity }.toList()
        // savedIntent is the Intent wrapped in the content PendingIntent. Its component must equal
        // that of the app's launch intent, so the tap goes through the launcher activity.
        val tap = shadowOf(shown.single().contentIntent).savedIntent
        assertEquals(context.packageManager.getLaunchIntentForPackage(context.packageName)!!.component, tap.component)
        // The intent's data string carries the deeplink, and the non-null assertion fails the test
        // if the intent has no data.
        app.openLink(tap.dataString!!)
        compose.waitForIdle()
        app.idle(1)
        val started = generateSequence { shadowOf(context).nextStartedActivity }.toList()
        // any is used rather than the first entry, since other activities may be started alongside
        // the trips screen.
        assertTrue(started.toString(), started.any { it.component?.className == TripsActivity::class.java.name })
    }
}
