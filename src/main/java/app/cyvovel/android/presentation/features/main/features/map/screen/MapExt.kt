/*
 * Extends MapView with helpers that add bitmap images to the style, report tapped features,
 * forward move and scale gestures, fit the camera to points and replace GeoJSON source data. The
 * image, camera and source helpers check isValid first and do their style work inside getStyle
 * callbacks, so they do nothing on an invalid map.
 */
package app.cyvovel.android.presentation.features.main.features.map.screen

import android.graphics.Bitmap
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.core.view.GestureDetectorCompat
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.android.gestures.StandardScaleGestureDetector
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.Image
import com.mapbox.maps.MapView
import com.mapbox.maps.RenderedQueryGeometry
import com.mapbox.maps.RenderedQueryOptions
import com.mapbox.maps.ScreenCoordinate
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.extension.style.sources.getSource
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.OnScaleListener
import com.mapbox.maps.plugin.gestures.addOnMoveListener
import com.mapbox.maps.plugin.gestures.addOnScaleListener
import java.nio.ByteBuffer

fun MapView.addBitmapToStyle(id: String, bitmap: Bitmap, scaleFactor: Float) {
    // Copy the raw bitmap pixels into a buffer for the Mapbox image
    val buffer = ByteBuffer.allocate(bitmap.byteCount)
    // The buffer is sized to byteCount, so it holds every row of pixels in the bitmap's own
    // format, and its backing array becomes the Image data.
    bitmap.copyPixelsToBuffer(buffer)
    val mapboxImage = Image(
        bitmap.width,
        bitmap.height,
        buffer.array()
    )
    // The pixels are already copied by this point; an invalid map just ends the call with no image
    // added.
    if (!getMapboxMap().isValid()) return
    // Here false marks the image as not an SDF icon, the two empty lists give it no stretch areas
    // and null gives it no content box.
    getMapboxMap().getStyle {
        it.addStyleImage(
            id,
            scaleFactor,
            mapboxImage,
            false,
            listOf(),
            listOf(),
            null
        )
    }
}

fun MapView.setFeatureClickListener(
    layerIds: List<String>,
    onFeature: (Feature?) -> Unit
) {

    val mapboxMap = getMapboxMap()
    val gestureDetector = GestureDetectorCompat(
        context,
        object : GestureDetector.SimpleOnGestureListener() {

            // Each single tap queries rendered features at the tap point, limited to the given
            // layers with no filter, and the result arrives asynchronously in the callback.
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                mapboxMap.queryRenderedFeatures(
                    RenderedQueryGeometry(ScreenCoordinate(e.x.toDouble(), e.y.toDouble())),
                    RenderedQueryOptions(layerIds, null)
                ) { expected ->
                    val features = expected.value ?: listOf()
                    // A failed query gives a null value and is treated like no hits, so
                    // onFeature(null) tells the caller the tap missed; when there are several hits
                    // only the first one in the list is passed.
                    if (features.isNotEmpty()) {
                        onFeature(features.first().feature)
                    } else {
                        onFeature(null)
                    }
                }
                // The tap is not reported as consumed, because SimpleOnGestureListener returns
                // false here.
                return super.onSingleTapUp(e)
            }

        }
    )

    // This replaces any earlier touch listener on the view, and the detector's result is returned,
    // so events it leaves unconsumed still reach the map's own gesture handling.
    setOnTouchListener { _, motionEvent ->
        gestureDetector.onTouchEvent(motionEvent)
    }

}

fun MapView.addOnMoveListener(
    onMoveBegin: () -> Unit = {},
    onMoveEnd: () -> Unit = {},
    onMove: () -> Unit = {}
) {
    getMapboxMap().addOnMoveListener(
        object : OnMoveListener {

            override fun onMove(detector: MoveGestureDetector): Boolean {
                onMove()
                // Returning false leaves the move unconsumed, so the camera still pans.
                return false
            }

            override fun onMoveBegin(detector: MoveGestureDetector) {
                onMoveBegin()
            }

            override fun onMoveEnd(detector: MoveGestureDetector) {
                onMoveEnd()
            }

        }
    )
}

fun MapView.addOnScaleListener(
    onScaleBegin: () -> Unit = {}
) {
    getMapboxMap().addOnScaleListener(
        object : OnScaleListener {

            override fun onScaleBegin(detector: StandardScaleGestureDetector) {
                onScaleBegin()
            }

            // Only the start of a scale gesture is forwarded; the scale updates and the end of the
            // gesture are ignored.
            override fun onScale(detector: StandardScaleGestureDetector) {
            }

            override fun onScaleEnd(detector: StandardScaleGestureDetector) {
            }

        }
    )
}

fun MapView.zoomToPoints(
    points: List<Point>
): Boolean {
    // An empty list returns false without touching the camera.
    if (points.isEmpty()) return false
    val mapboxMap = getMapboxMap()
    return if (mapboxMap.isValid()) {
        // Zero padding lets the fitted points sit at the screen edges, and setCamera jumps there
        // without animation; false is returned only when the map is invalid.
        mapboxMap.setCamera(
            mapboxMap.cameraForCoordinates(
                points,
                EdgeInsets(0.0, 0.0, 0.0, 0.0)
            )
        )
        true
    } else {
        false
    }
}

fun MapView.updateSource(
    sourceId: String,
    collection: FeatureCollection
) {
    val mapboxMap = getMapboxMap()
    if (!mapboxMap.isValid()) return
    // If no source has this id, the nullable cast gives null and nothing happens; otherwise the
    // new collection replaces all of the source's features.
    mapboxMap.getStyle {
        (it.getSource(sourceId) as GeoJsonSource?)?.featureCollection(
            collection
        )
    }
}
