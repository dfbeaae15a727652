/*
 * Tests the map extension functions updateSource, zoomToPoints and setFeatureClickListener on a
 * bare MapView, with no activity. @Before loads the app's map style into it. Two vehicle features
 * are pushed into the marker source and framed by the camera. They are then tapped by dispatching
 * touch events at the pixel of a coordinate. For each tap, the listener is expected to add exactly
 * one entry: the feature that was hit, or null for a miss.
 */
package app.cyvovel.android.presentation.features.main

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.test.core.app.ApplicationProvider
import app.cyvovel.android.presentation.features.main.features.map.screen.checkMapStyle
import app.cyvovel.android.presentation.features.main.features.map.screen.setFeatureClickListener
import app.cyvovel.android.presentation.features.main.features.map.screen.updateSource
import app.cyvovel.android.presentation.features.main.features.map.screen.zoomToPoints
import com.google.gson.JsonObject
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.extension.style.sources.getSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The map screen puts the vehicles in the app's map style, frames them with the camera and reports
 * the vehicle under a tap.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapExploreTest {

    private lateinit var map: MapView
    /**
     * Two vehicles close together, given as longitude then latitude; the camera check expects the
     * midpoint of their longitudes.
     */
    private val vehicles = listOf(
        vehicle("veh-1", 4.8952, 52.3702),
        vehicle("veh-2", 4.9041, 52.3676),
    )

    @Before
    fun showStyle() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        map = MapView(context)
        // Every test reads the style through getStyle(), so the style is loaded here before any
        // source is updated.
        map.getMapboxMap().loadStyle(checkMapStyle(context))
    }

    @Test
    fun vehiclesReachTheMarkerSourceAndTheCameraFramesThem() {
        map.updateSource("DEFAULT_MARKER_SOURCE_ID", FeatureCollection.fromFeatures(vehicles))
        val points = vehicles.map { it.geometry() as Point }

        // zoomToPoints reports true when it has points to frame.
        assertTrue(map.zoomToPoints(points))

        val source = map.getMapboxMap().getStyle()?.getSource("DEFAULT_MARKER_SOURCE_ID") as GeoJsonSource
        assertEquals(listOf("veh-1", "veh-2"), source.features().map { it.id() })
        val center = map.getMapboxMap().cameraState.center
        // The camera centre must lie at (4.8952 + 4.9041) / 2 = 4.89965 degrees of longitude,
        // within 0.001.
        assertEquals((4.8952 + 4.9041) / 2, center.longitude(), 1e-3)
        // With no points there is nothing to frame, so it reports false.
        assertFalse(map.zoomToPoints(emptyList()))
    }

    @Test
    fun everyLayerOfTheStyleDrawsFromASourceOfTheStyle() {
        val style = map.getMapboxMap().getStyle()!!
        // Lists every layer whose sourceId is not a source of the style; an empty list means that
        // each layer finds its source.
        assertEquals(emptyList<String>(), style.layers.filter { !style.styleSourceExists(it.sourceId) }.map { it.layerId })
    }

    @Test
    fun tapReportsTheVehicleUnderTheFingerAndNothingElsewhere() {
        map.updateSource("DEFAULT_MARKER_SOURCE_ID", FeatureCollection.fromFeatures(vehicles))
        // Framing first keeps the vehicles inside the view, so pixelForCoordinate gives a point
        // that the tap can reach.
        map.zoomToPoints(vehicles.map { it.geometry() as Point })
        val tapped = mutableListOf<Feature?>()
        // Only hits on DEFAULT_MARKER_ICON_LAYER are reported to the callback.
        map.setFeatureClickListener(listOf("DEFAULT_MARKER_ICON_LAYER")) { tapped += it }

        val onVehicle = map.getMapboxMap().pixelForCoordinate(vehicles[1].geometry() as Point)
        tap(onVehicle.x.toFloat(), onVehicle.y.toFloat())
        // This tap is 200 pixels right of and below the vehicle, where the test expects the
        // listener to report null.
        tap(onVehicle.x.toFloat() + 200f, onVehicle.y.toFloat() + 200f)

        assertEquals(2, tapped.size)
        assertEquals("veh-2", tapped[0]?.id())
        assertNull(tapped[1])
    }

    /**
     * A down and an up at the same point, 50 ms apart, make one tap. Idling the main looper
     * delivers the click callback before the assertions run.
     */
    private fun tap(x: Float, y: Float) {
        val down = SystemClock.uptimeMillis()
        map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        map.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The id is used both as the feature ID and as the marker-icon property.
     */
    private fun vehicle(id: String, lng: Double, lat: Double): Feature =
        Feature.fromGeometry(Point.fromLngLat(lng, lat), JsonObject().apply { addProperty("marker-icon", id) }, id)
}
