/*
 * Starts the app's real Koin modules plus the push-related beans. It then feeds a RemoteMessage to
 * FirebaseMessagingServiceImpl and checks both outputs: an item on the shared flow named
 * NOTIFICATION_RECEIVER and a notification in the system tray. A coroutine on Dispatchers.Main
 * collects the flow into a list. Robolectric runs the main looper only when told, so the test
 * idles it once after starting the collector and again after delivering the message. After each
 * test the collector scope is cancelled, then Koin is stopped.
 */
package app.cyvovel.android.presentation.common.fcm

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.data.di.getModules
import app.cyvovel.android.data.di.targetDataModule
import app.cyvovel.android.presentation.di.EventFlowFactory
import app.cyvovel.android.presentation.di.NotificationHandlerFactory
import app.cyvovel.android.presentation.di.NotificationManagerFactory
import app.cyvovel.android.presentation.di.targetPresentationModule
import app.cyvovel.android.presentation.features.main.MainViewModel
import app.cyvovel.android.presentation.features.main.features.map.screen.MapNotificationPage
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A push message reaches the app's messaging service, which hands it to the in-app message
 * flow that the main view model reads and shows it in the system tray, opening the app's launcher
 * entry with the message's link.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushMessageTest {

    /**
     * Assigned in start. The test takes the notification flow from it.
     */
    private lateinit var koin: Koin
    /**
     * Bound to the Robolectric main looper: the collector makes progress only when that looper is
     * idled.
     */
    private val collector = CoroutineScope(Dispatchers.Main)

    @Before
    fun start() {
        // No stopKoin runs first, so this depends on stop() having ended the previous test's Koin.
        koin = startKoin {
            androidContext(ApplicationProvider.getApplicationContext<Application>())
            modules(
                getModules() + targetDataModule + targetPresentationModule + module {
                    // The presentation module's push beans.
                    factory<NotificationManager> { NotificationManagerFactory.instance(this, it) }
                    factory<NotificationHandler> { NotificationHandlerFactory.instance(this, it) }
                    // A single, so the service and the test resolve the same flow instance. A
                    // factory would hand the collector a different flow from the one the service
                    // emits into.
                    single(named("NOTIFICATION_RECEIVER")) { EventFlowFactory.instance(this, it) }
                },
            )
        }.koin
    }

    @After
    fun stop() {
        collector.cancel()
        stopKoin()
    }

    /**
     * Each pair becomes a data entry of the message, and google.message_id gives the message an
     * id.
     */
    private fun message(vararg data: Pair<String, String>) = RemoteMessage(
        Bundle().apply {
            putString("google.message_id", "msg-1")
            data.forEach { (key, value) -> putString(key, value) }
        },
    )

    @Test
    fun `a push message goes to the in-app flow and to the tray with its link`() {
        val received = mutableListOf<Any?>()
        val flow = koin.get<MutableSharedFlow<Any?>>(named("NOTIFICATION_RECEIVER"))
        collector.launch { flow.collect { received += it } }
        // Runs the launched collector until it suspends in collect, so it is subscribed before the
        // message arrives.
        shadowOf(Looper.getMainLooper()).idle()

        // setupService creates the service and runs its onCreate.
        val service = Robolectric.setupService(FirebaseMessagingServiceImpl::class.java)
        service.onMessageReceived(
            message("title" to "Ride ended", "message" to "Your trip is paid", "deeplink" to "check://trips"),
        )
        // Lets the emission and the tray notification posted on the main thread go through before
        // anything is checked.
        shadowOf(Looper.getMainLooper()).idle()

        // single() fails if the service emitted nothing or more than one item.
        val inApp = received.single() as MainViewModel.NotificationData
        assertEquals(MapNotificationPage(title = "Ride ended", text = "Your trip is paid"), inApp.data)

        val context = ApplicationProvider.getApplicationContext<Application>()
        val tray = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(1, tray.size)
        assertEquals("Ride ended", tray[0].extras.getString(Notification.EXTRA_TITLE))
        // savedIntent is the Intent wrapped by the notification's PendingIntent. Its data must be
        // the message's deeplink, and its component the main activity.
        val opens = shadowOf(tray[0].contentIntent).savedIntent
        assertEquals("check://trips", opens.dataString)
        assertTrue(opens.component!!.className.startsWith("app.cyvovel.android.presentation.features.main.MainActivity"))
    }
}
