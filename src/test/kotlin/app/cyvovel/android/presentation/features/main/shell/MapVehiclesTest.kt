/*
 * Checks the Mapbox map in the real main activity: which vehicles it loads and pins, how its
 * camera follows the user after the activity is recreated, and that returning to the map does not
 * pile up coroutines. Tests reach the map by walking the decor view tree with findMap and move its
 * camera directly. Vehicles are read back from the style's marker GeoJSON source. Marker kind
 * checks read the view annotation the map pins on a vehicle that was opened by its link. settle
 * runs app.idle and then Compose idling, and every assertion after a camera move or tap relies on
 * both.
 */
package app.cyvovel.android.presentation.features.main.shell

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.viewModelScope
import app.cyvovel.android.R
import app.cyvovel.android.RunningApp
import app.cyvovel.android.domain.features.vehicle.models.VehicleType
import app.cyvovel.android.presentation.features.main.MainActivity
import app.cyvovel.android.presentation.features.main.features.map.screen.DefaultMarkerAnnotationContainer
import app.cyvovel.android.presentation.features.main.features.map.screen.MapViewModel
import com.google.gson.JsonArray
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.extension.style.sources.getSource
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner

/** The map shows the backend's vehicles of the area the user looks at, under the moped filter; a tap on one opens it. */
@RunWith(RobolectricTestRunner::class)
class MapVehiclesTest {

