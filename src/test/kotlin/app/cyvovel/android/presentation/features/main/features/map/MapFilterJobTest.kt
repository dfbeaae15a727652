/*
 * Runs the full app after seeding app.backend's state before launch. The first city gets
 * display_speed_filter, vehicles are moved near the rider's position, and an extra moped is copied
 * in. After launch, the tests wait for vehicle markers in the map's marker source. They then press
 * icon-only buttons picked by their on-screen bounds, and after each step read the IDs of VEHICLE
 * features back from the GeoJsonSource. settle waits for Compose, idles the app and waits for
 * Compose again, so both the click and the map's source update have finished before a read.
 */
package app.cyvovel.android.presentation.features.main.features.map

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import com.mapbox.maps.MapView
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.extension.style.sources.getSource
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The city decides the map's filters: its cars give the footer the modality filters, its speed
 * filter gives the menu the filter button; the speed filter hides the mopeds of that speed, one
 * speed always staying shown.
 */
@RunWith(RobolectricTestRunner::class)
class MapFilterJobTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private fun text(id: Int) = ApplicationProvider.getApplicationContext<Application>().getString(id)

    private fun settle() {
        // The second Compose wait catches recompositions that work done during the app idle
        // triggers.
        compose.waitForIdle(); app.idle(3); compose.waitForIdle()
    }

    /** The map's buttons carry icons only; they are told apart by where they stand. */
    private val buttons = hasClickAction() and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)

    /**
     * Bounds of each button, in the same order that onAllNodes returns the nodes, so an index into
     * this list selects the same node.
     */
    private fun buttonsByPlace() = compose.onAllNodes(buttons).fetchSemanticsNodes().map { it.boundsInRoot }

    private fun clickButton(choose: (List<androidx.compose.ui.geometry.Rect>) -> androidx.compose.ui.geometry.Rect) {
        val places = buttonsByPlace()
        // choose must return one of the given Rect values; indexOf matches by equality, so two
        // buttons with identical bounds resolve to the first one.
        compose.onAllNodes(buttons)[places.indexOf(choose(places))].performClick()
        settle()
    }

    /** The footer's modality filters: the lowest row of 56dp square buttons, moped first, then car. */
    private fun footerFilter(index: Int) = clickButton { places ->
        val size = 56 * ApplicationProvider.getApplicationContext<Application>().resources.displayMetrics.density
        // Keeps the buttons whose width and height are both within 1 px of 56dp at the display
        // density; at density 2.0 that is 112 px.
        val squares = places.filter { kotlin.math.abs(it.width - size) < 1 && kotlin.math.abs(it.height - size) < 1 }
        // The lowest row is the one with the greatest top; sorting by left makes the index follow
        // the order from left to right.
        squares.filter { it.top == squares.maxOf { p -> p.top } }.sortedBy { it.left }[index]
    }

    /**
     * The cast throws while the style or the source is missing, which is why the waits below wrap
     * this call in runCatching. Sorting makes the comparison independent of source order.
     */
    private fun markers(scenario: ActivityScenario<Activity>): List<String> {
        var ids = emptyList<String>()
        scenario.onActivity { activity ->
            val source = findMap(activity.window.decorView)!!.getMapboxMap().getStyle()?.getSource("DEFAULT_MARKER_SOURCE_ID") as GeoJsonSource
            // Features of other types in the same source are skipped, and the id is read from the
            // property, not from the feature ID.
            ids = source.features().filter { it.getStringProperty("feature-type") == "VEHICLE" }.map { it.getStringProperty("id") }.sorted()
        }
        return ids
    }

    /**
     * Edits the first city in place, so the app reads the speed filter as enabled when it loads
     * the city.
     */
    private fun cityWithSpeedFilter() =
        app.backend.withState { db -> db.getAsJsonArray("cities")[0].asJsonObject.addProperty("display_speed_filter", true) }

    /** The filter button stands under the menu button; the popup lists the 45 km/h switch first. */
    private fun openSpeedFilters() {
        clickButton { places -> places.sortedBy { it.top }[1] }
        // The popup shows the mopeds title upper-cased, so the resource string is upper-cased for
        // the lookup.
        compose.onNodeWithText(text(R.string.map_filter_title_mopeds).uppercase()).assertExists()
    }

    private fun switchSpeed(index: Int) {
        // Fires the toggle's OnClick semantics action directly instead of a touch, then settles so
        // the markers are updated.
        compose.onAllNodes(isToggleable())[index].performSemanticsAction(SemanticsActions.OnClick)
        settle()
    }

    @Test
    fun `the city's filters switch the map between mopeds and cars and hide mopeds by speed`() {
        cityWithSpeedFilter()
        // A moped and two cars in the view of a rider who stands in the city.
        app.backend.moveVehicle("v-m1", 52.3710, 4.8890)
        app.backend.moveVehicle("v-c1", 52.3690, 4.8910)
        app.backend.moveVehicle("v-c2", 52.3720, 4.8880)
        // The rider stands at latitude 52.37, longitude 4.89; each vehicle above lies within about
        // 0.002 degrees of that point.
        app.standAt(52.37, 4.89)
        app.signIn()
        val scenario = app.launch()
        settle()
        // Idles for up to 20 until the first markers exist; a read that throws counts as not yet.
        app.idle(20) { runCatching { markers(scenario).isNotEmpty() }.getOrDefault(false) }

        // Index 1 of the footer row is the car filter, which hides the moped.
        footerFilter(1)
        assertEquals(listOf("v-c1", "v-c2"), markers(scenario))

        footerFilter(0)
        assertEquals(listOf("v-m1"), markers(scenario))

        openSpeedFilters()
        // Switching off the 45 km/h speed hides v-m1, the only moped, so no vehicle marker
        // remains.
        switchSpeed(0)
        assertEquals(emptyList<String>(), markers(scenario))
    }

    @Test
    fun `one moped speed always stays shown`() {
        cityWithSpeedFilter()
        app.backend.withState { db ->
            val vehicles = db.getAsJsonArray("vehicles")
            // Copies v-m1 and gives the copy its own id and name and a speed of 25, so the city
            // has one moped at each speed.
            val slow = vehicles.map { it.asJsonObject }.first { it.get("id").asString == "v-m1" }.deepCopy()
            slow.addProperty("id", "v-m2"); slow.addProperty("name", "HM202"); slow.addProperty("speed", 25)
            // Adding to the array taken from the state changes the state itself, without writing
            // it back.
            vehicles.add(slow)
        }
        app.backend.moveVehicle("v-m1", 52.3710, 4.8890)
        app.backend.moveVehicle("v-m2", 52.3695, 4.8905)
        app.standAt(52.37, 4.89)
        app.signIn()
        val scenario = app.launch()
        settle()
        app.idle(20) { runCatching { markers(scenario).isNotEmpty() }.getOrDefault(false) }
        // With no speed switched off, both mopeds are shown.
        assertEquals(listOf("v-m1", "v-m2"), markers(scenario))

        openSpeedFilters()
        switchSpeed(0)
        // With the 45 km/h speed off, only the 25 km/h moped v-m2 is left.
        assertEquals(listOf("v-m2"), markers(scenario))
        // Switching off the other speed too brings the first one back.
        switchSpeed(1)
        // v-m2 is hidden and v-m1 is shown again, so both speeds are never hidden at the same
        // time.
        assertEquals(listOf("v-m1"), markers(scenario))
    }

    /**
     * Same depth-first search for the first MapView in the activity's view tree.
     */
    private fun findMap(view: View): MapView? = when (view) {
        is MapView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findMap(view.getChildAt(it)) }
        else -> null
    }
}
