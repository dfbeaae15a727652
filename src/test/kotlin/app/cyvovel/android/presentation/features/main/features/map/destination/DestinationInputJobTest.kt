/*
 * Runs the signed-in app with three places seeded in StandInPlaces: two near the rider's standAt
 * position and one far away. It drives the destination search by clicking the hint, typing a query
 * and picking a result, then reads the verdict about the service area. After each step, settle
 * waits for Compose, idles the app and waits again; the search and the pick get a longer idle of
 * 4. @After resets StandInPlaces, so the places added here do not reach other tests.
 */
package app.cyvovel.android.presentation.features.main.features.map.destination

import android.app.Application
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import app.cyvovel.stubs.places.StandInPlaces
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The destination search of the map finds the typed place, and the map tells whether it lies in the service area. */
@RunWith(RobolectricTestRunner::class)
class DestinationInputJobTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    @After
    fun forgetPlaces() = StandInPlaces.reset()

    private fun text(id: Int) = ApplicationProvider.getApplicationContext<Application>().getString(id)

    private fun settle(seconds: Long = 3) {
        compose.waitForIdle(); app.idle(seconds); compose.waitForIdle()
    }

    @Test
    fun `a picked destination in the city is reported in the service area, a far one outside it`() {
        // Each place is given as name, address, latitude and longitude.
        StandInPlaces.add("Central Station", "Stationsplein 1, Havenstad", 52.372, 4.893)
        StandInPlaces.add("Harbour Museum", "Kattenburg 1, Havenstad", 52.373, 4.905)
        StandInPlaces.add("Castle Weide", "Slotlaan 1, Weide", 51.2, 5.9)
        app.standAt(52.37, 4.89)
        app.signIn()
        app.launch()
        settle()

        // A place 150 km away is neither in the area nor close by.
        compose.onNodeWithText(text(R.string.map_destination_search_hint)).performClick()
        settle()
        // onNode needs exactly one match, so the search field must be the only node with a
        // set-text action.
        compose.onNode(hasSetTextAction()).performTextInput("castle")
        settle(4)
        compose.onNodeWithText("Castle Weide").performClick()
        settle(4)
        compose.onNodeWithText(text(R.string.destination_input_result_text_not_in_area)).assertExists()

        // Retry reopens the search, so a second query can be typed into the same field.
        compose.onNodeWithText(text(R.string.destination_input_result_retry_button)).performClick()
        settle()
        compose.onNode(hasSetTextAction()).performTextInput("central")
        settle(4)
        // Harbour Museum also lies near the rider, but the query central must not list it.
        compose.onNodeWithText("Harbour Museum").assertDoesNotExist()
        compose.onNodeWithText("Central Station").performClick()
        settle(4)

        compose.onNodeWithText(text(R.string.destination_input_result_text_in_area)).assertExists()
    }
}
