package app.cyvovel.android.presentation.features.main.shell

import android.app.Application
import android.content.SharedPreferences
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.testing.FakeReviewManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.xmlpull.v1.XmlPullParser

/**
 * With reviews switched on remotely, reaching the map asks for a store review once the rider
 * has rated twice as many rides as at the last request, and raises that mark.
 */
@RunWith(RobolectricTestRunner::class)
class AppReviewTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    @Test
    fun `reaching the map asks for a review after enough rated rides`() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // The store's review flow, as Play's own test double answers it.
        loadKoinModules(module { factory<ReviewManager> { FakeReviewManager(context) } })
        // The remote switch, as the console sets it over the app's defaults.
        val config = FirebaseRemoteConfig.getInstance()
        val defaults = mutableMapOf<String, Any>()
        context.resources.getXml(R.xml.remote_config_defaults).let { parser ->
            var tag: String? = null
            var key = ""
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                when (parser.eventType) {
                    XmlPullParser.START_TAG -> { tag = parser.name; if (tag == "value") defaults[key] = "" }
                    XmlPullParser.TEXT -> if (tag == "key") key = parser.text.trim() else if (tag == "value") defaults[key] = parser.text
                    XmlPullParser.END_TAG -> tag = null
                }
            }
        }
        config.setDefaultsAsync(defaults + ("askForAppReviewEnabled" to true))
        val prefs = app.get<SharedPreferences>()
        prefs.edit().putInt("APP_REVIEW_TRIGGERS", 2).apply()

        app.signIn()
        app.launch()
        repeat(3) { compose.waitForIdle(); app.idle(1) }

        assertEquals(2, prefs.getInt("APP_REVIEW_REQUESTED_FOR_AMOUNT_TRIGGERS", 1))
    }
}
