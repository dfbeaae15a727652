/*
 * Fills StandInPlaces with four places, has Koin hand out StandInPlacesClient for PlacesClient,
 * and runs AutocompleteActivity for a result. Typing "central" must list exactly two rows: the
 * station and the library near the rider at 52.37, 4.89. It must leave out Central Park, which
 * holds the word but lies far away, and the Harbour Museum, which is nearby but lacks the word.
 * Clicking the first row must finish with RESULT_OK and that place.
 */
package app.cyvovel.android.presentation.features.autocomplete

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import app.cyvovel.android.domain.features.location.models.PlaceDescription
import app.cyvovel.stubs.places.StandInPlaces
import app.cyvovel.stubs.places.StandInPlacesClient
import com.google.android.libraries.places.api.net.PlacesClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/** The address search lists the places near the rider that match the typed words, and hands back the one picked. */
@RunWith(RobolectricTestRunner::class)
class AutocompleteJobTest {

    @get:Rule
    val app = RunningApp()

    /**
     * Clears the added places after each test, so they do not carry over into other tests that use
     * StandInPlaces.
     */
    @After
    fun forgetPlaces() = StandInPlaces.reset()

    @Test
    fun `typed words list the nearby places that hold them and the picked one is handed back`() {
        StandInPlaces.add("Central Station", "Stationsplein 1, Havenstad", 52.378, 4.900)
        StandInPlaces.add("Central Library", "Oosterdok 143, Havenstad", 52.376, 4.908)
        StandInPlaces.add("Harbour Museum", "Kattenburg 1, Havenstad", 52.372, 4.915)
        StandInPlaces.add("Central Park", "Fifth Avenue, far away", 40.78, -73.97)
        // The app's places client talks to a service these machines can't reach: its stand-in answers.
        loadKoinModules(module { factory<PlacesClient> { StandInPlacesClient.create() } })
        app.standAt(52.37, 4.89)
        app.signIn()
        app.launch()

        val context = ApplicationProvider.getApplicationContext<Application>()
        // launchActivityForResult keeps the result the activity sets, which scenario.result reads
        // below.
        val scenario = ActivityScenario.launchActivityForResult<AutocompleteActivity>(Intent(context, AutocompleteActivity::class.java))
        app.idle(1)
        scenario.onActivity { it.findViewById<EditText>(R.id.autocomplete_place_text)!!.setText("central") }
        app.idle(2)

        lateinit var rows: RecyclerView
        scenario.onActivity { rows = it.findViewById(R.id.autocomplete_place_recycler)!! }
        assertEquals(2, rows.adapter!!.itemCount)
        scenario.onActivity {
            // The RecyclerView has no view holders until it is measured and laid out. The fixed
            // 1000 by 1000 layout lets findViewHolderForAdapterPosition return the first row
            // instead of null.
            rows.measure(0, 0); rows.layout(0, 0, 1000, 1000)
            rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        }
        app.idle(1)

        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        // The one-argument getParcelableExtra is deprecated on newer API levels; the suppression
        // keeps that call.
        @Suppress("DEPRECATION")
        val picked = scenario.result.resultData.getParcelableExtra<PlaceDescription>(AutocompleteActivity.EXTRA_PLACE)!!
        // fullText joins the picked place's name and address with ", ".
        assertEquals("Central Station, Stationsplein 1, Havenstad", picked.fullText)
    }
}