    private val app = RunningApp()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    @Test
    fun `moving the map over the city shows its mopeds, a wide view shows none, a tap on one opens its panel`() {
        app.signIn()
        var map: MapView? = null
        app.launch().onActivity { map = findMap(it.window.decorView) }
        // The map is found inside onActivity but used outside it. The non-null assertion ends the
        // test at once if no MapView is in the hierarchy.
        val mapboxMap = map!!.getMapboxMap()

        // Zoomed out below street level nothing is loaded.
        mapboxMap.setCamera(CameraOptions.Builder().center(Point.fromLngLat(4.89, 52.37)).zoom(9.0).build())
        settle()
        // At zoom 9 the marker source must hold no features at all.
        assertEquals(emptyList<String>(), vehiclesOnMap(map!!))

        // Over the city centre the moped there shows; scooters and cars nearby don't.
        mapboxMap.setCamera(CameraOptions.Builder().center(Point.fromLngLat(4.89, 52.372)).zoom(14.0).build())
        settle()
        // Only the moped's id is expected, so the source reflects the moped filter and not every
        // vehicle the backend has nearby.
        assertEquals(listOf("v-m1"), vehiclesOnMap(map!!))

        // A finger on the moped's marker opens its panel.
        val marker = mapboxMap.pixelForCoordinate(Point.fromLngLat(4.895, 52.375))
        // The moped's coordinate is turned into screen pixels. Down and up share one downTime, 50
        // ms apart at the same point, forming a press without movement.
        val down = SystemClock.uptimeMillis()
        map!!.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, marker.x.toFloat(), marker.y.toFloat(), 0))
        map!!.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, marker.x.toFloat(), marker.y.toFloat(), 0))
        // Waits for the reserve label first, so the assertion below does not race the panel
        // opening.
        app.waitFor(compose, app.text(R.string.vehicle_detail_reserve))
        assertTrue(compose.onAllNodesWithText(app.text(R.string.vehicle_detail_reserve)).fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    fun `a moped opened by its link shows its kind on its map marker`() {
        assertEquals(VehicleType.MOPED, marker(openMoped()).data?.vehicleType)
    }

    @Test
    fun `reserving the opened moped keeps its kind on its map marker`() {
        val map = openMoped()
        compose.onNodeWithText(app.text(R.string.vehicle_detail_reserve)).performClick()
        app.waitFor(compose, app.text(R.string.reservation_cancel))
        settle()
        // After the reservation the marker is read again, and its data must still carry the moped
        // type.
        assertEquals(VehicleType.MOPED, marker(map).data?.vehicleType)
    }

    @Test
    fun `after the screen is turned, a move to the user's location moves only the map shown`() {
        app.standAt(52.3701, 4.8801)
        app.signIn()
        val scenario = app.launch()
        settle()
        var first: MapView? = null
        scenario.onActivity { first = findMap(it.window.decorView) }
        // The first map is moved to latitude 52.40 before recreate. After recreation that old
        // instance must still read 52.40, which shows the location move reached only the new map.
        first!!.getMapboxMap().setCamera(CameraOptions.Builder().center(Point.fromLngLat(4.95, 52.40)).zoom(14.0).build())
        scenario.recreate()
        settle()
        var shown: MapView? = null
        // The location button asks the map to move to the user.
        scenario.onActivity { shown = findMap(it.window.decorView); mapViewModel(it).onLocationButtonClicked() }
        // app.idle is given a condition on the new map's centre. The assertion below uses a 1e-6
        // tolerance because the camera latitude is a double.
        app.idle(3) { shown!!.getMapboxMap().cameraState.center.latitude() == 52.3701 }

        assertEquals(52.3701, shown!!.getMapboxMap().cameraState.center.latitude(), 1e-6)
        assertEquals(52.40, first!!.getMapboxMap().cameraState.center.latitude(), 1e-6)
    }

    @Test
    fun `coming back to the map while the cities are missing starts no further loaders`() {
        app.backend.withState { it.add("cities", JsonArray()) }
        app.signIn()
        val scenario = app.launch()
        settle()
        lateinit var model: MapViewModel
        scenario.onActivity { model = mapViewModel(it) }
        // Counts only the direct child jobs of the view model's scope Job, that is, coroutines
        // launched in viewModelScope, not their nested children.
        fun running() = model.viewModelScope.coroutineContext[Job]!!.children.count()
        fun comeBack() {
            // Navigates to the how-it-works screen and presses back, bringing the map screen back
            // once per call.
            scenario.onActivity { val actions = (it as MainActivity).mainActions!!; actions.navigateTo(actions.howItWorksUri()) }
            settle()
            scenario.onActivity { (it as ComponentActivity).onBackPressedDispatcher.onBackPressed() }
            settle()
        }
        comeBack()
        // The count after the first return is the baseline. Two more returns must not raise it;
        // for example, a baseline of 2 followed by a count of 4 fails.
        val afterFirstReturn = running()
        repeat(2) { comeBack() }
        app.idle(3) { running() <= afterFirstReturn }

        assertTrue("${running()} running, $afterFirstReturn after the first return", running() <= afterFirstReturn)
    }

    /**
     * Resolves a MapViewModel through Koin, bound to the activity's ViewModelStore.
     */
    private fun mapViewModel(activity: Activity): MapViewModel = (activity as ComponentActivity).getViewModel()

    /** Anna, who may ride mopeds, stands near moped v-m1 and opens it by its link; returns the map. */
    private fun openMoped(): MapView {
        app.standAt(52.3701, 4.8801)
        app.verifiedDocument()
        var map: MapView? = null
        // openVehicle returns the scenario the link starts, and the map is looked up in that
        // activity.
        app.openVehicle(compose, "v-m1").onActivity { map = findMap(it.window.decorView) }
        settle()
        return map!!
    }

    /** The marker that the map pins on the opened vehicle. */
    private fun marker(map: MapView): DefaultMarkerAnnotationContainer =
        map.viewAnnotationManager.annotationViews.filterIsInstance<DefaultMarkerAnnotationContainer>().single()

    /**
     * app.idle comes before compose.waitForIdle, so Compose settles on whatever the app's idling
     * produced.
     */
    private fun settle() {
        app.idle(2)
        compose.waitForIdle()
    }

    /**
     * Maps each feature of the source under its fixed id to its id property. If the style or the
     * source is missing, the cast of null fails and throws.
     */
    private fun vehiclesOnMap(map: MapView): List<String?> =
        (map.getMapboxMap().getStyle()?.getSource("DEFAULT_MARKER_SOURCE_ID") as GeoJsonSource)
            .features().map { it.getStringProperty("id") }

    /**
     * Depth-first search over the view tree that returns the first MapView met, or null if there
     * is none.
     */
    private fun findMap(view: View): MapView? = when (view) {
        is MapView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findMap(view.getChildAt(it)) }
        else -> null
    }
}
