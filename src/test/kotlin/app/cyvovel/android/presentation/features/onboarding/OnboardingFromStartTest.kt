/*
 * Adds two tutorial assets under one group to the Notificare SDK, opens the onboarding deeplink in
 * the running app, and captures the OnboardingActivity intent that this starts. That activity is
 * launched in its own scenario from the captured intent. Its binding is rebuilt from the content
 * view to drive the pager: the first page shows the first asset with a next button, and the second
 * shows a close button that finishes the activity.
 */
package app.cyvovel.android.presentation.features.onboarding

import android.app.Application
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import app.cyvovel.android.databinding.ActivityOnboardingBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import re.notifica.Notificare
import re.notifica.model.NotificareAsset
import java.net.URL

/** A tutorial's pages, opened by the app's onboarding link, paged through to the end. */
@RunWith(RobolectricTestRunner::class)
class OnboardingFromStartTest {

    /**
     * RunningApp is the only rule here, since the onboarding screen is checked through classic
     * views.
     */
    @get:Rule
    val app = RunningApp()

    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun `the link's tutorial shows its pages in order and the last one closes it`() {
        // Assets are added in page order, and the first one added is expected on page 0.
        Notificare.shared().addAsset("tutorial_parking", NotificareAsset("Park here", "In the zone", "image/png", URL("https://cdn.example/1.png"), null))
        Notificare.shared().addAsset("tutorial_parking", NotificareAsset("Lock it", "Then end the ride", "image/png", URL("https://cdn.example/2.png"), null))
        app.signIn()
        // The link reaches the running map as a new intent, as a tapped notification's does.
        app.launch()
        app.openLink("check://onboarding/view?event=tutorial_parking", 3)

        // first throws if no OnboardingActivity was started, because the sequence ends at the
        // first null.
        val started = generateSequence { shadowOf(context).nextStartedActivity }.first { it.component?.className == OnboardingActivity::class.java.name }
        val onboarding = ActivityScenario.launch<OnboardingActivity>(started)
        app.idle(1)
        onboarding.onActivity { activity ->
            val binding = ActivityOnboardingBinding.bind(activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0))
            assertTrue(texts(activity.window.decorView).contains("Park here"))
            assertEquals(activity.getString(R.string.onboarding_next), binding.nextButton.text.toString())
            binding.nextButton.performClick()
        }
        app.idle(1)
        onboarding.onActivity { activity ->
            val binding = ActivityOnboardingBinding.bind(activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0))
            // One tap on next moves the pager from page 0 to page 1, which is the last page, so
            // the button turns into close.
            assertEquals(1, binding.onboardingViewpager.currentItem)
            assertEquals(activity.getString(R.string.onboarding_close), binding.nextButton.text.toString())
            binding.nextButton.performClick()
            assertTrue(activity.isFinishing)
        }
    }

    /**
     * Collects the text of every TextView in the tree, depth first, whether shown or not.
     */
    private fun texts(view: android.view.View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
