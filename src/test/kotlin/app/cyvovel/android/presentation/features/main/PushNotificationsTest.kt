package app.cyvovel.android.presentation.features.main

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import re.notifica.Notificare

/**
 * The app's notification receiver (from the manifest) turns notifications on once the push SDK is
 * ready, and tags the device it registers as "android".
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PushNotificationsTest {

    @Test
    fun readySdkRegistersTheDeviceWithTheAndroidTag() {
        val notificare = Notificare.shared()

        // The manifest declares the app's receiver; the SDK finds it when it starts.
        notificare.launch(ApplicationProvider.getApplicationContext<Application>())

        assertTrue(notificare.isNotificationsEnabled)
        assertEquals(setOf("android"), notificare.deviceTags)
    }
}
